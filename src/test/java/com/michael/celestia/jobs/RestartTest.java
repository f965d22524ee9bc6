package com.michael.celestia.jobs;

import static com.michael.celestia.jobs.Sky.*;
import static org.junit.jupiter.api.Assertions.*;

import com.michael.celestia.TestGame;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Jobs 12 and 15: the world data and the Look Up record survive a restart on the same game dir.
 * Multiplayer, so that no client config sync touches slow mode.
 */
class RestartTest {
    private static final String LOOK_UP = ADVANCEMENT + "Look Up]";

    @TempDir
    Path dir;

    /** The report without its clock line, which depends on the ticks played. */
    private static List<String> status(TestGame game) {
        return game.type("/celestia debug status").stream().filter(line -> !line.contains("Dia: ")).toList();
    }

    @Test
    void worldDataAndLookUpSurviveARestart() {
        TestGame game = TestGame.startMultiplayer(dir);
        assertEquals(1, count(game.type("/celestia debug star", "/celestia debug star", "tick"), LOOK_UP));
        // The shower's opening stars are queued by slow mode.
        game.type("/celestia power 2.5", "/celestia slow on", "/celestia slow speed 30", "/celestia debug shower start",
                "/celestia debug schedule 4", "/celestia debug on");
        List<String> before = status(game);
        assertTrue(before.containsAll(List.of(CHAT + "Debug: ON", CHAT + "Proxima lluvia: dia 4",
                CHAT + "Potencia visual: x2.50")));
        assertTrue(before.stream().anyMatch(line -> line.matches(".*Slow mode: ON \\| intervalo: 30 ticks \\| cola lluvia: [67] .* espera: 30")));
        assertTrue(before.stream().anyMatch(line -> line.startsWith(CHAT + "Lluvia activa: true | ticks: 4800")));
        game.main.quit();

        game = TestGame.startMultiplayer(dir);
        assertEquals(before, status(game));
        // The new Dev has no advancements, yet CelestiaLookUpData remembers the grant.
        List<String> star = game.type("/celestia debug star", "tick");
        assertEquals(1, stars(star));
        assertEquals(0, count(star, "[advancement] "));
    }
}
