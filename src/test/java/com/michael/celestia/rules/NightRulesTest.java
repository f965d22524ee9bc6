/*
 * Calls the server handlers in ServerEvents directly at chosen day times. This checks the night
 * window, rain, the shower start cutoff, End-only stars and the once-a-day wish. starsAt sets the
 * time, runs one overworld tick, lets the client handle what was sent, and counts only the star
 * particle lines added since that tick began.
 */
package com.michael.celestia.rules;

import static org.junit.jupiter.api.Assertions.*;

import com.michael.celestia.TestGame;
import com.michael.celestia.events.ServerEvents;
import com.michael.celestia.logic.CelestiaWorldData;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.client.Minecraft;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NightRulesTest {
    @TempDir
    Path dir;

    static List<String> stars(List<String> lines) {
        // Refused particles still match because their lines start with "[particle]" and contain
        // "celestia:star".
        return lines.stream().filter(l -> l.startsWith("[particle]") && l.contains("celestia:star")).toList();
    }

    /** One overworld tick at this day time; returns the stars it sent, once the client has them. */
    static int starsAt(TestGame game, long dayTime) {
        game.type("time " + dayTime);
        // Marks where this tick's output begins, so earlier lines are not counted.
        int from = game.output.size();
        ServerEvents.onWorldTick(game.main.server().m_129783_());
        Minecraft.m_91087_().m_91398_();
        return stars(game.output.subList(from, game.output.size())).size();
    }

    @Test
    void starsFallOnlyDuringAClearNightWithInclusiveBounds() {
        TestGame game = TestGame.start(dir);
        // The server has not ticked, so its tick count 0 lets the debug star fire on every call.
        game.type("/celestia debug on");
        // The window is 13000 to 23000 inclusive within each 24000-tick day: 36999 is 12999 of the
        // next day and 37000 is 13000.
        long[] times = {12999, 13000, 23000, 23001, 36999, 37000};
        boolean[] night = {false, true, true, false, false, true};
        for (int i = 0; i < times.length; i++) {
            assertEquals(night[i], starsAt(game, times[i]) > 0, "at " + times[i]);
        }
        game.type("weather rain");
        assertEquals(0, starsAt(game, 18000), "rain hides the stars");
    }

    @Test
    void showerStartsOnlyWhileMoreThan600TicksOfNightRemain() {
        TestGame game = TestGame.start(dir);
        CelestiaWorldData data = CelestiaWorldData.get(game.main.server().m_129783_());
        // Schedule 0 makes a shower due tonight; rain is set first so that the first time tried
        // cannot start it.
        game.type("/celestia debug schedule 0", "weather rain");
        // 20000 fails because of rain. With clear skies, 22500, 22400 and 23000 leave 500, 600 and
        // 0 ticks before 23000, and none of these is more than 600.
        for (long time : new long[] {20000, 22500, 22400, 23000}) {
            starsAt(game, time);
            assertFalse(data.isMeteorShowerActive(), "started at " + time);
            game.type("weather clear");
        }
        // 22399 leaves 601 ticks of night, the first time that passes the cutoff.
        assertTrue(starsAt(game, 22399) > 0, "the shower opens with a burst");
        // The shower has its full default length of 4800 ticks on the tick it starts.
        assertEquals(4800, data.getShowerTicksRemaining());
    }

    @Test
    void theEndSkyShowsItsStarsOnlyToPlayersInTheEnd() {
        TestGame game = TestGame.start(dir);
        // At overworld day time 1000 the End still shows stars, so they do not wait for overworld
        // night.
        List<String> seen = stars(game.type("time 1000", "dimension the_end", "tick 3000"));
        assertFalse(seen.isEmpty());
        for (String line : seen) {
            // Each line is either a refused star or an End colour pair, with alpha 1.00 and a size
            // from 1.20 to 2.99.
            assertTrue(line.matches("\\[particle] (refused celestia:star|celestia:star "
                    + "(0\\.55 0\\.95|0\\.78 0\\.50|0\\.45 0\\.70) 1\\.00 (1\\.[2-9]\\d|2\\.\\d\\d) at .*)"), line);
        }
        // Back in the overworld the day time runs from 4000 to 7000, all daytime, so no star
        // appears.
        assertEquals(List.of(), stars(game.type("dimension overworld", "tick 3000")));
    }

    @Test
    void onlyOneWishPerPlayerPerDay() {
        TestGame game = TestGame.start(dir);
        // 1000 and 23999 fall on day 0, 24000 and 47999 on day 1, and 72000 on day 3, so only the
        // times ending in 23999 repeat a day that has already had a wish.
        for (long time : new long[] {1000, 23999, 24000, 47999, 72000}) {
            game.type("time " + time);
            int from = game.output.size();
            // The wish handler is called directly, with no star and no look involved.
            ServerEvents.handleWish(game.main.player());
            List<String> effects = TestGame.withPrefix(game.output.subList(from, game.output.size()), "[effect]");
            assertEquals(time % 24000 == 23999 ? List.of() : List.of("[effect] Dev minecraft:luck 1200"), effects, "at " + time);
        }
    }
}
