/*
 * Checks the rules kept by the saved world state. These cover how the nightly star schedule is
 * planned, how it is kept per day and how it is consumed, how slow mode queues stars and counts
 * down its cooldown, and that values are clamped and survive a save and reload through
 * DimensionDataStorage. The helpers read the schedule back out of a tag, plan one fixed night with
 * a given seed and count bounds, or build data that already holds a list of pending ticks for day
 * 2.
 */
package com.michael.celestia.rules;

import static org.junit.jupiter.api.Assertions.*;

import com.michael.celestia.logic.CelestiaWorldData;
import com.michael.celestia.logic.CelestiaWorldData.NightlyStarSchedule;
import java.nio.file.Path;
import java.util.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.storage.DimensionDataStorage;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WorldDataRulesTest {
    static int[] ticks(CelestiaWorldData data) {
        // Reads the tick array that m_7176_ writes into a fresh CompoundTag under
        // nightly_star_schedule_ticks.
        return data.m_7176_(new CompoundTag()).m_128465_("nightly_star_schedule_ticks");
    }

    /** A 13000..23000 night, first window 700, spacing 500. */
    static void plan(CelestiaWorldData data, long seed, long day, int now, int min, int max) {
        // min and max bound how many stars the plan may hold; the test below asserts the length
        // never exceeds max.
        data.ensureNightlyStarSchedule(RandomSource.m_216335_(seed), day, now, 13000, 23000, min, max, 700, 500);
    }

    static CelestiaWorldData scheduled(Integer... ticks) {
        // Every field other than the schedule is a fixed value. The schedule belongs to day 2, and
        // the consume calls below also pass 2.
        return new CelestiaWorldData(-1, false, 0, 0, 0, false, 1, false, 0, 70, false, 0, 0, 0, 0,
                new NightlyStarSchedule(2, List.of(ticks)));
    }

    @Test
    void nightlyScheduleKeepsItsSpacingInsideTheNight() {
        // {built at, min, max}: dusk, midnight, and dusk with the phase-4 moon bounds 8..19.
        for (int[] c : new int[][] {{13000, 6, 14}, {18000, 6, 14}, {13000, 8, 19}}) {
            // Runs 200 seeds for each case, so many random plans are checked.
            for (long seed = 0; seed < 200; seed++) {
                CelestiaWorldData data = new CelestiaWorldData();
                plan(data, seed, 3, c[0], c[1], c[2]);
                int[] t = ticks(data);
                String where = Arrays.toString(c) + " seed " + seed + ": " + Arrays.toString(t);
                // The plan holds at least one star and at most max stars, and none falls after the
                // night's end at 23000.
                assertTrue(t.length >= 1 && t.length <= c[2] && t[t.length - 1] <= 23000, where);
                // The first star falls 40 to 740 ticks after the build time, for example between
                // 13040 and 13740 when the plan is built at 13000.
                assertTrue(t[0] >= c[0] + 40 && t[0] <= c[0] + 740, "first window, " + where);
                for (int i = 1; i < t.length; i++) {
                    // A star pushed past the night's end is clipped to it, as the schedule means to.
                    assertTrue(t[i] - t[i - 1] >= 500 || t[i] == 23000, "spacing, " + where);
                }
                // A second plan for the same day, with a new seed and a time 100 ticks later, must
                // leave the stored ticks as they were.
                plan(data, seed + 1, 3, c[0] + 100, c[1], c[2]);
                assertArrayEquals(t, ticks(data), "rebuilt the same day");
            }
        }
    }

    @Test
    void tooLateInTheNightStoresAnEmptyScheduleForThatDay() {
        CelestiaWorldData data = new CelestiaWorldData();
        // Built only 30 ticks before the night ends: the test expects no next tick (-1), yet day 5
        // still counts as planned.
        plan(data, 1, 5, 22970, 6, 14);
        assertEquals(-1, data.getNextNightlyStarTick());
        plan(data, 1, 5, 13000, 6, 14);
        // Even from dusk, day 5 stays empty, because a schedule for that day already exists.
        assertEquals(0, data.getPendingNightlyStarCount(), "rebuilt the same day");
        plan(data, 1, 6, 13000, 6, 14);
        assertTrue(data.getPendingNightlyStarCount() > 0, "the next day gets a schedule");
    }

    @Test
    void dueStarsAreConsumedOneAtATimeWithinTheCatchUpWindow() {
        // The ticks are given out of order, to show that consuming does not depend on the order of
        // the list.
        CelestiaWorldData data = scheduled(900, 100, 500);
        assertFalse(data.consumeDueNightlyStar(2, 99, 200), "nothing due yet");
        assertEquals(3, data.getPendingNightlyStarCount());
        // At 950 with a 200-tick window, 900 is 50 behind and is returned, while 100 and 500 are
        // too old; the count of 0 afterwards shows those are dropped as well.
        assertTrue(data.consumeDueNightlyStar(2, 950, 200), "900 is due, 100 and 500 too late");
        assertEquals(0, data.getPendingNightlyStarCount());
        data = scheduled(100, 300, 2000);
        // At 300, 100 is exactly 200 behind and still counts. 300 is also due, but it stays for
        // the next call.
        assertTrue(data.consumeDueNightlyStar(2, 300, 200), "100 is exactly at the window edge");
        assertEquals(300, data.getNextNightlyStarTick(), "one star per call");
        // At 950, both 100 and 500 are more than 200 behind, so no star is returned.
        assertFalse(scheduled(100, 500).consumeDueNightlyStar(2, 950, 200), "all too late");
    }

    @Test
    void slowModeQueuesAndCooldown() {
        CelestiaWorldData data = new CelestiaWorldData();
        data.setSlowModeCooldown(1);
        // A cooldown of 1 ticks down to 0 and then stays at 0.
        assertEquals("0 0", data.tickSlowModeCooldown() + " " + data.tickSlowModeCooldown(), "stops at zero");
        data.setSlowModeCooldown(200);
        data.setSlowModeInterval(50);
        // Setting the interval to 50 cuts the 200 cooldown down to 50; the longer interval set
        // next leaves it at 50.
        assertEquals(50, data.getSlowModeCooldown(), "shortened");
        data.setSlowModeInterval(120);
        assertEquals(50, data.getSlowModeCooldown(), "kept");
        data.queueSporadicStars(2);
        // After adding 2 and then -5 sporadic stars, the check below expects 0 rather than a
        // negative count.
        data.queueSporadicStars(-5);
        data.queueShowerStars(4, 0.6, -0.8);
        data.consumeQueuedShowerStar();
        data.setSlowModeEnabled(true);
        assertEquals("0 3", data.getQueuedSporadicStars() + " " + data.getQueuedShowerStars());
        data.setSlowModeEnabled(false);
        // Disabling slow mode drops the 3 queued shower stars and the 50-tick cooldown; the sum is
        // 0 only when both are cleared.
        assertEquals(0, data.getQueuedShowerStars() + data.getSlowModeCooldown(), "cleared");
    }

    static String describe(CelestiaWorldData d) {
        // Joins thirteen getters into one string, so that one assertion compares the whole state
        // before and after the reload.
        return List.of(d.getNextShowerDay(), d.isMeteorShowerActive(), d.getShowerTicksRemaining(), d.getShowerRadiantX(),
                d.isDebugModeEnabled(), d.getVisualPower(), d.isSlowModeEnabled(), d.getSlowModeInterval(),
                d.getSlowModeCooldown(), d.isServerConfigApplied(), d.getQueuedSporadicStars(), d.getQueuedShowerStars(),
                d.getQueuedShowerRadiantZ()).toString();
    }

    @Test
    void stateIsClampedAndComesBackAfterARestart(@TempDir Path dir) {
        DimensionDataStorage storage = new DimensionDataStorage(dir);
        // Uses load and the no-argument constructor under the name "d"; the second storage below
        // opens the same directory under the same name.
        CelestiaWorldData data = storage.m_164861_(CelestiaWorldData::load, CelestiaWorldData::new, "d");
        plan(data, 7, 4, 13000, 6, 14);
        int[] schedule = ticks(data);
        data.startMeteorShower(900, 0.6, -0.8);
        data.setNextShowerDay(-9);
        data.setDebugModeEnabled(true);
        data.setVisualPower(0.1F);
        data.setSlowModeEnabled(true);
        data.setSlowModeInterval(500);
        data.setSlowModeCooldown(12);
        data.markServerConfigApplied();
        data.queueSporadicStars(4);
        data.queueShowerStars(6, -0.3, 0.9);
        // Shows the clamping: next shower day -9 becomes 0, visual power 0.1 becomes 0.35 and the
        // slow interval 500 becomes 240, while the cooldown of 12 stays because it is below 240.
        String expected = "[0, true, 900, 0.6, true, 0.35, true, 240, 12, true, 4, 6, 0.9]";
        assertEquals(expected, describe(data));
        // The fresh storage below reads from the same directory, so everything it sees must come
        // from what this call leaves there.
        storage.m_78151_();

        CelestiaWorldData back = new DimensionDataStorage(dir).m_164861_(CelestiaWorldData::load, CelestiaWorldData::new, "d");
        assertEquals(expected, describe(back));
        assertArrayEquals(schedule, ticks(back));
        // Planning day 4 again with another seed and time must not replace the reloaded ticks, so
        // the schedule's day is saved together with them.
        plan(back, 8, 4, 14000, 6, 14);
        assertArrayEquals(schedule, ticks(back), "the loaded schedule keeps its day");
    }
}
