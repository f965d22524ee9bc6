/*
 * Exercises the shooting-star particle inside one running client. Stars are sent through the level
 * the way a star packet would send them, and the game is advanced with typed tick commands. The
 * trail, the lifetime and the per-level star cap are then read back from the particle and from the
 * captured output. All tests share the game, the output list and the client config. removeStars
 * resets the particles and the output after each test, but nothing here puts the config back, so
 * each test sets the values it relies on.
 */
package com.michael.celestia.client.particle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.michael.celestia.CelestiaRegistry;
import com.michael.celestia.client.config.ClientCelestiaConfig;
import com.michael.celestia.client.config.ClientCelestiaConfig.TrailDetail;
import com.michael.celestia.particle.StarParticleEffect;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class StarParticleTest {
    private static final StarParticleEffect WHITE = new StarParticleEffect(1.0F, 1.0F, 1.0F, 1.0F);
    /**
     * Every line the game prints lands here, and the refusal checks search it, so it is emptied
     * after each test.
     */
    private static final List<String> output = new ArrayList<>();
    @TempDir
    static Path gameDir;
    private static Main game;

    @BeforeAll
    static void startGame() {
        Main.setOutput(output::add);
        game = Main.start(gameDir, false);
        // Daytime, so the server sends no stars of its own.
        game.input("time 1000");
    }

    @AfterEach
    void removeStars() {
        // Removing each star first lowers the alive count, which only m_107274_ decrements.
        // Clearing the list alone would leave the count high, and the cap would refuse stars in
        // the next test.
        engine().getParticles().forEach(Particle::m_107274_);
        engine().getParticles().clear();
        output.clear();
    }

    private static ParticleEngine engine() {
        return Minecraft.m_91087_().f_91061_;
    }

    /**
     * The call ClientPacketHandler makes for a star packet: from (0, 100, 0), 1 block per tick
     * along x.
     */
    private static void sendStar() {
        Minecraft.m_91087_().f_91073_.m_6485_(WHITE, true, 0.0D, 100.0D, 0.0D, 1.0D, 0.0D, 0.0D);
    }

    private static StarParticle spawn() {
        sendStar();
        List<Particle> particles = engine().getParticles();
        // The newest entry in the engine's list is taken to be the star just sent, so this is only
        // used where the cap lets that star in.
        return (StarParticle) particles.get(particles.size() - 1);
    }

    @ParameterizedTest
    @CsvSource({"LOW, 5", "MAXIMUM, 112"})
    void trailKeepsTheNewestNodesOneSpacingApart(TrailDetail detail, int expectedNodes) {
        ClientCelestiaConfig.get().setTrailDetail(detail);
        StarParticle star = spawn();
        game.input("tick 5");

        // LOW: 9 nodes laid over 5 blocks, the newest 5 kept. MAXIMUM: 112 laid, up to 192 kept.
        List<Vec3> nodes = star.trailPositions();
        double spacing = ClientCelestiaConfig.get().getTrailNodeSpacing();
        assertEquals(expectedNodes, nodes.size());
        for (int i = 1; i < nodes.size(); i++) {
            // Adjacent nodes must be exactly one spacing apart, because dropNodes walks back from
            // the head in whole spacings.
            assertEquals(spacing, nodes.get(i).m_82546_(nodes.get(i - 1)).m_82553_(), 1.0E-9D);
        }
        Vec3 newest = nodes.get(nodes.size() - 1);
        // After 5 ticks at 1 block per tick the head is at x = 5, and the leftover sinceLastNode
        // is below one spacing, so the newest node is at most one spacing behind the head.
        assertTrue(newest.m_7096_() <= 5.0D && newest.m_7096_() > 5.0D - spacing, "newest node at " + newest.m_7096_());
        // yd is 0, so every node keeps the start height of 100.
        assertEquals(100.0D, newest.m_7098_(), 1.0E-9D);
    }

    @Test
    void starLivesUntilItsTrailHasFadedThenFreesItsPlace() {
        ClientCelestiaConfig.get().setTrailDetail(TrailDetail.LOW);
        ClientCelestiaConfig.get().setMaxConcurrentStars(1);
        StarParticle star = spawn();
        // The head flies for 42 ticks, and its last node is born at age 42. That node expires once
        // age minus birth reaches the trail duration, so the star ends at age 42 plus that
        // duration.
        int end = 42 + ClientCelestiaConfig.get().getTrailDuration(1.0F);

        // One tick short of the end, the newest node's age is the duration minus 1, so it is kept
        // and the particle stays alive.
        game.input("tick " + (end - 1));
        assertTrue(star.m_107276_());
        assertFalse(star.trailPositions().isEmpty());
        // The fading trail still holds the only place.
        sendStar();
        // One star is counted against a cap of 1, so the provider returned null and the engine
        // still holds only the fading star.
        assertEquals(1, engine().getParticles().size());
        assertTrue(output.contains("[particle] refused celestia:star"));

        game.input("tick 1");
        // This tick drops the last node, and with the head done and the trail empty the star
        // removes itself and frees its place.
        assertFalse(star.m_107276_());
        assertTrue(engine().getParticles().isEmpty());
        assertEquals(0, StarParticle.aliveStars(Minecraft.m_91087_().f_91073_));
        // A second remove frees nothing more.
        star.m_107274_();
        assertEquals(0, StarParticle.aliveStars(Minecraft.m_91087_().f_91073_));
        assertInstanceOf(StarParticle.class, spawn());
    }

    @Test
    @SuppressWarnings("unchecked")
    void providerRefusesWhileTheMaximumOfStarsIsAlive() {
        ClientCelestiaConfig.get().setMaxConcurrentStars(2);
        ParticleProvider<StarParticleEffect> provider =
                (ParticleProvider<StarParticleEffect>) engine().provider(CelestiaRegistry.starParticleType());
        assertInstanceOf(StarParticle.Provider.class, provider);
        spawn();
        spawn();

        // Called directly, the provider returns null once aliveStars for this level reaches the
        // cap of 2.
        assertNull(provider.m_6966_(WHITE, Minecraft.m_91087_().f_91073_, 0.0D, 100.0D, 0.0D, 1.0D, 0.0D, 0.0D));
        sendStar();
        // A third star sent through the level is refused in the same way, and the engine logs the
        // refusal.
        assertEquals(2, engine().getParticles().size());
        assertTrue(output.contains("[particle] refused celestia:star"));
    }
}
