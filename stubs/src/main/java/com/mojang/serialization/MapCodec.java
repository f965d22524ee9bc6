// Stand-in: small working replacement for Mojang's DataFixerUpper (only what the mod calls).
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Map;
import java.util.function.Function;

/**
 * One named field of a record: its value is stored in a map under the name, encoded by codec.
 */
public final class MapCodec<A> {
    private final String name;
    private final Codec<A> codec;

    public MapCodec(String name, Codec<A> codec) {
        this.name = name;
        this.codec = codec;
    }

    public String getName() {
        return name;
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return RecordCodecBuilder.of(getter, this);
    }

    public void encode(A value, Map<String, Object> map) {
        map.put(name, codec.encode(value));
    }

    public A decode(Map<?, ?> map) {
        if (!map.containsKey(name)) {
            throw new IllegalArgumentException("No key " + name);
        }
        return codec.decode(map.get(name));
    }
}
