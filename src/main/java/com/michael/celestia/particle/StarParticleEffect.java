/*
 * Particle options carrying a colour and a scale, with three encodings kept in step. CODEC maps
 * the named float fields r, g, b and scale, DESERIALIZER parses the values from text or a network
 * buffer, and m_7711_ and m_5942_ write them back out. Every path ends in the constructor, so the
 * bounds it applies hold for every instance, whichever encoding it came from.
 */
package com.michael.celestia.particle;

import com.michael.celestia.CelestiaRegistry;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Locale;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.util.Mth;

public class StarParticleEffect implements ParticleOptions {
    private final float r;
    private final float g;
    private final float b;
    private final float scale;

    public static final Codec<StarParticleEffect> CODEC = RecordCodecBuilder.create(instance -> instance
            .group(
                    Codec.FLOAT.fieldOf("r").forGetter(StarParticleEffect::getR),
                    Codec.FLOAT.fieldOf("g").forGetter(StarParticleEffect::getG),
                    Codec.FLOAT.fieldOf("b").forGetter(StarParticleEffect::getB),
                    Codec.FLOAT.fieldOf("scale").forGetter(StarParticleEffect::getScale)
            )
            .apply(instance, StarParticleEffect::new));

    public static final Deserializer<StarParticleEffect> DESERIALIZER =
            new Deserializer<>() {
        // Parses four space-separated floats in r, g, b, scale order. Each expect consumes the
        // separator before a value, so input such as " 1 0.5 0 2" yields r 1, g 0.5, b 0 and scale
        // 2, while a missing space throws CommandSyntaxException.
        @Override
        public StarParticleEffect m_5739_(ParticleType<StarParticleEffect> type,
                                          StringReader reader)
                throws CommandSyntaxException {
            reader.expect(' ');
            float r = reader.readFloat();
            reader.expect(' ');
            float g = reader.readFloat();
            reader.expect(' ');
            float b = reader.readFloat();
            reader.expect(' ');
            float scale = reader.readFloat();
            return new StarParticleEffect(r, g, b, scale);
        }

        // Reads four floats in the order m_7711_ writes them; the type argument is not used.
        @Override
        public StarParticleEffect m_6507_(
                ParticleType<StarParticleEffect> type, FriendlyByteBuf buffer) {
            return new StarParticleEffect(
                    buffer.readFloat(),
                    buffer.readFloat(),
                    buffer.readFloat(),
                    buffer.readFloat()
            );
        }
    };

    /**
     * Each colour channel passes through Mth.m_14036_ with bounds 0 and 1, and scale with bounds
     * 0.01 and 10, before being stored.
     */
    public StarParticleEffect(float r, float g, float b, float scale) {
        this.r = Mth.m_14036_(r, 0f, 1f);
        this.g = Mth.m_14036_(g, 0f, 1f);
        this.b = Mth.m_14036_(b, 0f, 1f);
        this.scale = Mth.m_14036_(scale, 0.01f, 10f);
    }

    @Override
    public void m_7711_(FriendlyByteBuf buffer) {
        buffer.writeFloat(r);
        buffer.writeFloat(g);
        buffer.writeFloat(b);
        buffer.writeFloat(scale);
    }

    /**
     * The text form is the result of BuiltInRegistries.f_257034_.m_7981_ for this type, followed
     * by the four values at two decimals, so 0.5 prints as 0.50. Locale.ROOT keeps the decimal
     * separator a dot regardless of the default locale.
     */
    @Override
    public String m_5942_() {
        return String.format(
                Locale.ROOT,
                "%s %.2f %.2f %.2f %.2f",
                BuiltInRegistries.f_257034_.m_7981_(m_6012_()),
                r, g, b, scale
        );
    }

    @Override
    public ParticleType<StarParticleEffect> m_6012_() {
        return CelestiaRegistry.starParticleType();
    }

    public float getR() {
        return r;
    }

    public float getG() {
        return g;
    }

    public float getB() {
        return b;
    }

    public float getScale() {
        return scale;
    }
}
