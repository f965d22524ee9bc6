// Stand-in: small working replacement for Mojang's DataFixerUpper (only what the mod calls).
package com.mojang.serialization;

/**
 * Converts values to and from a plain Java form: numbers stay boxed numbers, records become a
 * Map from field name to encoded value.
 */
public interface Codec<A> {
    /**
     * Encodes to a Float; decodes any Number.
     */
    Codec<Float> FLOAT = new Codec<>() {
        @Override
        public Object encode(Float value) {
            return value;
        }

        @Override
        public Float decode(Object input) {
            if (!(input instanceof Number)) {
                throw new IllegalArgumentException("Not a number: " + input);
            }
            return ((Number) input).floatValue();
        }
    };

    Object encode(A value);

    A decode(Object input);

    default MapCodec<A> fieldOf(String name) {
        return new MapCodec<>(name, this);
    }
}
