/*
 * Runs /celestia commands in a fresh TestGame for each test, then checks the overworld's
 * CelestiaWorldData. Arguments outside their ranges, permission levels below 2 and unknown colours
 * must leave the state unchanged, while values at the range ends and level 2 go through.
 */
package com.michael.celestia.rules;

import static org.junit.jupiter.api.Assertions.*;

import com.michael.celestia.TestGame;
import com.michael.celestia.logic.CelestiaWorldData;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.commands.CommandSourceStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommandRulesTest {
    @TempDir
    Path dir;

    /**
     * The state is visual power, slow interval and next shower day; a fresh world reads "1.0 70
     * -1".
     */
    static String state(TestGame game) {
        CelestiaWorldData data = CelestiaWorldData.get(game.main.server().m_129783_());
        return data.getVisualPower() + " " + data.getSlowModeInterval() + " " + data.getNextShowerDay();
    }

    @Test
    void argumentsOutsideTheirRangesAreRefusedAndChangeNothing() {
        TestGame game = TestGame.start(dir);
        // Each case pairs a command with the Brigadier range error it must produce; the custom
        // star is refused for its third value, 1.5.
        String[][] cases = {
                {"/celestia burst 101", "Integer must not be more than 100, found 101"},
                {"/celestia power 0.1", "Float must not be less than 0.35, found 0.1"},
                {"/celestia slow speed 5", "Integer must not be less than 10, found 5"},
                {"/celestia debug star custom 1 0.5 1.5 1", "Float must not be more than 1.0, found 1.5"}};
        for (String[] c : cases) {
            // The command plus one tick must print exactly that error line and nothing else, so no
            // star or chat follows the refusal.
            assertEquals(List.of("[error] " + c[1]), game.type(c[0], "tick 1"), c[0]);
        }
        assertEquals("1.0 70 -1", state(game));
        // Power 3 and speed 10 sit at the ends of their ranges and must be accepted.
        game.type("/celestia power 3", "/celestia slow speed 10", "/celestia debug schedule 30");
        assertEquals("3.0 10 30", state(game), "the range ends pass");
    }

    @Test
    void operatorLevelTwoIsRequired() throws Exception {
        TestGame game = TestGame.start(dir);
        // Levels 0 and 1 both make the dispatcher throw rather than run the command.
        for (int level = 0; level < 2; level++) {
            CommandSourceStack source = new CommandSourceStack(game.main.player(), level);
            assertThrows(CommandSyntaxException.class,
                    () -> game.main.server().getDispatcher().execute("celestia power 2", source));
        }
        assertEquals("1.0 70 -1", state(game));
        game.main.server().getDispatcher().execute("celestia power 2", new CommandSourceStack(game.main.player(), 2));
        assertEquals("2.0 70 -1", state(game));
    }

    @Test
    void unknownColourIsRefusedWithThePalette() {
        TestGame game = TestGame.start(dir);
        // The refusal lists the whole palette in a fixed order.
        assertEquals(List.of("[error] [Celestia] Color desconocido. Usa: "
                        + "white, pale_blue, gold, blue, green, pink, violet, orange"),
                game.type("/celestia debug star color silver", "tick 1"));
        // Colour names match regardless of case, so "Gold" spawns a star with the gold colour
        // values.
        List<String> gold = game.type("/celestia debug star color Gold", "tick 1");
        assertTrue(gold.stream().anyMatch(l -> l.startsWith("[particle] celestia:star 1.00 0.85 0.45 1.20 ")), gold.toString());
    }
}
