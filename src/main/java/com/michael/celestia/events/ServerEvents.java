/*
 * Drives the star events on each server world tick and sends slow-mode status to clients.
 * onWorldTick sends the Level.f_46430_ dimension to onEndTick. Every other dimension except
 * Level.f_46428_ is ignored, and that one only acts in a night window. There it runs the nightly
 * star schedule, meteor showers and ambient bursts, scaled by a moon-phase index derived from the
 * day number. Requests go through requestStars: it spawns at once, or, when the world data has
 * slow mode on, queues stars that tickQueuedStars releases one or two at a time behind a cooldown.
 * Status packets are cached per dimension, so the periodic sync only sends when the queue or
 * settings change.
 */
package com.michael.celestia.events;

import com.michael.celestia.Celestia;
import com.michael.celestia.config.ServerCelestiaConfig;
import com.michael.celestia.logic.CelestiaAdvancements;
import com.michael.celestia.logic.CelestiaWorldData;
import com.michael.celestia.logic.StarSpawner;
import com.michael.celestia.networking.ServerStatusPacket;
import com.michael.celestia.platform.CelestiaPlatform;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.Level;

public class ServerEvents {
    /**
     * Period, in the counter from m_7654_().m_129921_(), between debug stars while debug mode is
     * on.
     */
    private static final int DEBUG_STAR_INTERVAL = 40;
    /**
     * A shower only starts if more than this many ticks of the night window remain, e.g. at
     * dayTime 22500 only 500 remain, so it waits.
     */
    private static final int SHOWER_START_MIN_REMAINING_NIGHT_TICKS = 600;
    private static final int WISH_LUCK_DURATION_TICKS = 1200;
    private static final int SLOW_MODE_PAIR_CHANCE = 4;
    private static final long NIGHT_START = 13000L;
    private static final long NIGHT_END = 23000L;
    /**
     * Each row is a three-float color passed to StarSpawner, and spawnEndStar picks one row by
     * index.
     */
    private static final float[][] END_STAR_COLORS = {
            {0.55F, 0.95F, 1.0F},
            {0.78F, 0.5F, 1.0F},
            {0.45F, 0.7F, 1.0F}
    };

    /**
     * Last packet sent per dimension key, shared by the full and the change-only sync; it lives
     * only in this static map, not in the world data.
     */
    private static final Map<String, ServerStatusPacket> LAST_STATUS_BY_WORLD = new HashMap<>();
    /**
     * Keyed by player UUID and held only in memory, so the once-per-day limit starts over whenever
     * this map is emptied.
     */
    private static final Map<UUID, Long> LAST_WISH_DAY_BY_PLAYER = new HashMap<>();

    public static void onWorldTick(ServerLevel world) {
        if (world.m_46472_().equals(Level.f_46430_)) {
            onEndTick(world);
            return;
        }
        if (!world.m_46472_().equals(Level.f_46428_)) return;

        // World time modulo 24000 gives the time of day; the window below is inclusive at both
        // ends, 13000 to 23000.
        long dayTime = world.m_46468_() % 24000L;
        if (dayTime < NIGHT_START || dayTime > NIGHT_END) return;

        // When m_46471_() is true the whole night logic stops, including the release of queued
        // stars, which keep waiting.
        if (world.m_46471_()) return;

        RandomSource rand = world.m_213780_();
        // Day number from the same world time; the moon phase, the shower day and the nightly
        // schedule all key on it.
        long currentDay = world.m_46468_() / 24000L;
        CelestiaWorldData data = CelestiaWorldData.get(world);
        ServerCelestiaConfig config = ServerCelestiaConfig.get();
        // Phase index 4 gives a multiplier of 1.35 and index 0 gives 0.7, which scale both the
        // nightly star counts and the ambient chances.
        int moonPhaseIndex = moonPhase(currentDay);
        double moonMultiplier = moonSpawnMultiplier(moonPhaseIndex);
        // Must run before the schedules so that slow mode and its interval are seeded from config
        // the first time this world is seen.
        applyServerDefaults(data, config);
        data.ensureNextShowerScheduled(rand, currentDay);
        // Min and max are scaled by the moon, e.g. a configured 3 at index 0 becomes round(2.1) =
        // 2.
        data.ensureNightlyStarSchedule(
                rand,
                currentDay,
                (int) dayTime,
                (int) NIGHT_START,
                (int) NIGHT_END,
                scaledCount(config.getNightlyStarMin(), moonMultiplier),
                scaledCount(config.getNightlyStarMax(), moonMultiplier),
                config.getNightlyFirstStarWindow(),
                config.getNightlyStarMinSpacing()
        );
        // The slow-mode cooldown advances here on each qualifying tick, before any new stars are
        // requested this tick.
        tickQueuedStars(world, data);
        // Full status is pushed by requestStars and requestNightlyStar; this periodic check
        // catches other changes and sends only when the packet differs.
        if (world.m_7654_().m_129921_() % 100 == 0) {
            syncSlowModeToPlayersIfChanged(world, data);
        }

        // The catch-up window lets a scheduled star that came due slightly earlier still fire.
        if (data.consumeDueNightlyStar(currentDay, (int) dayTime, config.getNightlyStarCatchUpWindow())) {
            requestNightlyStar(world, data, rand, moonPhaseIndex);
        }

        if (data.isDebugModeEnabled() && world.m_7654_().m_129921_() % DEBUG_STAR_INTERVAL == 0) {
            requestStars(world, data, false, 0, 0, 1);
        }

        // During a shower, a cluster is tried first and a single star only if the cluster roll
        // fails, both aimed at the stored radiant.
        if (data.isMeteorShowerActive()) {
            int remaining = data.tickMeteorShower();
            if (remaining <= 0) {
                // Runs once the countdown from tickMeteorShower reaches zero, getting rand and the
                // day, then grants the shower advancement.
                data.finishMeteorShower(rand, currentDay);
                CelestiaAdvancements.grantWishShower(world);
                Celestia.LOGGER.info("[Celestia] Lluvia de estrellas terminada.");
            } else {
                if (shouldTrigger(rand, config.getShowerClusterChance())) {
                    int count = randomBetween(rand, config.getShowerClusterMin(), config.getShowerClusterMax());
                    requestStars(world, data, true, data.getShowerRadiantX(), data.getShowerRadiantZ(), count);
                } else if (shouldTrigger(rand, config.getShowerStarChance())) {
                    requestStars(world, data, true, data.getShowerRadiantX(), data.getShowerRadiantZ(), 1);
                }
            }
        } else {
            // The shower starts on or after the scheduled day, but only with enough night left,
            // and it opens with an immediate burst that ignores slow mode.
            if (currentDay >= data.getNextShowerDay() && (NIGHT_END - dayTime) > SHOWER_START_MIN_REMAINING_NIGHT_TICKS) {
                double[] showerDirection = StarSpawner.pickShowerDirection(rand);
                data.startMeteorShower(config.getShowerDuration(), showerDirection[0], showerDirection[1]);
                Celestia.LOGGER.info("[Celestia] Lluvia de estrellas iniciada. Direccion: ({}, {})",
                        String.format("%.2f", showerDirection[0]),
                        String.format("%.2f", showerDirection[1]));

                int burstCount = randomBetween(rand, config.getOccasionalBurstMin(), config.getOccasionalBurstMax());
                spawnBurst(world, true, showerDirection[0], showerDirection[1], burstCount);
            } else {
                // With no shower due, ambient chances are divided by the moon multiplier, so
                // higher multipliers fire more often. Bursts bypass slow mode, while clusters go
                // through requestStars.
                if (shouldTrigger(rand, adjustedChance(config.getOccasionalBurstChance(), moonMultiplier))) {
                    double[] ambientDirection = StarSpawner.pickSporadicDirection(rand);
                    int burstCount = randomBetween(rand, config.getOccasionalBurstMin(), config.getOccasionalBurstMax());
                    spawnBurst(world, true, ambientDirection[0], ambientDirection[1], burstCount);
                } else if (shouldTrigger(rand, adjustedChance(config.getNormalClusterChance(), moonMultiplier))) {
                    double[] ambientDirection = StarSpawner.pickSporadicDirection(rand);
                    int count = randomBetween(rand, config.getNormalClusterMin(), config.getNormalClusterMax());
                    requestStars(world, data, true, ambientDirection[0], ambientDirection[1], count);
                }
            }
        }
    }

    public static void handleWish(ServerPlayer player) {
        ServerLevel world = (ServerLevel) player.m_9236_();
        long currentDay = world.m_46468_() / 24000L;
        // Day number is world time / 24000. A stored day that differs, e.g. yesterday's, lets the
        // wish through.
        Long previousDay = LAST_WISH_DAY_BY_PLAYER.get(player.m_20148_());
        // One wish per player per in-game day
        if (previousDay != null && previousDay == currentDay) return;

        LAST_WISH_DAY_BY_PLAYER.put(player.m_20148_(), currentDay);
        // Records the day before applying the effect: an f_19621_ effect for 1200 ticks at
        // amplifier 0.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19621_, WISH_LUCK_DURATION_TICKS, 0, false, true, true));
        CelestiaAdvancements.grantMakeWish(player);
    }

    private static void onEndTick(ServerLevel world) {
        // Nothing happens in this dimension while its player list is empty.
        if (world.m_6907_().isEmpty()) return;

        RandomSource rand = world.m_213780_();
        ServerCelestiaConfig config = ServerCelestiaConfig.get();
        // Cluster and single star are exclusive within a tick: the single roll only happens when
        // the cluster roll fails.
        if (shouldTrigger(rand, config.getEndClusterChance())) {
            int count = randomBetween(rand, config.getEndClusterMin(), config.getEndClusterMax());
            for (int i = 0; i < count; i++) {
                spawnEndStar(world, rand);
            }
            return;
        }

        if (shouldTrigger(rand, config.getEndStarChance())) {
            spawnEndStar(world, rand);
        }
    }

    public static int requestStars(ServerLevel world, CelestiaWorldData data, boolean isShower, double radiantX, double radiantZ, int count) {
        // A non-positive count returns 0 before anything is queued or synced.
        if (count <= 0) return 0;

        // Without slow mode the return value is the number actually spawned; with slow mode it is
        // the requested count, whether or not any star was released.
        if (!data.isSlowModeEnabled()) {
            return spawnBurst(world, isShower, radiantX, radiantZ, count);
        }

        if (isShower) {
            data.queueShowerStars(count, radiantX, radiantZ);
        } else {
            data.queueSporadicStars(count);
        }

        // Tries to release one queued star right away when the cooldown allows, then pushes the
        // new queue sizes to players. Only the world tick counts the cooldown down.
        if (data.getSlowModeCooldown() <= 0) tickQueuedStars(world, data);
        syncSlowModeToPlayers(world);
        return count;
    }

    /**
     * Nightly stars use the moon-biased color path instead of StarSpawner's plain spawn. Both
     * branches report 1 in slow mode even when the star is only queued.
     */
    private static int requestNightlyStar(ServerLevel world, CelestiaWorldData data, RandomSource rand, int moonPhaseIndex) {
        if (!data.isSlowModeEnabled()) {
            return spawnMoonBiasedSporadicStar(world, rand, moonPhaseIndex) ? 1 : 0;
        }

        // If the cooldown is ready but the spawn fails, the star falls through to the sporadic
        // queue instead of being lost.
        if (data.getSlowModeCooldown() <= 0 && spawnMoonBiasedSporadicStar(world, rand, moonPhaseIndex)) {
            data.setSlowModeCooldown(data.getSlowModeInterval());
            syncSlowModeToPlayers(world);
            return 1;
        }

        data.queueSporadicStars(1);
        syncSlowModeToPlayers(world);
        return 1;
    }

    /**
     * Public entry that spawns all stars directly, even when slow mode is on.
     */
    public static int spawnInstantBurst(ServerLevel world, boolean isShower, double radiantX, double radiantZ, int count) {
        return spawnBurst(world, isShower, radiantX, radiantZ, count);
    }

    public static void syncSlowModeToPlayers(ServerLevel world) {
        CelestiaWorldData data = CelestiaWorldData.get(world);
        ServerStatusPacket packet = statusPacket(data);
        // Updates the cache so the periodic change check does not resend the same state.
        LAST_STATUS_BY_WORLD.put(statusCacheKey(world), packet);

        for (ServerPlayer player : world.m_6907_()) {
            CelestiaPlatform.sendStatusToPlayer(player, packet);
        }
    }

    public static void syncSlowModeToPlayer(ServerPlayer player) {
        // Sends to one player without touching the per-dimension cache.
        if (player.m_9236_() instanceof ServerLevel world) {
            CelestiaWorldData data = CelestiaWorldData.get(world);
            CelestiaPlatform.sendStatusToPlayer(player, statusPacket(data));
        }
    }

    private static void syncSlowModeToPlayersIfChanged(ServerLevel world, CelestiaWorldData data) {
        ServerStatusPacket packet = statusPacket(data);
        String cacheKey = statusCacheKey(world);
        ServerStatusPacket lastPacket = LAST_STATUS_BY_WORLD.get(cacheKey);
        // Unchanged status sends nothing, so players are only updated on real change.
        if (packet.equals(lastPacket)) return;

        LAST_STATUS_BY_WORLD.put(cacheKey, packet);
        for (ServerPlayer player : world.m_6907_()) {
            CelestiaPlatform.sendStatusToPlayer(player, packet);
        }
    }

    private static int tickQueuedStars(ServerLevel world, CelestiaWorldData data) {
        if (!data.isSlowModeEnabled()) return 0;

        // tickSlowModeCooldown advances the cooldown and returns what remains; any value above 0
        // ends this call.
        int cooldown = data.tickSlowModeCooldown();
        if (cooldown > 0) return 0;

        // Sporadic stars take priority. If their spawn yields nothing, the same call goes on to
        // try the shower queue.
        if (data.getQueuedSporadicStars() > 0) {
            int release = slowModeReleaseCount(world, data.getQueuedSporadicStars());
            int moonPhaseIndex = moonPhase(world.m_46468_() / 24000L);
            // Only the count actually spawned is taken from the queue, and the cooldown restarts
            // at the slow-mode interval only on success.
            int spawnedCount = release == 2
                    ? spawnMoonBiasedTrailingPair(world, moonPhaseIndex)
                    : (spawnMoonBiasedSporadicStar(world, world.m_213780_(), moonPhaseIndex) ? 1 : 0);
            if (spawnedCount > 0) {
                consumeQueuedSporadicStars(data, spawnedCount);
                data.setSlowModeCooldown(data.getSlowModeInterval());
                return spawnedCount;
            }
        }

        // Queued shower stars reuse the single radiant stored with the queue.
        if (data.getQueuedShowerStars() > 0) {
            int release = slowModeReleaseCount(world, data.getQueuedShowerStars());
            int spawnedCount = release == 2
                    ? StarSpawner.spawnTrailingPair(world, true, data.getQueuedShowerRadiantX(), data.getQueuedShowerRadiantZ())
                    : (StarSpawner.spawnStar(world, true, data.getQueuedShowerRadiantX(), data.getQueuedShowerRadiantZ()) ? 1 : 0);
            if (spawnedCount > 0) {
                consumeQueuedShowerStars(data, spawnedCount);
                data.setSlowModeCooldown(data.getSlowModeInterval());
                return spawnedCount;
            }
        }

        return 0;
    }

    // Releases two stars at once with a 1 in SLOW_MODE_PAIR_CHANCE chance when enough are queued
    private static int slowModeReleaseCount(ServerLevel world, int queuedStars) {
        // A single queued star always releases alone.
        if (queuedStars < 2) return 1;
        // Rolls with a bound of 4, so one roll value in four yields a pair.
        return world.m_213780_().m_188503_(SLOW_MODE_PAIR_CHANCE) == 0 ? 2 : 1;
    }

    /**
     * Removes one queued shower star per spawned star, so a pair consumes two.
     */
    private static void consumeQueuedShowerStars(CelestiaWorldData data, int count) {
        for (int i = 0; i < count; i++) {
            data.consumeQueuedShowerStar();
        }
    }

    private static void consumeQueuedSporadicStars(CelestiaWorldData data, int count) {
        for (int i = 0; i < count; i++) {
            data.consumeQueuedSporadicStar();
        }
    }

    /**
     * Returns how many spawnStar calls succeeded, which can be fewer than count.
     */
    private static int spawnBurst(ServerLevel world, boolean isShower, double radiantX, double radiantZ, int count) {
        int spawned = 0;
        for (int i = 0; i < count; i++) {
            if (StarSpawner.spawnStar(world, isShower, radiantX, radiantZ)) {
                spawned++;
            }
        }
        return spawned;
    }

    private static boolean spawnEndStar(ServerLevel world, RandomSource rand) {
        float[] color = END_STAR_COLORS[rand.m_188503_(END_STAR_COLORS.length)];
        // Scale is 1.25 plus 1.65 times the m_188501_() draw, e.g. a draw of 0.5 gives 2.075.
        float scale = 1.25F + rand.m_188501_() * 1.65F;
        return StarSpawner.spawnStar(world, false, 0.0, 0.0, color, scale);
    }

    /**
     * The color may be null from moonBiasedColor, and that null is passed straight to StarSpawner.
     */
    private static boolean spawnMoonBiasedSporadicStar(ServerLevel world, RandomSource rand, int moonPhaseIndex) {
        return StarSpawner.spawnStar(
                world,
                false,
                0.0,
                0.0,
                moonBiasedColor(rand, moonPhaseIndex),
                -1.0F
        );
    }

    private static int spawnMoonBiasedTrailingPair(ServerLevel world, int moonPhaseIndex) {
        RandomSource rand = world.m_213780_();
        float[] moonColor = moonBiasedColor(rand, moonPhaseIndex);
        // With no override the spawner's own pair routine is used; otherwise two separate spawns
        // share one color and may yield 0, 1 or 2.
        if (moonColor == null) {
            return StarSpawner.spawnTrailingPair(world, false, 0.0, 0.0);
        }

        int spawned = 0;
        for (int i = 0; i < 2; i++) {
            if (StarSpawner.spawnStar(world, false, 0.0, 0.0, moonColor, -1.0F)) {
                spawned++;
            }
        }

        return spawned;
    }

    // Returns a phase-dependent color override, or null to let the spawner pick the color
    private static float[] moonBiasedColor(RandomSource rand, int moonPhaseIndex) {
        return switch (moonPhaseIndex) {
            // Index 4 overrides on a draw below 35 out of 100 and picks colorAt(3) or colorAt(6)
            // by m_188499_(). Index 0 overrides below 24, indexes 1 and 7 and indexes 3 and 5
            // below 20, and indexes 2 and 6 never do.
            case 4 -> rand.m_188503_(100) < 35 ? StarSpawner.colorAt(rand.m_188499_() ? 3 : 6) : null;
            case 0 -> rand.m_188503_(100) < 24 ? StarSpawner.colorAt(rand.m_188499_() ? 0 : 1) : null;
            case 1, 7 -> rand.m_188503_(100) < 20 ? StarSpawner.colorAt(0) : null;
            case 3, 5 -> rand.m_188503_(100) < 20 ? StarSpawner.colorAt(3) : null;
            default -> null;
        };
    }

    private static void applyServerDefaults(CelestiaWorldData data, ServerCelestiaConfig config) {
        // Applied once per world data. Later config edits do not overwrite values stored in the
        // world.
        if (data.isServerConfigApplied()) return;
        data.setSlowModeEnabled(config.isSlowModeDefault());
        data.setSlowModeInterval(config.getSlowModeInterval());
        data.markServerConfigApplied();
    }

    /**
     * Snapshot of slow-mode state and both queue sizes, used for sending and for change detection.
     */
    private static ServerStatusPacket statusPacket(CelestiaWorldData data) {
        return new ServerStatusPacket(
                data.isSlowModeEnabled(),
                data.getSlowModeInterval(),
                data.getQueuedShowerStars(),
                data.getQueuedSporadicStars()
        );
    }

    /**
     * Adds min to a draw bounded by max - min + 1, e.g. min 2 and max 5 use a bound of 4.
     */
    private static int randomBetween(RandomSource rand, int min, int max) {
        return min + rand.m_188503_(max - min + 1);
    }

    /**
     * A chance of 0 or less never fires and skips the draw, so non-positive config values disable
     * the event; otherwise it fires when the draw is 0.
     */
    private static boolean shouldTrigger(RandomSource rand, int chance) {
        return chance > 0 && rand.m_188503_(chance) == 0;
    }

    private static int adjustedChance(int baseChance, double multiplier) {
        if (baseChance <= 0) return 0;
        // Dividing the denominator raises the odds. Base 200 at index 4 gives round(148.1) = 148,
        // at index 0 round(285.7) = 286, and the result never drops below 1.
        return Math.max(1, (int) Math.round(baseChance / multiplier));
    }

    /**
     * Clamped to at least 1, so even a configured 0 yields one star.
     */
    private static int scaledCount(int baseCount, double multiplier) {
        return Math.max(1, (int) Math.round(baseCount * multiplier));
    }

    private static double moonSpawnMultiplier(int moonPhaseIndex) {
        return switch (moonPhaseIndex) {
            case 4 -> 1.35;
            case 3, 5 -> 1.15;
            case 1, 7 -> 0.85;
            case 0 -> 0.7;
            default -> 1.0;
        };
    }

    /**
     * Uses the string form of the dimension key's m_135782_(), so each dimension keeps its own
     * cached packet.
     */
    private static String statusCacheKey(ServerLevel world) {
        return world.m_46472_().m_135782_().toString();
    }

    /**
     * floorMod keeps the index in 0..7 for negative days too, e.g. day -1 gives 7.
     */
    private static int moonPhase(long currentDay) {
        return (int) Math.floorMod(currentDay, 8L);
    }
}
