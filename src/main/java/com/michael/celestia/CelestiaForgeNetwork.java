/*
 * Sets up one Forge SimpleChannel with three messages and plugs its send paths into
 * CelestiaPlatform. Star spawn and server status messages go from the server to single players and
 * are passed to CelestiaPlatform's client handlers. The wish message goes from client to server
 * and ends in ServerEvents.handleWish for its sender. Each handler defers its work with
 * enqueueWork and marks the packet handled at once. register is guarded by a flag, so repeat calls
 * do nothing.
 */
package com.michael.celestia;

import com.michael.celestia.events.ServerEvents;
import com.michael.celestia.networking.ServerStatusPacket;
import com.michael.celestia.networking.StarSpawnPacket;
import com.michael.celestia.networking.WishPacket;
import com.michael.celestia.platform.CelestiaPlatform;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class CelestiaForgeNetwork {
    private static final String PROTOCOL_VERSION = "1";
    /**
     * Both sides advertise the string "1", and each predicate accepts the remote only on an exact
     * match, so a peer with a different protocol string is rejected on either side.
     */
    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation(Celestia.MOD_ID, "network"),
            () -> PROTOCOL_VERSION,
            version -> PROTOCOL_VERSION.equals(version),
            version -> PROTOCOL_VERSION.equals(version)
    );
    /**
     * Set on the first register call; later calls return early, so the message ids are never
     * registered twice.
     */
    private static boolean registered;

    private CelestiaForgeNetwork() {
    }

    public static void register() {
        if (registered) return;
        registered = true;

        // Ids 0, 1 and 2 are the wire discriminators; both sides must map the same id to the same
        // class.
        CHANNEL.registerMessage(
                0,
                StarSpawnPacket.class,
                (packet, buffer) -> StarSpawnPacket.write(buffer, packet),
                StarSpawnPacket::read,
                CelestiaForgeNetwork::handleStarSpawn
        );
        CHANNEL.registerMessage(
                1,
                ServerStatusPacket.class,
                (packet, buffer) -> ServerStatusPacket.write(buffer, packet),
                ServerStatusPacket::read,
                CelestiaForgeNetwork::handleServerStatus
        );
        // WishPacket carries no data: the encoder writes nothing, and the decoder returns the
        // shared INSTANCE.
        CHANNEL.registerMessage(
                2,
                WishPacket.class,
                (packet, buffer) -> {
                },
                buffer -> WishPacket.INSTANCE,
                CelestiaForgeNetwork::handleWish
        );

        // Nothing is sent when player.m_9232_() is true; otherwise the packet goes only to that
        // player.
        CelestiaPlatform.setPacketSender((player, packet) -> {
            if (player.m_9232_()) {
                return;
            }
            CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet);
        });
        CelestiaPlatform.setStatusPacketSender((player, packet) -> {
            if (player.m_9232_()) {
                return;
            }
            CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet);
        });
        // The passed packet is ignored and the shared INSTANCE is sent, which is equivalent
        // because the message has no payload.
        CelestiaPlatform.setWishPacketSender(packet -> CHANNEL.sendToServer(WishPacket.INSTANCE));
        Celestia.LOGGER.info("[Celestia] Canal de red de Forge registrado.");
    }

    private static void handleStarSpawn(StarSpawnPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            // The reception-side check drops these packets if one ever arrives on the server.
            if (context.getDirection().getReceptionSide().isClient()) {
                CelestiaPlatform.handleClientStarSpawn(packet);
            }
        });
        context.setPacketHandled(true);
    }

    private static void handleServerStatus(ServerStatusPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            if (context.getDirection().getReceptionSide().isClient()) {
                CelestiaPlatform.handleClientServerStatus(packet);
            }
        });
        context.setPacketHandled(true);
    }

    private static void handleWish(WishPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            // getSender is null when the message did not come from a player connection, so only
            // player-sent wishes reach ServerEvents.
            if (context.getSender() != null) {
                ServerEvents.handleWish(context.getSender());
            }
        });
        context.setPacketHandled(true);
    }
}
