/*
 * Checks the in-game settings screen and the advancement files, in one singleplayer game shared by
 * both tests. The screen prints one line per widget, with the widget index first. Pressing a
 * widget redraws the screen, and press looks for the expected line anywhere in that redraw.
 */
package com.michael.celestia.jobs;

import static com.michael.celestia.jobs.Sky.*;
import static org.junit.jupiter.api.Assertions.*;

import com.michael.celestia.TestGame;
import com.michael.celestia.logic.CelestiaWorldData;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job 13 and issue 5 in singleplayer: the config screen, and the mod's advancement files.
 */
class ConfigScreenTest {
    @TempDir
    static Path dir;
    static TestGame game;

    @BeforeAll
    static void start() {
        game = TestGame.start(dir);
    }

    /** Presses widget n and checks that the redrawn screen shows the given line. */
    private static void press(int n, String shown) {
        assertTrue(game.type("press " + n).contains("[screen] " + shown), shown);
    }

    @Test
    void screenChangesClientSettingsAndSingleplayerSlowMode() {
        assertEquals(Stream.of("Celestia Settings", "0 Power -0.1 (now 1.0)", "1 Power +0.1 (now 1.0)", "2 Trail Detail: Maximum",
                "3 Particle Glow: On", "4 Fewer Stars (now 8)", "5 More Stars (now 8)", "6 Slow Mode: Off", "7 Faster (now 70 ticks)",
                "8 Slower (now 70 ticks)", "9 Test Star", "10 Reset", "11 Done").map("[screen] "::concat).toList(), game.type("config"));
        // Both power widgets show the current value, so pressing +0.1 is checked on widget 0's
        // line, where 1.0 has become 1.1.
        press(1, "0 Power -0.1 (now 1.1)");
        press(2, "2 Trail Detail: Low");
        press(3, "3 Particle Glow: Off");
        press(5, "4 Fewer Stars (now 9)");
        press(6, "6 Slow Mode: On");
        // Pressing widget 7, Faster, lowers the interval from 70 to 60, which is read off widget
        // 8's line.
        press(7, "8 Slower (now 60 ticks)");
        CelestiaWorldData data = overworld(game);
        // Slow mode and its interval reach the world data with no tick in between.
        assertTrue(data.isSlowModeEnabled());
        assertEquals(60, data.getSlowModeInterval());

        // Reset restores the client's look and keeps slow mode.
        assertTrue(game.type("press 10").containsAll(List.of("[screen] 1 Power +0.1 (now 1.0)", "[screen] 2 Trail Detail: Maximum",
                "[screen] 3 Particle Glow: On", "[screen] 5 More Stars (now 8)", "[screen] 6 Slow Mode: On")));
        // These presses count from the reset values: power 1.0 less 0.1 gives 0.9, and 8 stars
        // less one gives 7.
        press(0, "1 Power +0.1 (now 0.9)");
        press(4, "5 More Stars (now 7)");
        // Test Star closes the screen and the server sends the star on its next tick.
        assertEquals(1, stars(game.type("press 9", "tick")));
        assertEquals(List.of("[error] No hay pantalla abierta"), game.type("press 0"));
        game.type("config", "press 11");
        // Done closes the screen just as Test Star did, so a press finds no screen open.
        assertEquals(List.of("[error] No hay pantalla abierta"), game.type("press 0"));

        assertKeysResolve(game);
    }

    @Test
    void advancementsLoadWithTheirDoneCriterion() {
        for (String name : List.of("look_up", "make_wish", "wish_shower", "astronomer")) {
            Advancement advancement = game.main.server().m_129889_().m_136041_(new ResourceLocation("celestia", name));
            assertNotNull(advancement, name);
            assertEquals(Set.of("done"), advancement.criteria(), name);
            // A title still starting with advancements. would mean that its translation key was
            // shown unresolved.
            assertFalse(advancement.title().getString().startsWith("advancements."), name);
        }
    }
}
