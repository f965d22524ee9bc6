package com.michael.celestia;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.main.Main;

/**
 * Drives the launcher as a player would, and keeps what it prints.
 */
public final class TestGame {
    public final List<String> output = new ArrayList<>();
    public final Main main;

    private TestGame(Path gameDir, boolean multiplayer) {
        Main.setOutput(output::add);
        this.main = Main.start(gameDir, multiplayer);
    }

    public static TestGame start(Path gameDir) {
        return new TestGame(gameDir, false);
    }

    public static TestGame startMultiplayer(Path gameDir) {
        return new TestGame(gameDir, true);
    }

    /**
     * Types each line in turn and returns what they printed.
     */
    public List<String> type(String... lines) {
        int from = output.size();
        for (String line : lines) {
            main.input(line);
        }
        return List.copyOf(output.subList(from, output.size()));
    }

    public static List<String> withPrefix(List<String> lines, String prefix) {
        return lines.stream().filter(line -> line.startsWith(prefix)).toList();
    }
}
