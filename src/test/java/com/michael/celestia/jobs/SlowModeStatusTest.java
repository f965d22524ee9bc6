package com.michael.celestia.jobs;

import static com.michael.celestia.jobs.Sky.*;
import static org.junit.jupiter.api.Assertions.*;

import com.michael.celestia.TestGame;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Jobs 4 and 11, issue 5 in multiplayer: slow mode driven by commands on the server, and the
 * status packets that the client's config screen shows read-only.
 */
class SlowModeStatusTest {
    private static final String STATUS = CHAT + "Slow mode: ";

    @TempDir
    Path dir;

    @Test
    void slowModeReleasesQueuedStarsAndTheClientSeesTheServerStatus() throws Exception {
        TestGame game = TestGame.startMultiplayer(dir);
        assertTrue(game.type("config").containsAll(List.of("[screen] 6 Server Slow Mode: waiting for server... (inactive)",
                "[screen] 7 Server Interval: waiting for server... (inactive)")));
        // The login status arrives with the first tick.
        List<String> login = game.type("press 10", "tick", "config", "press 10");
        assertTrue(login.containsAll(List.of("[screen] 6 Server Slow Mode: Off (inactive)",
                "[screen] 7 Server Interval: 70 ticks (0 queued) (inactive)", "[screen] 8 Test Star (inactive)")));

        // A quiet night: no ambient stars, and tonight's schedule is built empty (too late).
        edit(dir, SERVER, "occasionalBurstChance", "0", "normalClusterChance", "0");
        game.type("time 22995", "tick", "time 13000");
        List<String> set = game.type("/celestia slow on", "/celestia debug slow speed 20", "/celestia debug shower burst 4", "/celestia slow status");
        assertTrue(set.containsAll(List.of(CHAT + "Slow mode activado.",
                CHAT + "Slow mode speed ajustado a 20 ticks entre estrellas.",
                CHAT + "Burst de lluvia encolado: 4 estrellas.")));
        // One star, or a pair, leaves at once; the rest wait in the queue.
        int left = overworld(game).getQueuedShowerStars();
        assertTrue(left == 2 || left == 3);
        assertEquals(STATUS + "ON | intervalo: 20 ticks | cola lluvia: " + left + " | cola normal: 0 | espera: 20", set.get(set.size() - 1));
        assertEquals(4 - left, stars(game.type("tick 19")));
        assertTrue(stars(game.type("tick")) >= 1);
        game.type("tick 60");
        assertEquals(STATUS + "ON | intervalo: 20 ticks | cola lluvia: 0 | cola normal: 0 | espera: 0",
                game.type("/celestia slow status").get(0));

        // Changes reach the client at once; the queue size with the 100-tick check.
        assertTrue(game.type("tick 20", "config").containsAll(List.of("[screen] 6 Server Slow Mode: On (inactive)",
                "[screen] 7 Server Interval: 20 ticks (0 queued) (inactive)")));
        assertEquals(List.of(CHAT + "Slow mode desactivado.", STATUS + "OFF | intervalo: 20 ticks | cola lluvia: 0 | cola normal: 0 | espera: 0"),
                game.type("press 10", "/celestia debug slow off", "/celestia debug slow status"));
        assertTrue(game.type("tick", "config").contains("[screen] 6 Server Slow Mode: Off (inactive)"));

        assertKeysResolve(game);
    }
}
