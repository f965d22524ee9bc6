/*
 * Holds persistent state for meteor showers, star spawning and related settings, saved as one tag
 * with one key per field. A shower day is scheduled a few days ahead, then a shower is started,
 * ticked down and finished, and finishing schedules the next one. Slow mode keeps a cooldown and
 * queues of pending sporadic and shower stars, and turning it off clears them. A nightly schedule
 * of star ticks is built at most once per day and then consumed in order as night ticks pass.
 * Mutators mark the data dirty whenever they change state, so it gets saved.
 */
package com.michael.celestia.logic;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.saveddata.SavedData;

public class CelestiaWorldData extends SavedData {
    private static final String DATA_NAME = "celestia_world_data";
    private static final String TAG_NEXT_SHOWER_DAY = "next_shower_day";
    private static final String TAG_METEOR_SHOWER_ACTIVE = "meteor_shower_active";
    private static final String TAG_SHOWER_TICKS_REMAINING = "shower_ticks_remaining";
    private static final String TAG_SHOWER_RADIANT_X = "shower_radiant_x";
    private static final String TAG_SHOWER_RADIANT_Z = "shower_radiant_z";
    private static final String TAG_DEBUG_MODE_ENABLED = "debug_mode_enabled";
    private static final String TAG_VISUAL_POWER = "visual_power";
    private static final String TAG_SLOW_MODE_ENABLED = "slow_mode_enabled";
    private static final String TAG_SLOW_MODE_COOLDOWN = "slow_mode_cooldown";
    private static final String TAG_SLOW_MODE_INTERVAL = "slow_mode_interval";
    private static final String TAG_SERVER_CONFIG_APPLIED = "server_config_applied";
    private static final String TAG_QUEUED_SPORADIC_STARS = "queued_sporadic_stars";
    private static final String TAG_QUEUED_SHOWER_STARS = "queued_shower_stars";
    private static final String TAG_QUEUED_SHOWER_RADIANT_X = "queued_shower_radiant_x";
    private static final String TAG_QUEUED_SHOWER_RADIANT_Z = "queued_shower_radiant_z";
    private static final String TAG_NIGHTLY_STAR_SCHEDULE_DAY = "nightly_star_schedule_day";
    private static final String TAG_NIGHTLY_STAR_SCHEDULE_TICKS = "nightly_star_schedule_ticks";

    /**
     * Inclusive range of days added to the current day when the next shower is scheduled.
     */
    private static final int MIN_DAYS_BETWEEN_SHOWERS = 2;
    private static final int MAX_DAYS_BETWEEN_SHOWERS = 5;
    /**
     * Default slow-mode interval and the bounds every stored interval is clamped to, whether set
     * or loaded.
     */
    public static final int DEFAULT_SLOW_MODE_INTERVAL = 70;
    public static final int MIN_SLOW_MODE_INTERVAL = 10;
    public static final int MAX_SLOW_MODE_INTERVAL = 240;

    /**
     * -1 means no shower is scheduled yet; ensureNextShowerScheduled only acts on a negative
     * value, and setNextShowerDay cannot restore it because it clamps to zero.
     */
    private long nextShowerDay;
    private boolean meteorShowerActive;
    private int showerTicksRemaining;
    /**
     * Set by startMeteorShower and reset to zero when the shower finishes.
     */
    private double showerRadiantX;
    private double showerRadiantZ;
    private boolean debugModeEnabled;
    private float visualPower;
    private boolean slowModeEnabled;
    /**
     * Counts down by one per tickSlowModeCooldown call and is capped at slowModeInterval whenever
     * the interval is set.
     */
    private int slowModeCooldown;
    private int slowModeInterval;
    private boolean serverConfigApplied;
    private int queuedSporadicStars;
    private int queuedShowerStars;
    /**
     * Radiant of the most recently queued shower stars; each queueShowerStars call overwrites it.
     */
    private double queuedShowerRadiantX;
    private double queuedShowerRadiantZ;
    /**
     * Never null, because the constructor replaces null with EMPTY.
     */
    private NightlyStarSchedule nightlyStarSchedule;

    /**
     * Defaults are no shower scheduled (-1), visual power 1.0, the default slow-mode interval and
     * an empty schedule whose day -1 makes the first ensureNightlyStarSchedule call on a
     * non-negative day build a fresh one.
     */
    public CelestiaWorldData() {
        this(-1L, false, 0, 0.0D, 0.0D, false, 1.0F, false, 0, DEFAULT_SLOW_MODE_INTERVAL, false, 0, 0, 0.0D, 0.0D, NightlyStarSchedule.EMPTY);
    }

    /**
     * Every loaded or default value passes through here, so counters are floored at zero, visual
     * power is clamped to 0.35 to 3.0 and the interval to 10 to 240; a stored interval of 500
     * comes back as 240.
     */
    public CelestiaWorldData(
            long nextShowerDay,
            boolean meteorShowerActive,
            int showerTicksRemaining,
            double showerRadiantX,
            double showerRadiantZ,
            boolean debugModeEnabled,
            float visualPower,
            boolean slowModeEnabled,
            int slowModeCooldown,
            int slowModeInterval,
            boolean serverConfigApplied,
            int queuedSporadicStars,
            int queuedShowerStars,
            double queuedShowerRadiantX,
            double queuedShowerRadiantZ,
            NightlyStarSchedule nightlyStarSchedule
    ) {
        this.nextShowerDay = nextShowerDay;
        this.meteorShowerActive = meteorShowerActive;
        this.showerTicksRemaining = Math.max(0, showerTicksRemaining);
        this.showerRadiantX = showerRadiantX;
        this.showerRadiantZ = showerRadiantZ;
        this.debugModeEnabled = debugModeEnabled;
        this.visualPower = clampVisualPower(visualPower);
        this.slowModeEnabled = slowModeEnabled;
        this.slowModeCooldown = Math.max(0, slowModeCooldown);
        this.slowModeInterval = clampSlowModeInterval(slowModeInterval);
        this.serverConfigApplied = serverConfigApplied;
        this.queuedSporadicStars = Math.max(0, queuedSporadicStars);
        this.queuedShowerStars = Math.max(0, queuedShowerStars);
        this.queuedShowerRadiantX = queuedShowerRadiantX;
        this.queuedShowerRadiantZ = queuedShowerRadiantZ;
        this.nightlyStarSchedule = nightlyStarSchedule == null ? NightlyStarSchedule.EMPTY : nightlyStarSchedule;
    }

    /**
     * Fetched from the storage reached through the given level, and created with the defaults when
     * nothing is saved under DATA_NAME.
     */
    public static CelestiaWorldData get(ServerLevel world) {
        return world.m_8895_().m_164861_(
                CelestiaWorldData::load,
                CelestiaWorldData::new,
                DATA_NAME
        );
    }

    /**
     * Builds through the clamping constructor and the schedule record, so out-of-range or unsorted
     * saved values are normalised rather than rejected.
     */
    public static CelestiaWorldData load(CompoundTag tag) {
        return new CelestiaWorldData(
                tag.m_128454_(TAG_NEXT_SHOWER_DAY),
                tag.m_128471_(TAG_METEOR_SHOWER_ACTIVE),
                tag.m_128451_(TAG_SHOWER_TICKS_REMAINING),
                tag.m_128459_(TAG_SHOWER_RADIANT_X),
                tag.m_128459_(TAG_SHOWER_RADIANT_Z),
                tag.m_128471_(TAG_DEBUG_MODE_ENABLED),
                tag.m_128457_(TAG_VISUAL_POWER),
                tag.m_128471_(TAG_SLOW_MODE_ENABLED),
                tag.m_128451_(TAG_SLOW_MODE_COOLDOWN),
                tag.m_128451_(TAG_SLOW_MODE_INTERVAL),
                tag.m_128471_(TAG_SERVER_CONFIG_APPLIED),
                tag.m_128451_(TAG_QUEUED_SPORADIC_STARS),
                tag.m_128451_(TAG_QUEUED_SHOWER_STARS),
                tag.m_128459_(TAG_QUEUED_SHOWER_RADIANT_X),
                tag.m_128459_(TAG_QUEUED_SHOWER_RADIANT_Z),
                new NightlyStarSchedule(
                        tag.m_128454_(TAG_NIGHTLY_STAR_SCHEDULE_DAY),
                        readTicks(tag.m_128465_(TAG_NIGHTLY_STAR_SCHEDULE_TICKS))
                )
        );
    }

    /**
     * Writes each field under the same key load reads; the schedule ticks go out as an int array
     * that the record has already sorted and de-duplicated.
     */
    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128356_(TAG_NEXT_SHOWER_DAY, nextShowerDay);
        tag.m_128379_(TAG_METEOR_SHOWER_ACTIVE, meteorShowerActive);
        tag.m_128405_(TAG_SHOWER_TICKS_REMAINING, showerTicksRemaining);
        tag.m_128347_(TAG_SHOWER_RADIANT_X, showerRadiantX);
        tag.m_128347_(TAG_SHOWER_RADIANT_Z, showerRadiantZ);
        tag.m_128379_(TAG_DEBUG_MODE_ENABLED, debugModeEnabled);
        tag.m_128350_(TAG_VISUAL_POWER, visualPower);
        tag.m_128379_(TAG_SLOW_MODE_ENABLED, slowModeEnabled);
        tag.m_128405_(TAG_SLOW_MODE_COOLDOWN, slowModeCooldown);
        tag.m_128405_(TAG_SLOW_MODE_INTERVAL, slowModeInterval);
        tag.m_128379_(TAG_SERVER_CONFIG_APPLIED, serverConfigApplied);
        tag.m_128405_(TAG_QUEUED_SPORADIC_STARS, queuedSporadicStars);
        tag.m_128405_(TAG_QUEUED_SHOWER_STARS, queuedShowerStars);
        tag.m_128347_(TAG_QUEUED_SHOWER_RADIANT_X, queuedShowerRadiantX);
        tag.m_128347_(TAG_QUEUED_SHOWER_RADIANT_Z, queuedShowerRadiantZ);
        tag.m_128356_(TAG_NIGHTLY_STAR_SCHEDULE_DAY, nightlyStarSchedule.day());
        tag.m_128385_(TAG_NIGHTLY_STAR_SCHEDULE_TICKS, nightlyStarSchedule.ticks().stream().mapToInt(Integer::intValue).toArray());
        return tag;
    }

    /**
     * Only schedules when no day is set, so calling it every day keeps an existing schedule.
     */
    public void ensureNextShowerScheduled(RandomSource random, long currentDay) {
        if (nextShowerDay >= 0L) {
            return;
        }

        scheduleNextShower(random, currentDay);
    }

    public void scheduleNextShower(RandomSource random, long currentDay) {
        // The random draw is below 4, giving 0 to 3, so the offset is 2 to 5; with currentDay 10
        // the next shower falls on day 12 to 15.
        int dayOffset = MIN_DAYS_BETWEEN_SHOWERS + random.m_188503_(MAX_DAYS_BETWEEN_SHOWERS - MIN_DAYS_BETWEEN_SHOWERS + 1);
        this.nextShowerDay = currentDay + dayOffset;
        this.m_77762_();
    }

    public void startMeteorShower(int durationTicks, double radiantX, double radiantZ) {
        this.meteorShowerActive = true;
        this.showerTicksRemaining = durationTicks;
        this.showerRadiantX = radiantX;
        this.showerRadiantZ = radiantZ;
        this.m_77762_();
    }

    /**
     * Floors at zero and marks dirty on every call, so ticking past the end keeps returning 0.
     */
    public int tickMeteorShower() {
        this.showerTicksRemaining = Math.max(0, this.showerTicksRemaining - 1);
        this.m_77762_();
        return this.showerTicksRemaining;
    }

    /**
     * Clears the shower state and schedules the next shower 2 to 5 days after currentDay.
     */
    public void finishMeteorShower(RandomSource random, long currentDay) {
        this.meteorShowerActive = false;
        this.showerTicksRemaining = 0;
        this.showerRadiantX = 0.0D;
        this.showerRadiantZ = 0.0D;
        scheduleNextShower(random, currentDay);
        this.m_77762_();
    }

    public void setNextShowerDay(long nextShowerDay) {
        // Clamped to zero or above, so this cannot set the unscheduled value -1.
        this.nextShowerDay = Math.max(0L, nextShowerDay);
        this.m_77762_();
    }

    public void setDebugModeEnabled(boolean debugModeEnabled) {
        this.debugModeEnabled = debugModeEnabled;
        this.m_77762_();
    }

    public void setVisualPower(float visualPower) {
        this.visualPower = clampVisualPower(visualPower);
        this.m_77762_();
    }

    /**
     * Turning slow mode off discards pending queued stars and resets the cooldown through
     * clearQueuedStars.
     */
    public void setSlowModeEnabled(boolean slowModeEnabled) {
        this.slowModeEnabled = slowModeEnabled;
        if (!slowModeEnabled) {
            clearQueuedStars();
        }
        this.m_77762_();
    }

    public void setSlowModeCooldown(int slowModeCooldown) {
        this.slowModeCooldown = Math.max(0, slowModeCooldown);
        this.m_77762_();
    }

    public void setSlowModeInterval(int slowModeInterval) {
        this.slowModeInterval = clampSlowModeInterval(slowModeInterval);
        // Keeps the cooldown within the new interval: with cooldown 200 and a new interval of 50,
        // the cooldown drops to 50.
        if (this.slowModeCooldown > this.slowModeInterval) {
            this.slowModeCooldown = this.slowModeInterval;
        }
        this.m_77762_();
    }

    public void markServerConfigApplied() {
        this.serverConfigApplied = true;
        this.m_77762_();
    }

    /**
     * Returns the cooldown after at most one decrement; at zero nothing changes and the data is
     * not marked dirty.
     */
    public int tickSlowModeCooldown() {
        if (this.slowModeCooldown > 0) {
            --this.slowModeCooldown;
            this.m_77762_();
        }
        return this.slowModeCooldown;
    }

    /**
     * Negative counts remove stars, with the total floored at zero: 3 queued plus -5 leaves 0.
     */
    public void queueSporadicStars(int count) {
        this.queuedSporadicStars = Math.max(0, this.queuedSporadicStars + count);
        this.m_77762_();
    }

    public void queueShowerStars(int count, double radiantX, double radiantZ) {
        this.queuedShowerStars = Math.max(0, this.queuedShowerStars + count);
        this.queuedShowerRadiantX = radiantX;
        this.queuedShowerRadiantZ = radiantZ;
        this.m_77762_();
    }

    public void consumeQueuedSporadicStar() {
        this.queuedSporadicStars = Math.max(0, this.queuedSporadicStars - 1);
        this.m_77762_();
    }

    public void consumeQueuedShowerStar() {
        this.queuedShowerStars = Math.max(0, this.queuedShowerStars - 1);
        this.m_77762_();
    }

    public void clearQueuedStars() {
        this.slowModeCooldown = 0;
        this.queuedSporadicStars = 0;
        this.queuedShowerStars = 0;
        this.queuedShowerRadiantX = 0.0D;
        this.queuedShowerRadiantZ = 0.0D;
        this.m_77762_();
    }

    /**
     * Builds the star tick list at most once per day; a schedule already stamped with currentDay
     * is kept unchanged.
     */
    public void ensureNightlyStarSchedule(
            RandomSource random,
            long currentDay,
            int currentNightTick,
            int nightStart,
            int nightEnd,
            int minStars,
            int maxStars,
            int firstWindowTicks,
            int minSpacingTicks
    ) {
        if (this.nightlyStarSchedule.day() == currentDay) {
            return;
        }

        // Stars start at least 40 ticks after the current night tick, or at nightStart if that is
        // later. If this leaves no room before nightEnd, an empty schedule is stored for the day,
        // so the build is not retried until the day changes.
        int safeStart = Math.max(nightStart, currentNightTick + 40);
        if (safeStart > nightEnd) {
            this.nightlyStarSchedule = new NightlyStarSchedule(currentDay, List.of());
            this.m_77762_();
            return;
        }

        // The star count is capped by how many minSpacingTicks gaps fit in the remaining span:
        // with safeStart 140, nightEnd 1000 and spacing 100, at most 860 / 100 + 1 = 9 stars.
        int count = randomBetween(random, minStars, maxStars);
        int remainingSpan = Math.max(1, nightEnd - safeStart);
        count = Math.min(count, Math.max(1, remainingSpan / Math.max(1, minSpacingTicks) + 1));

        List<Integer> ticks = new ArrayList<>();
        // The first star lands inside the first window after safeStart; with safeStart 140 and
        // firstWindowTicks 200 it falls in 140 to 340.
        int firstWindowEnd = Math.min(nightEnd, safeStart + firstWindowTicks);
        ticks.add(randomBetween(random, safeStart, firstWindowEnd));

        int remaining = count - 1;
        // The rest of the night, starting one spacing after the first window, is split into equal
        // slots with one star each: with afterFirstStart 440, nightEnd 1000 and two stars left,
        // the span of 561 gives slots 440 to 719 and 720 to 1000.
        int afterFirstStart = Math.min(nightEnd, firstWindowEnd + minSpacingTicks);
        int afterFirstSpan = Math.max(1, nightEnd - afterFirstStart + 1);
        for (int i = 0; i < remaining; ++i) {
            int slotStart = afterFirstStart + (afterFirstSpan * i / Math.max(1, remaining));
            int slotEnd = afterFirstStart + (afterFirstSpan * (i + 1) / Math.max(1, remaining)) - 1;
            slotEnd = Math.max(slotStart, Math.min(nightEnd, slotEnd));
            int targetTick = randomBetween(random, slotStart, slotEnd);
            // A tick too close to the previous one is pushed to the previous tick plus the
            // spacing, capped at nightEnd; ticks that collapse onto nightEnd are merged by the
            // record's de-duplication.
            if (targetTick - ticks.get(ticks.size() - 1) < minSpacingTicks) {
                targetTick = Math.min(nightEnd, ticks.get(ticks.size() - 1) + minSpacingTicks);
            }
            ticks.add(targetTick);
        }

        this.nightlyStarSchedule = new NightlyStarSchedule(currentDay, ticks);
        this.m_77762_();
    }

    /**
     * Returns true at most once per call, when a due tick falls within the catch-up window. With
     * ticks [100, 300, 500] at night tick 320 and a catch-up of 50, 100 is dropped as too old, 300
     * is dropped and triggers a spawn, and [500] remains.
     */
    public boolean consumeDueNightlyStar(long currentDay, int currentNightTick, int maxCatchUpTicks) {
        if (this.nightlyStarSchedule.day() != currentDay || this.nightlyStarSchedule.ticks().isEmpty()) {
            return false;
        }

        if (this.nightlyStarSchedule.ticks().get(0) > currentNightTick) {
            return false;
        }

        // Drop due ticks; spawn only if one of them is still within the catch-up window
        List<Integer> remainingTicks = new ArrayList<>(this.nightlyStarSchedule.ticks());
        boolean shouldSpawn = false;
        // If every due tick is older than the catch-up window, all of them are dropped and false
        // is returned, so missed stars are not spawned later.
        while (!remainingTicks.isEmpty() && remainingTicks.get(0) <= currentNightTick) {
            int targetTick = remainingTicks.remove(0);
            if (currentNightTick - targetTick <= maxCatchUpTicks) {
                shouldSpawn = true;
                break;
            }
        }

        this.nightlyStarSchedule = new NightlyStarSchedule(currentDay, remainingTicks);
        this.m_77762_();
        return shouldSpawn;
    }

    public long getNextShowerDay() {
        return this.nextShowerDay;
    }

    public boolean isMeteorShowerActive() {
        return this.meteorShowerActive;
    }

    public int getShowerTicksRemaining() {
        return this.showerTicksRemaining;
    }

    public double getShowerRadiantX() {
        return this.showerRadiantX;
    }

    public double getShowerRadiantZ() {
        return this.showerRadiantZ;
    }

    public boolean isDebugModeEnabled() {
        return this.debugModeEnabled;
    }

    public float getVisualPower() {
        return this.visualPower;
    }

    public boolean isSlowModeEnabled() {
        return this.slowModeEnabled;
    }

    public int getSlowModeCooldown() {
        return this.slowModeCooldown;
    }

    public int getSlowModeInterval() {
        return this.slowModeInterval;
    }

    public boolean isServerConfigApplied() {
        return this.serverConfigApplied;
    }

    public int getQueuedSporadicStars() {
        return this.queuedSporadicStars;
    }

    public int getQueuedShowerStars() {
        return this.queuedShowerStars;
    }

    public double getQueuedShowerRadiantX() {
        return this.queuedShowerRadiantX;
    }

    public double getQueuedShowerRadiantZ() {
        return this.queuedShowerRadiantZ;
    }

    public int getPendingNightlyStarCount() {
        return this.nightlyStarSchedule.ticks().size();
    }

    /**
     * -1 signals that no star is pending in the stored schedule.
     */
    public int getNextNightlyStarTick() {
        return this.nightlyStarSchedule.ticks().isEmpty() ? -1 : this.nightlyStarSchedule.ticks().get(0);
    }

    private NightlyStarSchedule getNightlyStarSchedule() {
        return this.nightlyStarSchedule;
    }

    private static float clampVisualPower(float visualPower) {
        return Mth.m_14036_(visualPower, 0.35F, 3.0F);
    }

    private static int clampSlowModeInterval(int slowModeInterval) {
        return Mth.m_14045_(slowModeInterval, MIN_SLOW_MODE_INTERVAL, MAX_SLOW_MODE_INTERVAL);
    }

    /**
     * Inclusive of both ends, so max must be at least min: randomBetween(r, 140, 340) returns 140
     * through 340.
     */
    private static int randomBetween(RandomSource random, int min, int max) {
        return min + random.m_188503_(max - min + 1);
    }

    /**
     * Applies the same normalisation as the record constructor: negatives are dropped, ticks
     * sorted and duplicates removed, so [300, -1, 100, 300] becomes [100, 300].
     */
    private static List<Integer> readTicks(int[] ticks) {
        List<Integer> result = new ArrayList<>(ticks.length);
        for (int tick : ticks) {
            if (tick >= 0) {
                result.add(tick);
            }
        }
        result.sort(Integer::compareTo);
        List<Integer> unique = new ArrayList<>();
        for (int tick : result) {
            if (unique.isEmpty() || unique.get(unique.size() - 1) != tick) {
                unique.add(tick);
            }
        }
        return List.copyOf(unique);
    }

    /**
     * Ticks are night-tick times kept ascending and unique, so the first element is always the
     * next due star; a null list becomes empty, and null or negative entries are dropped.
     */
    public record NightlyStarSchedule(long day, List<Integer> ticks) {
        private static final NightlyStarSchedule EMPTY = new NightlyStarSchedule(-1L, List.of());

        public NightlyStarSchedule {
            List<Integer> sanitized = new ArrayList<>();
            if (ticks != null) {
                for (Integer tick : ticks) {
                    if (tick != null && tick >= 0) {
                        sanitized.add(tick);
                    }
                }
            }
            sanitized.sort(Integer::compareTo);
            List<Integer> unique = new ArrayList<>();
            for (Integer tick : sanitized) {
                if (unique.isEmpty() || !unique.get(unique.size() - 1).equals(tick)) {
                    unique.add(tick);
                }
            }
            // Stored as an unmodifiable copy, which is why consumeDueNightlyStar copies the ticks
            // into a new ArrayList before removing any.
            ticks = List.copyOf(unique);
        }
    }
}
