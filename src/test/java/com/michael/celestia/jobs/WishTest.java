package com.michael.celestia.jobs;

import static com.michael.celestia.jobs.Sky.*;
import static org.junit.jupiter.api.Assertions.*;

import com.michael.celestia.TestGame;
import com.michael.celestia.client.CelestiaForgeClient;
import com.michael.celestia.platform.CelestiaPlatform;

import java.nio.file.Path;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job 10: the client shows each star, and looking at one makes a wish, once per player per day.
 */
class WishTest {
    private static final String STAR = "/celestia debug star custom 1 1 1 1";
    private static final String SPARKLE = "[particle] minecraft:end_rod at ";

    @TempDir
    Path dir;
    @TempDir
    Path otherWorld;

    @Test
    void lookingAtAStarMakesOneWishPerDay() {
        TestGame game = TestGame.start(dir);
        // Looking at the horizon, Dev makes no wish.
        assertEquals(0, count(game.type(STAR, "tick", "tick"), SPARKLE));
        lookAtEachStar(game);
        // The client handles the star on the next tick, the server the wish on the one after.
        List<String> wish = game.type(STAR, "tick", "tick");
        assertEquals(1, count(wish, "[particle] celestia:star 1.00 1.00 1.00 1.00 at "));
        assertEquals(1, stars(wish));
        assertEquals(14, count(wish, SPARKLE));
        assertEquals(1, count(wish, "[sound] minecraft:entity.experience_orb.pickup "));
        assertTrue(wish.containsAll(List.of("[effect] Dev minecraft:luck 1200", ADVANCEMENT + "Make a Wish]")));

        // After the client's nine-second pause the client wishes again, but the server grants
        // nothing more the same day.
        List<String> sameDay = game.type("tick 180", STAR, "tick", "tick");
        assertEquals(14, count(sameDay, SPARKLE));
        assertEquals(0, count(sameDay, "[effect] "));
        List<String> nextDay = game.type("time 25000", "tick 180", STAR, "tick", "tick");
        assertEquals(List.of("[effect] Dev minecraft:luck 1200"), TestGame.withPrefix(nextDay, "[effect] "));

        // Issue 10: in another world, whose game time is far behind, the last world's pause does
        // not hold the first wish back.
        TestGame other = TestGame.start(otherWorld);
        lookAtEachStar(other);
        List<String> otherWorldWish = other.type(STAR, "tick", "tick");
        assertEquals(14, count(otherWorldWish, SPARKLE));
        assertEquals(List.of("[effect] Dev minecraft:luck 1200"), TestGame.withPrefix(otherWorldWish, "[effect] "));
    }

    /**
     * Just before the client handles a star, Dev looks at the middle of its path (step 21 of 42),
     * which the server places high above the eye.
     */
    private static void lookAtEachStar(TestGame game) {
        CelestiaPlatform.setClientStarSpawnHandler(packet -> {
            Vec3 eye = Minecraft.m_91087_().f_91074_.m_146892_();
            game.main.input(String.format(Locale.ROOT, "look %f %f %f",
                    packet.originX() + packet.velX() * 21 - eye.m_7096_(),
                    packet.originY() + packet.velY() * 21 - eye.m_7098_(),
                    packet.originZ() + packet.velZ() * 21 - eye.m_7094_()));
            CelestiaForgeClient.handleStarSpawn(packet);
        });
    }
}
