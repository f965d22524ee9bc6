/*
 * Holds the server's spawn-tuning numbers for nightly stars, clusters, bursts, showers and the End
 * in one shared instance backed by a properties file in the platform config directory. get()
 * compares the file's last-modified time with the time recorded at the last load or save and
 * reloads on any difference, so edits to the file apply on the next call. load() parses each key
 * with a fallback, writes a file when none exists or it can't be read, and rewrites older files
 * that lack some keys. save() records the new timestamp so its own write doesn't trigger a reload.
 */
package com.michael.celestia.config;

import com.michael.celestia.logic.CelestiaWorldData;
import com.michael.celestia.platform.CelestiaPlatform;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.minecraft.util.Mth;

public class ServerCelestiaConfig {
    private static final String FILE_NAME = "celestia-server.properties";
    /**
     * Built eagerly at class initialization; the private constructor runs load(), so the first
     * access either reads the file or creates it.
     */
    private static final ServerCelestiaConfig INSTANCE = new ServerCelestiaConfig();

    /**
     * These initial values are what save() writes when no file exists yet, and they match the
     * fallbacks used in load().
     */
    private boolean slowModeDefault = false;
    private int slowModeInterval = CelestiaWorldData.DEFAULT_SLOW_MODE_INTERVAL;
    private int nightlyStarMin = 6;
    private int nightlyStarMax = 14;
    private int nightlyFirstStarWindow = 700;
    private int nightlyStarMinSpacing = 500;
    private int nightlyStarCatchUpWindow = 200;
    private int normalClusterChance = 12000;
    private int normalClusterMin = 3;
    private int normalClusterMax = 6;
    private int occasionalBurstChance = 9000;
    private int occasionalBurstMin = 4;
    private int occasionalBurstMax = 20;
    private int showerStarChance = 55;
    private int showerClusterChance = 900;
    private int showerClusterMin = 5;
    private int showerClusterMax = 20;
    private int showerDuration = 4800;
    private int endStarChance = 315;
    private int endClusterChance = 1200;
    private int endClusterMin = 2;
    private int endClusterMax = 5;
    /**
     * -1 means no timestamp is known, which is also what modifiedMillis() returns for a missing
     * file or a failed read, so a missing file that could not be created does not reload on every
     * call.
     */
    private long lastLoadedModifiedMillis = -1L;

    private ServerCelestiaConfig() {
        load();
    }

    /**
     * Each call costs one file-metadata lookup, because the freshness check runs before returning
     * the instance.
     */
    public static ServerCelestiaConfig get() {
        INSTANCE.reloadIfChanged();
        return INSTANCE;
    }

    public void reloadIfChanged() {
        Path path = configPath();
        long modifiedMillis = modifiedMillis(path);
        // Inequality rather than "newer than" is used, so a file replaced by one with an older
        // timestamp, or deleted (time -1), still triggers load().
        if (modifiedMillis != this.lastLoadedModifiedMillis) {
            this.load();
        }
    }

    public boolean isSlowModeDefault() { return slowModeDefault; }
    public int getSlowModeInterval() { return slowModeInterval; }
    public int getOccasionalBurstChance() { return occasionalBurstChance; }
    public int getNightlyStarMin() { return nightlyStarMin; }
    public int getNightlyStarMax() { return nightlyStarMax; }
    public int getNightlyFirstStarWindow() { return nightlyFirstStarWindow; }
    public int getNightlyStarMinSpacing() { return nightlyStarMinSpacing; }
    public int getNightlyStarCatchUpWindow() { return nightlyStarCatchUpWindow; }
    public int getNormalClusterChance() { return normalClusterChance; }
    public int getNormalClusterMin() { return normalClusterMin; }
    public int getNormalClusterMax() { return normalClusterMax; }
    public int getOccasionalBurstMin() { return occasionalBurstMin; }
    public int getOccasionalBurstMax() { return occasionalBurstMax; }
    public int getShowerStarChance() { return showerStarChance; }
    public int getShowerClusterChance() { return showerClusterChance; }
    public int getShowerClusterMin() { return showerClusterMin; }
    public int getShowerClusterMax() { return showerClusterMax; }
    public int getShowerDuration() { return showerDuration; }
    public int getEndStarChance() { return endStarChance; }
    public int getEndClusterChance() { return endClusterChance; }
    public int getEndClusterMin() { return endClusterMin; }
    public int getEndClusterMax() { return endClusterMax; }

    private void load() {
        Path path = configPath();
        // With no file, the current field values are written out and kept as they are: defaults on
        // the first run, the last loaded values if the file was later deleted.
        if (!Files.exists(path)) {
            this.save();
            return;
        }

        Properties properties = new Properties();
        try (InputStream inputStream = Files.newInputStream(path)) {
            properties.load(inputStream);
        } catch (IOException ignored) {
            // An unreadable file is overwritten with the current in-memory values, and parsing is
            // skipped.
            save();
            return;
        }

        // Computed from the raw properties before any field changes, so it reflects what the file
        // actually contained.
        boolean missingNewKeys = isMissingNewKeys(properties);
        this.slowModeDefault = parseBoolean(properties.getProperty("slowModeDefault"), false);
        this.slowModeInterval = Mth.m_14045_(parseInt(properties.getProperty("slowModeInterval"), CelestiaWorldData.DEFAULT_SLOW_MODE_INTERVAL),
                CelestiaWorldData.MIN_SLOW_MODE_INTERVAL, CelestiaWorldData.MAX_SLOW_MODE_INTERVAL);
        this.nightlyStarMin = Mth.m_14045_(parseInt(properties.getProperty("nightlyStarMin"), 6), 1, 100);
        // The lower argument is nightlyStarMin as assigned on the line above, so each *Min line
        // must stay before its *Max line; the same pairing holds for the cluster, burst, shower
        // and End ranges.
        this.nightlyStarMax = Mth.m_14045_(parseInt(properties.getProperty("nightlyStarMax"), 14), nightlyStarMin, 100);
        this.nightlyFirstStarWindow = Mth.m_14045_(parseInt(properties.getProperty("nightlyFirstStarWindow"), 700), 40, 10000);
        this.nightlyStarMinSpacing = Mth.m_14045_(parseInt(properties.getProperty("nightlyStarMinSpacing"), 500), 1, 10000);
        this.nightlyStarCatchUpWindow = Mth.m_14045_(parseInt(properties.getProperty("nightlyStarCatchUpWindow"), 200), 0, 10000);
        // Chance values only get a floor of zero and no ceiling: -5 becomes 0, while 500000 is
        // kept.
        this.normalClusterChance = Math.max(0, parseInt(properties.getProperty("normalClusterChance"), 12000));
        this.normalClusterMin = Mth.m_14045_(parseInt(properties.getProperty("normalClusterMin"), 3), 1, 100);
        this.normalClusterMax = Mth.m_14045_(parseInt(properties.getProperty("normalClusterMax"), 6), normalClusterMin, 100);
        this.occasionalBurstChance = Math.max(0, parseInt(properties.getProperty("occasionalBurstChance"), 9000));
        this.occasionalBurstMin = Mth.m_14045_(parseInt(properties.getProperty("occasionalBurstMin"), 4), 1, 100);
        this.occasionalBurstMax = Mth.m_14045_(parseInt(properties.getProperty("occasionalBurstMax"), 20), occasionalBurstMin, 100);
        this.showerStarChance = Math.max(0, parseInt(properties.getProperty("showerStarChance"), 55));
        this.showerClusterChance = Math.max(0, parseInt(properties.getProperty("showerClusterChance"), 900));
        this.showerClusterMin = Mth.m_14045_(parseInt(properties.getProperty("showerClusterMin"), 5), 1, 100);
        this.showerClusterMax = Mth.m_14045_(parseInt(properties.getProperty("showerClusterMax"), 20), showerClusterMin, 100);
        this.showerDuration = Mth.m_14045_(parseInt(properties.getProperty("showerDuration"), 4800), 20, 24000);
        this.endStarChance = Math.max(0, parseInt(properties.getProperty("endStarChance"), 315));
        this.endClusterChance = Math.max(0, parseInt(properties.getProperty("endClusterChance"), 1200));
        this.endClusterMin = Mth.m_14045_(parseInt(properties.getProperty("endClusterMin"), 2), 1, 100);
        this.endClusterMax = Mth.m_14045_(parseInt(properties.getProperty("endClusterMax"), 5), endClusterMin, 100);
        // Recorded after all parsing so the next get() sees the same timestamp and does not load
        // this file again.
        this.lastLoadedModifiedMillis = modifiedMillis(path);
        // Rewrite older files so the newer keys show up with their values
        if (missingNewKeys) {
            // save() records the rewritten file's timestamp, so this rewrite does not cause a
            // second load.
            save();
        }
    }

    /**
     * A fresh Properties object is filled from the fields, so any key in the user's file that is
     * not listed here is dropped on rewrite.
     */
    private void save() {
        Path path = configPath();
        Properties properties = new Properties();
        properties.setProperty("slowModeDefault", Boolean.toString(this.slowModeDefault));
        properties.setProperty("slowModeInterval", Integer.toString(this.slowModeInterval));
        properties.setProperty("nightlyStarMin", Integer.toString(this.nightlyStarMin));
        properties.setProperty("nightlyStarMax", Integer.toString(this.nightlyStarMax));
        properties.setProperty("nightlyFirstStarWindow", Integer.toString(this.nightlyFirstStarWindow));
        properties.setProperty("nightlyStarMinSpacing", Integer.toString(this.nightlyStarMinSpacing));
        properties.setProperty("nightlyStarCatchUpWindow", Integer.toString(this.nightlyStarCatchUpWindow));
        properties.setProperty("normalClusterChance", Integer.toString(this.normalClusterChance));
        properties.setProperty("normalClusterMin", Integer.toString(this.normalClusterMin));
        properties.setProperty("normalClusterMax", Integer.toString(this.normalClusterMax));
        properties.setProperty("occasionalBurstChance", Integer.toString(this.occasionalBurstChance));
        properties.setProperty("occasionalBurstMin", Integer.toString(this.occasionalBurstMin));
        properties.setProperty("occasionalBurstMax", Integer.toString(this.occasionalBurstMax));
        properties.setProperty("showerStarChance", Integer.toString(this.showerStarChance));
        properties.setProperty("showerClusterChance", Integer.toString(this.showerClusterChance));
        properties.setProperty("showerClusterMin", Integer.toString(this.showerClusterMin));
        properties.setProperty("showerClusterMax", Integer.toString(this.showerClusterMax));
        properties.setProperty("showerDuration", Integer.toString(this.showerDuration));
        properties.setProperty("endStarChance", Integer.toString(this.endStarChance));
        properties.setProperty("endClusterChance", Integer.toString(this.endClusterChance));
        properties.setProperty("endClusterMin", Integer.toString(this.endClusterMin));
        properties.setProperty("endClusterMax", Integer.toString(this.endClusterMax));
        try {
            // Creates the config directory if needed, since the first run may find no directory at
            // all.
            Files.createDirectories(path.getParent());
            try (OutputStream outputStream = Files.newOutputStream(path)) {
                properties.store(outputStream, "Celestia server settings");
            }
            // Reached only after a successful write; if writing fails, the previously recorded
            // timestamp is left unchanged.
            this.lastLoadedModifiedMillis = modifiedMillis(path);
        } catch (IOException ignored) {
        }
    }

    private static Path configPath() {
        return CelestiaPlatform.getConfigDir().resolve(FILE_NAME);
    }

    /**
     * The value is not trimmed before Integer.parseInt, so text such as "5 " with a trailing
     * space, or "5.0", returns the fallback.
     */
    private static int parseInt(String value, int fallback) {
        if (value == null) {
            return fallback;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException ignored) {
            return fallback;
        }
    }

    /**
     * Case and surrounding spaces are ignored: " Yes " gives true, "0" gives false, and anything
     * unrecognized such as "maybe" gives the fallback.
     */
    private static boolean parseBoolean(String value, boolean fallback) {
        if (value == null) {
            return fallback;
        }
        return switch (value.trim().toLowerCase()) {
            case "true", "on", "yes", "1" -> true;
            case "false", "off", "no", "0" -> false;
            default -> fallback;
        };
    }

    /**
     * One key from each later-added group is enough to detect an older file; if any of these four
     * is absent, load() rewrites the whole file.
     */
    private static boolean isMissingNewKeys(Properties properties) {
        return !properties.containsKey("nightlyStarMin")
                || !properties.containsKey("normalClusterChance")
                || !properties.containsKey("showerDuration")
                || !properties.containsKey("endStarChance");
    }

    /**
     * Returns -1 for both a missing file and an I/O failure, the same value the field starts with.
     */
    private static long modifiedMillis(Path path) {
        try {
            return Files.exists(path) ? Files.getLastModifiedTime(path).toMillis() : -1L;
        } catch (IOException ignored) {
            return -1L;
        }
    }
}
