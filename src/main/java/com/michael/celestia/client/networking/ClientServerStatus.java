/*
 * Holds the latest slow-mode and queue figures from a ServerStatusPacket in static fields shared
 * across the client. update overwrites all of them at once.
 */
package com.michael.celestia.client.networking;

import com.michael.celestia.networking.ServerStatusPacket;

/**
 * Stores the last server-side Celestia status received by a client.
 *
 * <p>This is updated only when the server sends one.</p>
 */
public class ClientServerStatus {
    /**
     * Stays false until the first update, letting callers tell the default false and zero values
     * apart from real server data.
     */
    private static boolean received;
    private static boolean slowModeEnabled;
    private static int slowModeInterval;
    private static int queuedShowerStars;
    private static int queuedSporadicStars;

    public static void update(ServerStatusPacket packet) {
        received = true;
        slowModeEnabled = packet.slowModeEnabled();
        slowModeInterval = packet.slowModeInterval();
        queuedShowerStars = packet.queuedShowerStars();
        queuedSporadicStars = packet.queuedSporadicStars();
    }

    public static boolean hasReceived() {
        return received;
    }

    public static boolean isSlowModeEnabled() {
        return slowModeEnabled;
    }

    public static int getSlowModeInterval() {
        return slowModeInterval;
    }

    /**
     * The shower and sporadic counts are exposed only as this sum.
     */
    public static int getQueuedTotal() {
        return queuedShowerStars + queuedSporadicStars;
    }
}
