/*
 * Drives the operator commands through one singleplayer game that all tests share, and checks the
 * chat lines printed and the star particles the server sends. Server settings are edited once so
 * that the sky stays empty unless a command makes a star. Each test clears the particles first.
 * World power, which a test changes, is set back before that test ends, so later tests see
 * unscaled stars.
 */
package com.michael.celestia.jobs;

import static com.michael.celestia.jobs.Sky.*;
import static org.junit.jupiter.api.Assertions.*;

import com.michael.celestia.TestGame;
import com.michael.celestia.logic.CelestiaWorldData;
import com.michael.celestia.logic.StarSpawner;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.world.level.Level;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Jobs 2, 3, 5, 6, 7 and issue 3: the operator commands, typed in a singleplayer game.
 */
class CommandsTest {
    @TempDir
    static Path dir;
    static TestGame game;

    @BeforeAll
    static void start() throws IOException {
        game = TestGame.start(dir);
        // A quiet sky: no ambient bursts or clusters, and tonight's star schedule is built empty
        // (too late in the night), so only commands make stars on day 0.
        edit(dir, SERVER, "occasionalBurstChance", "0", "normalClusterChance", "0");
        // The single tick lets the server see the late-night time before the clock goes back to
        // 1000 for the tests.
        game.type("time 22995", "tick", "time 1000");
    }

    @BeforeEach
    void clearSky() {
        clearParticles();
    }

    @Test
    void powerIsShownSetAndScalesTheStarSent() {
        assertEquals(List.of(CHAT + "Potencia visual actual: x1.00", CHAT + "Potencia visual ajustada a x2.00."),
                game.type("/celestia power", "/celestia power 2"));
        // The star's scale of 1.5 times the world power of 2 gives the 3.00 printed after the
        // colour 1.00 0.50 0.00. The tick is needed because the star goes out on the server's
        // tick.
        List<String> out = game.type("/celestia debug star custom 1 0.5 0 1.5", "tick", "/celestia debug power 0.5", "/celestia debug power");
        assertTrue(out.contains(CHAT + "Spawn debug enviado: estrella custom."));
        assertEquals(1, count(out, "[particle] celestia:star 1.00 0.50 0.00 3.00 at "));
        assertEquals(CHAT + "Potencia visual actual: x0.50", out.get(out.size() - 1));
        // Power goes back to 1 so that the star scales checked in later tests are not halved.
        game.type("/celestia power 1");
        // Nobody is in the End: no star goes out there.
        assertFalse(StarSpawner.spawnStar(game.main.server().m_129880_(Level.f_46430_), false, 0, 0));
    }

    @Test
    void burstsSendAllTheirStarsAtOnce() {
        List<String> out = game.type("/celestia burst 3", "tick");
        assertTrue(out.contains(CHAT + "Burst instantaneo enviado: 3 estrellas."));
        assertEquals(3, count(out, "[particle] celestia:star "));
        out = game.type("/celestia shower burst", "tick");
        assertTrue(out.contains(CHAT + "Burst instantaneo enviado: 12 estrellas."));
        assertEquals(12, stars(out));
    }

    @Test
    void debugModeStarsReportAndStarTools() {
        List<String> on = game.type("/celestia debug on", "time 13000", "tick 80");
        assertTrue(on.contains(CHAT + "Debug activado."));
        // One star every 40 ticks at night.
        assertEquals(2, stars(on));
        // With debug off, 80 night ticks make no star, because the ambient chances are 0 and
        // tonight's schedule is empty.
        List<String> off = game.type("/celestia debug off", "tick 80", "time 1000", "/celestia debug status");
        assertEquals(0, stars(off));
        assertTrue(off.containsAll(List.of(CHAT + "Debug desactivado.", CHAT + "Debug: OFF", CHAT + "Dia: 0 | Hora: 1000")));
        // The off message, then the seven lines of the report.
        assertEquals(8, count(off, "[chat] "));

        List<String> tools = game.type("/celestia debug star color gold", "/celestia debug star color teal",
                "/celestia debug star", "/celestia debug star palette", "tick");
        assertTrue(tools.containsAll(List.of(CHAT + "Spawn debug enviado: estrella color gold.",
                "[error] [Celestia] Color desconocido. Usa: white, pale_blue, gold, blue, green, pink, violet, orange",
                CHAT + "Spawn debug enviado: estrella aleatoria.", CHAT + "Paleta enviada: 8 estrellas.")));
        // Gold is palette index 2, which is {1.0, 0.85, 0.45}. The debug colour star arrives at
        // scale 1.20 with power back at 1.
        assertEquals(1, count(tools, "[particle] celestia:star 1.00 0.85 0.45 1.20 at "));
        // Ten stars: one gold, one random and eight from the palette. The unknown colour teal
        // sends none.
        assertEquals(10, stars(tools));
        // Debug on and the palette both grant Astronomer, which is announced once.
        assertEquals(1, count(on, ADVANCEMENT + "Astronomer]")
                + count(tools, "[advancement]"));
    }

    @Test
    void debugShowerStartBurstStopAndSchedule() {
        List<String> start = game.type("/celestia debug shower start", "tick", "/celestia debug status");
        // The first line must be the start message, with the shower direction printed as two
        // values that contain no spaces.
        assertTrue(start.get(0).matches("\\[chat] \\[Celestia] Lluvia debug iniciada\\. Direccion: \\S+, \\S+ \\| enviado: 8"));
        assertEquals(8, stars(start));
        // 4800 ticks matches the showerDuration default written to the server config.
        assertEquals(1, count(start, CHAT + "Lluvia activa: true | ticks: 4800 | "));

        clearParticles();
        List<String> out = game.type("/celestia debug shower burst", "tick", "/celestia debug shower stop");
        assertTrue(out.contains(CHAT + "Burst de lluvia enviado: 8 estrellas."));
        assertEquals(8, stars(out));
        assertTrue(out.contains(CHAT + "Lluvia debug detenida."));
        CelestiaWorldData data = overworld(game);
        assertFalse(data.isMeteorShowerActive());
        // Stopping the shower schedules the next one 2 to 5 days ahead.
        assertTrue(data.getNextShowerDay() >= 2 && data.getNextShowerDay() <= 5);

        assertEquals(List.of(CHAT + "Proxima lluvia programada para el dia 0.", CHAT + "Proxima lluvia programada para el dia 3."),
                game.type("/celestia debug schedule 0", "/celestia debug schedule 3"));
        // data is the object read before the schedule commands, and it already shows the new day.
        assertEquals(3, data.getNextShowerDay());
    }
}
