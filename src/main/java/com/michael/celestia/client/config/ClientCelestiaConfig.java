/*
 * Keeps the client's visual and singleplayer slow-mode settings in one eagerly built instance
 * backed by a properties file in the platform config directory. Every getter first calls
 * reloadIfChanged, which compares the file's modification time with the one recorded after the
 * last load or save and reloads on any difference, so hand edits take effect without a restart.
 * Every setter stores its value and rewrites the whole file through save, which records the new
 * time so the next getter does not reread its own write. The trail getters turn the chosen
 * TrailDetail into node counts, spacing and durations.
 */
package com.michael.celestia.client.config;

import com.michael.celestia.logic.CelestiaWorldData;
import com.michael.celestia.platform.CelestiaPlatform;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.Properties;

import net.minecraft.util.Mth;

public class ClientCelestiaConfig {
    public enum TrailDetail {
        LOW,
        BALANCED,
        HIGH,
        MAXIMUM;

        /**
         * Parses a stored or typed detail name, with null and any unrecognised text yielding
         * MAXIMUM, so a damaged entry falls back to the richest trail. For example " Balanced"
         * becomes "balanced" and matches BALANCED, and "maximum-cinematic" becomes
         * "maximum_cinematic" and hits the alias check.
         */
        public static TrailDetail fromName(String value) {
            if (value == null) return MAXIMUM;

            String normalized = value.trim().toLowerCase(Locale.ROOT)
                    .replace(' ', '_')
                    .replace('-', '_');

            // Aliases that also map to Maximum detail.
            if (normalized.equals("max")
                    || normalized.equals("maximum_cinematic")
                    || normalized.equals("maximo_cinematico")) {
                return MAXIMUM;
            }

            // Matching ignores case, so both the lowercase form written by save and an upper-case
            // enum name are accepted.
            for (TrailDetail detail : values()) {
                if (detail.name().equalsIgnoreCase(normalized)) return detail;
            }

            return MAXIMUM;
        }
    }

    private static final String FILE_NAME = "celestia-client.properties";
    /**
     * Created when the class initialises, so the constructor's load runs once before any getter
     * and reads or creates the file at that moment.
     */
    private static final ClientCelestiaConfig INSTANCE = new ClientCelestiaConfig();

    private float localVisualPower = 1.0F;
    private TrailDetail trailDetail = TrailDetail.MAXIMUM;
    private boolean glowEnabled = true;
    private int maxConcurrentStars = 8;
    private boolean singleplayerSlowModeEnabled = false;
    private int singleplayerSlowModeInterval = CelestiaWorldData.DEFAULT_SLOW_MODE_INTERVAL;
    /**
     * Set by the last successful load or save. The initial -1 equals what modifiedMillis returns
     * for a missing file, so if the first save fails, reloadIfChanged sees no change and does not
     * retry load on every call.
     */
    private long lastLoadedModifiedMillis = -1L;

    private ClientCelestiaConfig() {
        load();
    }

    public static ClientCelestiaConfig get() {
        return INSTANCE;
    }

    public float getLocalVisualPower() {
        reloadIfChanged();
        return localVisualPower;
    }

    public void setLocalVisualPower(float localVisualPower) {
        // save writes this value with two decimals, so 1.237 is stored as "1.24". The field keeps
        // what it holds until a later reload reads the rounded text.
        this.localVisualPower = Mth.m_14036_(localVisualPower, 0.5F, 2.0F);
        // Setters do not reload first, so save writes every in-memory field and replaces any
        // outside edit made since the last reload.
        save();
    }

    public TrailDetail getTrailDetail() {
        reloadIfChanged();
        return trailDetail;
    }

    public void setTrailDetail(TrailDetail trailDetail) {
        this.trailDetail = trailDetail;
        save();
    }

    public boolean isGlowEnabled() {
        reloadIfChanged();
        return glowEnabled;
    }

    public void setGlowEnabled(boolean glowEnabled) {
        this.glowEnabled = glowEnabled;
        save();
    }

    public int getMaxConcurrentStars() {
        reloadIfChanged();
        return maxConcurrentStars;
    }

    public void setMaxConcurrentStars(int maxConcurrentStars) {
        this.maxConcurrentStars = Mth.m_14045_(maxConcurrentStars, 1, 32);
        save();
    }

    public boolean isSingleplayerSlowModeEnabled() {
        reloadIfChanged();
        return singleplayerSlowModeEnabled;
    }

    public void setSingleplayerSlowModeEnabled(boolean singleplayerSlowModeEnabled) {
        this.singleplayerSlowModeEnabled = singleplayerSlowModeEnabled;
        save();
    }

    public int getSingleplayerSlowModeInterval() {
        reloadIfChanged();
        return singleplayerSlowModeInterval;
    }

    public void setSingleplayerSlowModeInterval(int singleplayerSlowModeInterval) {
        this.singleplayerSlowModeInterval = Mth.m_14045_(singleplayerSlowModeInterval, CelestiaWorldData.MIN_SLOW_MODE_INTERVAL, CelestiaWorldData.MAX_SLOW_MODE_INTERVAL);
        save();
    }

    /**
     * Calls each setter on the world data only when its value differs, so data that already
     * matches receives no setter call.
     */
    public void applySingleplayerSlowMode(CelestiaWorldData data) {
        reloadIfChanged();
        if (data.isSlowModeEnabled() != singleplayerSlowModeEnabled) {
            data.setSlowModeEnabled(singleplayerSlowModeEnabled);
        }
        if (data.getSlowModeInterval() != singleplayerSlowModeInterval) {
            data.setSlowModeInterval(singleplayerSlowModeInterval);
        }
    }

    public boolean isCinematicTrail() {
        reloadIfChanged();
        return trailDetail == TrailDetail.MAXIMUM;
    }

    /**
     * Node count grows with quadSize by a per-level factor up to a cap. For quadSize 2, BALANCED
     * gives min(10, 8+2)=10, HIGH gives min(16, 10+4)=14 and MAXIMUM gives min(260, 180+24)=204,
     * and MAXIMUM reaches 260 from quadSize about 6.67. Math.max(0, ...) keeps a negative quadSize
     * from going below the base count.
     */
    public int getTrailNodeLimit(float quadSize) {
        reloadIfChanged();
        return switch (trailDetail) {
            case LOW -> 5;
            case BALANCED -> Math.min(10, 8 + Math.max(0, (int) (quadSize * 1.4F)));
            case HIGH -> Math.min(16, 10 + Math.max(0, (int) (quadSize * 2.2F)));
            case MAXIMUM -> Math.min(260, 180 + Math.max(0, (int) (quadSize * 12.0F)));
        };
    }

    public double getTrailNodeSpacing() {
        reloadIfChanged();
        return switch (trailDetail) {
            case LOW -> 0.62;
            case BALANCED -> 0.40;
            case HIGH -> 0.28;
            case MAXIMUM -> 0.045;
        };
    }

    /**
     * Same shape as getTrailNodeLimit. For quadSize 2, BALANCED gives 12+4=16, HIGH gives 16+5=21
     * and MAXIMUM gives 52+8=60, and MAXIMUM hits its 78 cap from quadSize 6.5.
     */
    public int getTrailDuration(float quadSize) {
        reloadIfChanged();
        return switch (trailDetail) {
            case LOW -> 8;
            case BALANCED -> Math.min(18, 12 + Math.max(0, (int) (quadSize * 2.0F)));
            case HIGH -> Math.min(26, 16 + Math.max(0, (int) (quadSize * 2.5F)));
            case MAXIMUM -> Math.min(78, 52 + Math.max(0, (int) (quadSize * 4.0F)));
        };
    }

    /**
     * Any change of time, newer or older, triggers a load. So does a recorded file vanishing,
     * because its time becomes -1, and load then recreates it from the current fields.
     */
    public void reloadIfChanged() {
        Path path = configPath();
        long modified = modifiedMillis(path);
        if (modified != lastLoadedModifiedMillis) load();
    }

    /**
     * A missing file is written from the current field values instead of read, which writes the
     * defaults on first run. Each key is parsed on its own with its own fallback, so one bad or
     * absent entry resets only that setting.
     */
    private void load() {
        Path path = configPath();
        if (!Files.exists(path)) {
            save();
            return;
        }

        Properties properties = new Properties();
        try (InputStream stream = Files.newInputStream(path)) {
            properties.load(stream);

            localVisualPower = Mth.m_14036_(parseFloat(properties.getProperty("localVisualPower"), 1.0F), 0.5F, 2.0F);
            trailDetail = TrailDetail.fromName(properties.getProperty("trailDetail"));
            glowEnabled = parseBoolean(properties.getProperty("glowEnabled"), true);
            maxConcurrentStars = Mth.m_14045_(parseInt(properties.getProperty("maxConcurrentStars"), 8), 1, 32);
            singleplayerSlowModeEnabled = parseBoolean(properties.getProperty("singleplayerSlowModeEnabled"), false);
            singleplayerSlowModeInterval = Mth.m_14045_(parseInt(properties.getProperty("singleplayerSlowModeInterval"), CelestiaWorldData.DEFAULT_SLOW_MODE_INTERVAL),
                    CelestiaWorldData.MIN_SLOW_MODE_INTERVAL, CelestiaWorldData.MAX_SLOW_MODE_INTERVAL);
            // The time is recorded only after every key was read. On an IOException the catch
            // rewrites the file with the current values, and save records that write's time
            // instead.
            lastLoadedModifiedMillis = modifiedMillis(path);
        } catch (IOException ignored) {
            // Se a leitura falhar, regrava o arquivo com os valores atuais.
            save();
        }
    }

    /**
     * Writes all six settings together, so any setter persists every field. A failure is swallowed
     * and leaves lastLoadedModifiedMillis unchanged, so the next getter still compares against the
     * old time.
     */
    private void save() {
        Path path = configPath();
        Properties properties = new Properties();
        // Locale.ROOT keeps the decimal separator a period, which Float.parseFloat in load reads
        // back.
        properties.setProperty("localVisualPower", String.format(Locale.ROOT, "%.2f", localVisualPower));
        // Lowercase names round-trip through TrailDetail.fromName, which matches ignoring case.
        properties.setProperty("trailDetail", trailDetail.name().toLowerCase(Locale.ROOT));
        properties.setProperty("glowEnabled", Boolean.toString(glowEnabled));
        properties.setProperty("maxConcurrentStars", Integer.toString(maxConcurrentStars));
        properties.setProperty("singleplayerSlowModeEnabled", Boolean.toString(singleplayerSlowModeEnabled));
        properties.setProperty("singleplayerSlowModeInterval", Integer.toString(singleplayerSlowModeInterval));

        try {
            // Creates the parent directories first, so the write also works when the config
            // directory does not exist yet.
            Files.createDirectories(path.getParent());
            try (OutputStream stream = Files.newOutputStream(path)) {
                properties.store(stream, "Celestia client visual settings");
            }
            lastLoadedModifiedMillis = modifiedMillis(path);
        } catch (IOException ignored) {
            // A configuração visual não deve travar o jogo se a escrita falhar.
        }
    }

    private static Path configPath() {
        return CelestiaPlatform.getConfigDir().resolve(FILE_NAME);
    }

    /**
     * Returns -1 both for a missing file and for an unreadable time, so reloadIfChanged cannot
     * tell those two cases apart.
     */
    private static long modifiedMillis(Path path) {
        try {
            return Files.exists(path) ? Files.getLastModifiedTime(path).toMillis() : -1L;
        } catch (IOException ignored) {
            return -1L;
        }
    }

    private static float parseFloat(String value, float fallback) {
        if (value == null) return fallback;
        try { return Float.parseFloat(value); } catch (NumberFormatException ignored) { return fallback; }
    }

    /**
     * The value is not trimmed, so "8 " falls back just as a non-number does.
     */
    private static int parseInt(String value, int fallback) {
        if (value == null) return fallback;
        try { return Integer.parseInt(value); } catch (NumberFormatException ignored) { return fallback; }
    }

    /**
     * Unlike the numeric parsers, this trims and lowercases, and it accepts on/off, yes/no and 1/0
     * besides true/false. Anything else gives the fallback.
     */
    private static boolean parseBoolean(String value, boolean fallback) {
        if (value == null) return fallback;
        return switch (value.trim().toLowerCase(Locale.ROOT)) {
            case "true", "on", "yes", "1" -> true;
            case "false", "off", "no", "0" -> false;
            default -> fallback;
        };
    }
}
