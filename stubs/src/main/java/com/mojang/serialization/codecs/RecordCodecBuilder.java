// Stand-in: small working replacement for Mojang's DataFixerUpper (only what the mod calls).
package com.mojang.serialization.codecs;

import com.mojang.datafixers.util.Function4;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

/**
 * Part of a record codec: how to write the part F of a record O into a map, and read it back from
 * a map. create() turns a whole-record builder into a Codec that encodes to a
 * Map from field name to encoded value and decodes from such a map.
 */
public final class RecordCodecBuilder<O, F> {
    private final BiConsumer<O, Map<String, Object>> encoder;
    private final Function<Map<?, ?>, F> decoder;

    private RecordCodecBuilder(BiConsumer<O, Map<String, Object>> encoder, Function<Map<?, ?>, F> decoder) {
        this.encoder = encoder;
        this.decoder = decoder;
    }

    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) {
        return new RecordCodecBuilder<>(
                (record, map) -> codec.encode(getter.apply(record), map),
                codec::decode);
    }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) {
        RecordCodecBuilder<O, O> record = builder.apply(new Instance<>());
        return new Codec<>() {
            @Override
            public Object encode(O value) {
                Map<String, Object> map = new LinkedHashMap<>();
                record.encoder.accept(value, map);
                return map;
            }

            @Override
            public O decode(Object input) {
                if (!(input instanceof Map)) {
                    throw new IllegalArgumentException("Not a map: " + input);
                }
                return record.decoder.apply((Map<?, ?>) input);
            }
        };
    }

    public static final class Instance<O> {
        private Instance() {
        }

        public <F1, F2, F3, F4> P4<O, F1, F2, F3, F4> group(
                RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2,
                RecordCodecBuilder<O, F3> f3, RecordCodecBuilder<O, F4> f4) {
            return new P4<>(f1, f2, f3, f4);
        }
    }

    /**
     * Four fields, combined into the record by apply.
     */
    public static final class P4<O, F1, F2, F3, F4> {
        private final RecordCodecBuilder<O, F1> f1;
        private final RecordCodecBuilder<O, F2> f2;
        private final RecordCodecBuilder<O, F3> f3;
        private final RecordCodecBuilder<O, F4> f4;

        private P4(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2,
                   RecordCodecBuilder<O, F3> f3, RecordCodecBuilder<O, F4> f4) {
            this.f1 = f1;
            this.f2 = f2;
            this.f3 = f3;
            this.f4 = f4;
        }

        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function4<F1, F2, F3, F4, O> function) {
            return new RecordCodecBuilder<>(
                    (record, map) -> {
                        f1.encoder.accept(record, map);
                        f2.encoder.accept(record, map);
                        f3.encoder.accept(record, map);
                        f4.encoder.accept(record, map);
                    },
                    map -> function.apply(
                            f1.decoder.apply(map),
                            f2.decoder.apply(map),
                            f3.decoder.apply(map),
                            f4.decoder.apply(map)));
        }
    }
}
