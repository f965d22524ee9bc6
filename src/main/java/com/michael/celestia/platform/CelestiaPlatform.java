/*
 * Static hook points that let platform-specific code supply the config directory, the outgoing
 * senders for star-spawn, status and wish packets, and the client-side handlers for incoming
 * star-spawn and status packets. Shared code calls the send and handle methods, which forward to
 * whatever the matching setter last installed. Until a setter runs, each packet hook is a no-op,
 * so earlier calls drop the packet silently, and the config directory is the relative path config.
 */
package com.michael.celestia.platform;

import com.michael.celestia.networking.ServerStatusPacket;
import com.michael.celestia.networking.StarSpawnPacket;
import com.michael.celestia.networking.WishPacket;

import java.nio.file.Path;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;

public final class CelestiaPlatform {

    /**
     * Resolved on each getConfigDir call rather than cached, so a supplier installed later takes
     * effect for all subsequent calls.
     */
    private static Supplier<Path> configDirSupplier = () -> Path.of("config");

    @FunctionalInterface
    public interface PacketSender {
        void send(ServerPlayer player, StarSpawnPacket packet);
    }

    private static PacketSender packetSender = (p, pkt) -> {};

    @FunctionalInterface
    public interface StatusPacketSender {
        void send(ServerPlayer player, ServerStatusPacket packet);
    }

    private static StatusPacketSender statusPacketSender = (p, pkt) -> {};

    @FunctionalInterface
    public interface WishPacketSender {
        void send(WishPacket packet);
    }

    private static WishPacketSender wishPacketSender = pkt -> {};

    private static Consumer<StarSpawnPacket> clientStarSpawnHandler = pkt -> {};
    private static Consumer<ServerStatusPacket> clientServerStatusHandler = pkt -> {};

    private CelestiaPlatform() {}

    /**
     * Each setter replaces its hook outright and keeps only the latest value. Passing null throws
     * NullPointerException with the field name as its message and leaves the old hook in place.
     */
    public static void setConfigDirSupplier(Supplier<Path> supplier) {
        configDirSupplier = Objects.requireNonNull(supplier, "configDirSupplier");
    }

    public static Path getConfigDir() {
        return configDirSupplier.get();
    }

    public static void setPacketSender(PacketSender sender) {
        packetSender = Objects.requireNonNull(sender, "packetSender");
    }

    public static void sendToPlayer(ServerPlayer player, StarSpawnPacket packet) {
        packetSender.send(player, packet);
    }

    public static void setStatusPacketSender(StatusPacketSender sender) {
        statusPacketSender = Objects.requireNonNull(sender, "statusPacketSender");
    }

    public static void sendStatusToPlayer(ServerPlayer player, ServerStatusPacket packet) {
        statusPacketSender.send(player, packet);
    }

    public static void setWishPacketSender(WishPacketSender sender) {
        wishPacketSender = Objects.requireNonNull(sender, "wishPacketSender");
    }

    /**
     * Takes no player because the wish goes to the server, unlike the two sendTo methods, which
     * each target one ServerPlayer.
     */
    public static void sendWishToServer(WishPacket packet) {
        wishPacketSender.send(packet);
    }

    public static void setClientStarSpawnHandler(Consumer<StarSpawnPacket> handler) {
        clientStarSpawnHandler = Objects.requireNonNull(handler, "clientStarSpawnHandler");
    }

    public static void handleClientStarSpawn(StarSpawnPacket packet) {
        clientStarSpawnHandler.accept(packet);
    }

    public static void setClientServerStatusHandler(Consumer<ServerStatusPacket> handler) {
        clientServerStatusHandler = Objects.requireNonNull(handler, "clientServerStatusHandler");
    }

    public static void handleClientServerStatus(ServerStatusPacket packet) {
        clientServerStatusHandler.accept(packet);
    }
}
