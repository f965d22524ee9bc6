package com.michael.celestia.jobs;

import static com.michael.celestia.jobs.Sky.*;
import static org.junit.jupiter.api.Assertions.*;

import com.michael.celestia.TestGame;
import com.michael.celestia.logic.CelestiaWorldData;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Jobs 8 and 9, and the live server config edit of job 1: what the sky does by itself.
 */
class NightSkyTest {
    @TempDir
    static Path dir;
    static TestGame game;

    @BeforeAll
    static void start() {
        game = TestGame.start(dir);
    }

    @Test
    void clearNightsHaveStarsAndAShowerEndsWithAWish() throws IOException {
        assertEquals(0, stars(game.type("time 1000", "tick 1000")));
        assertEquals(0, stars(game.type("weather rain", "time 13000", "tick 1000")));
        // Tonight's first scheduled star falls within 740 ticks of nightfall.
        assertTrue(stars(game.type("weather clear", "time 13000", "tick 800")) >= 1);

        // A short shower with a star on each of its ticks.
        edit(dir, SERVER, "showerDuration", "20", "showerStarChance", "1");
        assertTrue(stars(game.type("/celestia debug schedule 0", "time 14000", "tick")) >= 4, "opening burst");
        List<String> shower = game.type("tick 25");
        assertTrue(stars(shower) >= 19);
        assertEquals(1, count(shower, ADVANCEMENT + "Wish Shower]"));
        CelestiaWorldData data = overworld(game);
        assertFalse(data.isMeteorShowerActive());
        assertTrue(data.getNextShowerDay() >= 2 && data.getNextShowerDay() <= 5);
    }

    @Test
    void theEndHasEndColouredStarsWhileAPlayerIsThere() throws IOException {
        // A hand edit of the server config applies without a restart.
        edit(dir, SERVER, "endStarChance", "1", "endClusterChance", "0");
        List<String> end = game.type("dimension the_end", "tick 5");
        assertEquals(5, stars(end));
        List<String> particles = TestGame.withPrefix(end, "[particle] ");
        assertEquals(5, particles.size());
        particles.forEach(line -> assertTrue(line.matches("\\[particle] celestia:star (0\\.55 0\\.95|0\\.78 0\\.50|0\\.45 0\\.70) 1\\.00 .*"), line));
        assertEquals(0, stars(game.type("dimension overworld", "time 1000", "tick 5")));
    }
}
