package com.michael.celestia.logic;

import com.michael.celestia.networking.StarSpawnPacket;
import com.michael.celestia.platform.CelestiaPlatform;

import java.util.List;
import java.util.Locale;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

/**
 * Builds shooting stars on the server and sends one packet per player in the level, each placed
 * in that player's own sky.
 */
public final class StarSpawner {
    /**
     * Palette order matters: ServerEvents biases full-moon nights towards indexes 0 and 1 (pale)
     * and new-moon nights towards 3 and 6 (deep colours).
     */
    private static final String[] COLOR_KEYS = {"white", "pale_blue", "gold", "blue", "green", "pink", "violet", "orange"};
    private static final float[][] COLORS = {
            {1.0F, 1.0F, 1.0F},
            {0.78F, 0.88F, 1.0F},
            {1.0F, 0.85F, 0.45F},
            {0.3F, 0.5F, 1.0F},
            {0.45F, 1.0F, 0.6F},
            {1.0F, 0.55F, 0.8F},
            {0.6F, 0.3F, 1.0F},
            {1.0F, 0.55F, 0.25F}
    };
    /**
     * ClientPacketHandler samples the path over this many ticks of velocity.
     */
    public static final int PATH_TICKS = 42;
    /**
     * Ticks by which the second star of a pair trails the first along the same path.
     */
    private static final int PAIR_GAP_TICKS = 5;

    private StarSpawner() {
    }

    /**
     * Everything that makes one star, drawn once so that every player sees the same kind of star
     * on the same course relative to their eyes.
     */
    private record Star(float[] color, float scale, double dirX, double dirZ, double speed, double drop,
                        double height, double side, double along) {
        Star follower() {
            return new Star(color, scale * 0.8F, dirX, dirZ, speed, drop, height, side, along);
        }
    }

    public static boolean spawnStar(ServerLevel world, boolean isShower, double radiantX, double radiantZ) {
        return spawnStar(world, isShower, radiantX, radiantZ, null, -1.0F);
    }

    /**
     * A null colour picks one from the palette; a scale of 0 or less picks a random one. The scale
     * is then multiplied by the world's visual power. False when nobody is in the level.
     */
    public static boolean spawnStar(ServerLevel world, boolean isShower, double radiantX, double radiantZ, float[] color, float scale) {
        return send(world, plan(world, isShower, radiantX, radiantZ, color, scale), 0);
    }

    /**
     * Two stars of one colour, the second following the first along its path. Returns how many
     * went out.
     */
    public static int spawnTrailingPair(ServerLevel world, boolean isShower, double radiantX, double radiantZ) {
        Star leader = plan(world, isShower, radiantX, radiantZ, null, -1.0F);
        if (!send(world, leader, 0)) return 0;
        return send(world, leader.follower(), PAIR_GAP_TICKS) ? 2 : 1;
    }

    public static double[] pickShowerDirection(RandomSource random) {
        return randomDirection(random);
    }

    public static double[] pickSporadicDirection(RandomSource random) {
        return randomDirection(random);
    }

    public static String[] colorKeys() {
        return COLOR_KEYS.clone();
    }

    public static int colorCount() {
        return COLORS.length;
    }

    public static float[] colorAt(int index) {
        return COLORS[index].clone();
    }

    public static float[] colorByKey(String key) {
        for (int i = 0; i < COLOR_KEYS.length; i++) {
            if (COLOR_KEYS[i].equals(key.toLowerCase(Locale.ROOT))) return colorAt(i);
        }
        return null;
    }

    private static Star plan(ServerLevel world, boolean isShower, double radiantX, double radiantZ, float[] color, float scale) {
        RandomSource random = world.m_213780_();
        float[] starColor = color != null ? color : colorAt(random.m_188503_(COLORS.length));
        float baseScale = scale > 0.0F ? scale : 0.75F + random.m_188501_() * 0.9F;
        double[] direction = isShower ? showerCourse(random, radiantX, radiantZ) : randomDirection(random);
        return new Star(
                starColor,
                baseScale * CelestiaWorldData.get(world).getVisualPower(),
                direction[0],
                direction[1],
                1.6D + random.m_188500_() * 0.9D,
                0.06D + random.m_188500_() * 0.12D,
                55.0D + random.m_188500_() * 30.0D,
                (random.m_188500_() - 0.5D) * 80.0D,
                (random.m_188500_() - 0.5D) * 40.0D
        );
    }

    /**
     * The middle of the path sits high above the player's eye, shifted sideways and along the
     * course, so that the whole path crosses that player's sky.
     */
    private static boolean send(ServerLevel world, Star star, int delayTicks) {
        List<ServerPlayer> players = world.m_6907_();
        if (players.isEmpty()) return false;

        double velY = -star.speed() * star.drop();
        double halfPath = PATH_TICKS / 2.0D + delayTicks;
        for (ServerPlayer player : players) {
            Vec3 eye = player.m_146892_();
            double midX = eye.m_7096_() - star.dirZ() * star.side() + star.dirX() * star.along();
            double midZ = eye.m_7094_() + star.dirX() * star.side() + star.dirZ() * star.along();
            CelestiaPlatform.sendToPlayer(player, new StarSpawnPacket(
                    midX - star.dirX() * star.speed() * halfPath,
                    eye.m_7098_() + star.height() - velY * halfPath,
                    midZ - star.dirZ() * star.speed() * halfPath,
                    star.dirX() * star.speed(),
                    velY,
                    star.dirZ() * star.speed(),
                    star.color()[0],
                    star.color()[1],
                    star.color()[2],
                    star.scale()
            ));
        }
        grantLookUp(world, players);
        return true;
    }

    /**
     * Each player is asked once: those already recorded in CelestiaLookUpData are skipped.
     */
    private static void grantLookUp(ServerLevel world, List<ServerPlayer> players) {
        CelestiaLookUpData lookUpData = CelestiaLookUpData.get(world);
        List<ServerPlayer> newPlayers = players.stream()
                .filter(player -> !lookUpData.hasGranted(player.m_20148_()))
                .toList();
        if (newPlayers.isEmpty()) return;
        CelestiaAdvancements.grantLookUp(newPlayers);
        newPlayers.forEach(player -> lookUpData.markGranted(player.m_20148_()));
    }

    /**
     * A shower star flies along its radiant with a little spread; a zero radiant gives a random
     * course.
     */
    private static double[] showerCourse(RandomSource random, double radiantX, double radiantZ) {
        if (radiantX * radiantX + radiantZ * radiantZ < 1.0E-6D) return randomDirection(random);
        double angle = Math.atan2(radiantZ, radiantX) + random.m_188583_() * 0.12D;
        return new double[] {Math.cos(angle), Math.sin(angle)};
    }

    private static double[] randomDirection(RandomSource random) {
        double angle = random.m_188500_() * Math.PI * 2.0D;
        return new double[] {Math.cos(angle), Math.sin(angle)};
    }
}
