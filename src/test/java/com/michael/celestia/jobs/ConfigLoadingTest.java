package com.michael.celestia.jobs;

import static com.michael.celestia.jobs.Sky.*;
import static org.junit.jupiter.api.Assertions.*;

import com.michael.celestia.TestGame;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Jobs 1 and 14: both config files are written with their defaults, and a hand edit of the
 * client file reaches the singleplayer world at the next 20-tick sync.
 */
class ConfigLoadingTest {
    private static final String STATUS = CHAT + "Slow mode: %s | intervalo: %d ticks | cola lluvia: 0 | cola normal: 0 | espera: 0";

    @TempDir
    Path dir;

    @Test
    void defaultsAreWrittenAndClientEditsReachTheWorld() throws Exception {
        TestGame game = TestGame.start(dir);
        Properties server = read(dir, SERVER);
        assertEquals(22, server.size());
        Map.of("slowModeDefault", "false", "slowModeInterval", "70", "showerDuration", "4800", "endStarChance", "315").forEach((key, value) -> assertEquals(value, server.getProperty(key), key));

        // The client file appears when the client first syncs, after 20 ticks.
        game.type("tick 20");
        assertEquals(Map.of("localVisualPower", "1.00", "trailDetail", "maximum", "glowEnabled", "true", "maxConcurrentStars", "8",
                "singleplayerSlowModeEnabled", "false", "singleplayerSlowModeInterval", "70"), read(dir, CLIENT));

        edit(dir, CLIENT, "singleplayerSlowModeEnabled", "true", "singleplayerSlowModeInterval", "30");
        assertEquals(List.of(String.format(STATUS, "OFF", 70)), game.type("/celestia slow status"));
        assertEquals(List.of(String.format(STATUS, "ON", 30)), game.type("tick 20", "/celestia slow status"));
    }
}
