package com.michael.celestia.jobs;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.michael.celestia.TestGame;
import com.michael.celestia.logic.CelestiaWorldData;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.List;
import java.util.Properties;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.Particle;

/**
 * Helpers shared by the job tests.
 */
final class Sky {
    static final String SERVER = "celestia-server.properties";
    static final String CLIENT = "celestia-client.properties";
    static final String CHAT = "[chat] [Celestia] ";
    static final String ADVANCEMENT = "[advancement] Dev has made the advancement [";
    private static int edits;

    private Sky() {
    }

    static long count(List<String> lines, String start) {
        return lines.stream().filter(line -> line.startsWith(start)).count();
    }

    /** Star packets the client handled: each plays one meteor sound, even if its particle is refused. */
    static long stars(List<String> lines) {
        return count(lines, "[sound] minecraft:block.amethyst_block.chime ");
    }

    static Properties read(Path gameDir, String file) throws IOException {
        Properties properties = new Properties();
        try (Reader reader = Files.newBufferedReader(gameDir.resolve("config").resolve(file))) {
            properties.load(reader);
        }
        return properties;
    }

    /** A hand edit: changes keys and gives the file a newer modification time. */
    static void edit(Path gameDir, String file, String... pairs) throws IOException {
        Properties properties = read(gameDir, file);
        for (int i = 0; i < pairs.length; i += 2) properties.setProperty(pairs[i], pairs[i + 1]);
        Path path = gameDir.resolve("config").resolve(file);
        try (Writer writer = Files.newBufferedWriter(path)) {
            properties.store(writer, null);
        }
        Files.setLastModifiedTime(path, FileTime.fromMillis(System.currentTimeMillis() + 60_000L * ++edits));
    }

    /** Removes the live particles, so that the client's limit refuses no new star. */
    static void clearParticles() {
        List<Particle> particles = Minecraft.m_91087_().f_91061_.getParticles();
        particles.forEach(Particle::m_107274_);
        particles.clear();
    }

    /** Issue 5: no screen line printed so far shows a raw translation key. */
    static void assertKeysResolve(TestGame game) {
        assertTrue(TestGame.withPrefix(game.output, "[screen] ").stream().noneMatch(line -> line.contains("celestia.config.")));
    }

    static CelestiaWorldData overworld(TestGame game) {
        return CelestiaWorldData.get(game.main.server().m_129783_());
    }
}
