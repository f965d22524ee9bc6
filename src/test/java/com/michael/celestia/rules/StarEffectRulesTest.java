/*
 * Checks that the star particle options come back unchanged from their command text and network
 * forms, and that out-of-range values are clamped the same way on each path. One shared temporary
 * directory starts the test game once, so the particle type is registered before any test runs.
 * fromText and overNetwork feed the deserializer, and values flattens each effect to r, g, b and
 * scale so whole effects compare as lists.
 */
package com.michael.celestia.rules;

import static org.junit.jupiter.api.Assertions.*;

import com.michael.celestia.CelestiaRegistry;
import com.michael.celestia.TestGame;
import com.michael.celestia.particle.StarParticleEffect;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import io.netty.buffer.Unpooled;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.network.FriendlyByteBuf;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

class StarEffectRulesTest {
    @TempDir
    static Path dir;

    @BeforeAll
    static void registerTheParticleType() {
        TestGame.start(dir);
    }

    /**
     * Expects the text after the type id, starting with the space before the first value.
     */
    static List<Float> fromText(String afterId) throws CommandSyntaxException {
        return values(StarParticleEffect.DESERIALIZER.m_5739_(CelestiaRegistry.starParticleType(), new StringReader(afterId)));
    }

    static List<Float> overNetwork(float... sent) {
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        for (float value : sent) {
            buffer.writeFloat(value);
        }
        List<Float> read = values(StarParticleEffect.DESERIALIZER.m_6507_(CelestiaRegistry.starParticleType(), buffer));
        // Fails the test if the deserializer leaves bytes unread, so every call must send exactly
        // four floats.
        assertEquals(0, buffer.readableBytes(), "all four floats read");
        return read;
    }

    static List<Float> values(StarParticleEffect e) {
        return List.of(e.getR(), e.getG(), e.getB(), e.getScale());
    }

    @Test
    void textFormReadsBack() throws Exception {
        String text = new StarParticleEffect(1.0F, 0.5F, 0.0F, 2.0F).m_5942_();
        assertEquals("celestia:star 1.00 0.50 0.00 2.00", text);
        // substring(13) drops the 13 characters of "celestia:star" and keeps the leading space
        // that fromText needs.
        assertEquals(List.of(1.0F, 0.5F, 0.0F, 2.0F), fromText(text.substring(13)));
        String rounded = new StarParticleEffect(0.123F, 0.987F, 0.5F, 7.777F).m_5942_();
        // The text form keeps two decimals, so 0.123 comes back as 0.12, 0.987 as 0.99 and 7.777
        // as 7.78.
        assertEquals(List.of(0.12F, 0.99F, 0.5F, 7.78F), fromText(rounded.substring(13)));
    }

    @Test
    void networkFormReadsBackExactly() {
        StarParticleEffect sent = new StarParticleEffect(0.123456F, 0.987654F, 0.25F, 7.77F);
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        sent.m_7711_(buffer);
        // Four floats of four bytes each.
        assertEquals(16, buffer.readableBytes());
        assertEquals(values(sent), values(StarParticleEffect.DESERIALIZER.m_6507_(CelestiaRegistry.starParticleType(), buffer)));
    }

    @Test
    void valuesOutOfRangeAreClampedOnEveryPath() throws Exception {
        List<Float> clamped = List.of(0.0F, 1.0F, 0.5F, 10.0F);
        assertEquals(clamped, values(new StarParticleEffect(-1.0F, 2.0F, 0.5F, 50.0F)));
        assertEquals(clamped, fromText(" -1 2 0.5 50"));
        assertEquals(clamped, overNetwork(-1.0F, 2.0F, 0.5F, 50.0F));
        // Scale also has a floor of 0.01, besides the ceiling of 10 seen above, so -3 is lifted to
        // 0.01.
        assertEquals(List.of(1.0F, 1.0F, 1.0F, 0.01F), overNetwork(1, 1, 1, -3.0F));
    }

    @Test
    void malformedTextIsASyntaxError() {
        // Each case breaks one rule: no input at all, no leading space, only three values, a word
        // where a number belongs, and a doubled space between values.
        for (String bad : new String[] {"", "1 0.5 0 2", " 1 0.5 0", " 1 red 0 2", " 1  0.5 0 2"}) {
            assertThrows(CommandSyntaxException.class, () -> fromText(bad), "'" + bad + "'");
        }
    }
}
