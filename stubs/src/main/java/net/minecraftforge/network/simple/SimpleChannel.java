// Stand-in for Forge 47 (not the real loader): only what the mod and the launcher call.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * An in-process loopback: a message is encoded, decoded and handed to its handler on the other
 * side. The one client plays as Minecraft's connected player; messages to other players go
 * nowhere.
 */
public class SimpleChannel {
    private record Message<M>(BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }

    private final ResourceLocation name;
    private final Map<Class<?>, Message<?>> messages = new HashMap<>();
    private final Map<Integer, Class<?>> indexes = new HashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        if (indexes.putIfAbsent(index, type) != null) {
            throw new IllegalArgumentException("Indice " + index + " repetido en el canal " + name);
        }
        messages.put(type, new Message<>(encoder, decoder, handler));
    }

    /**
     * Delivers at once on the calling thread, and only when the target is Minecraft's connected
     * player, unlike Forge, which sends over the connection and runs handlers on the network
     * thread.
     */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        Minecraft client = Minecraft.m_91087_();
        if (client != null && client.connectedPlayer == target.player()) {
            deliver(message, new NetworkEvent.Context(NetworkDirection.PLAY_TO_CLIENT, null));
        }
    }

    public <M> void sendToServer(M message) {
        deliver(message, new NetworkEvent.Context(NetworkDirection.PLAY_TO_SERVER, Minecraft.m_91087_().connectedPlayer));
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkEvent.Context context) {
        Message<M> registered = (Message<M>) messages.get(message.getClass());
        if (registered == null) throw new IllegalArgumentException("Mensaje sin registrar: " + message.getClass());
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        registered.encoder().accept(message, buffer);
        // The decoder reads back the bytes the encoder just wrote, in the same process.
        M received = registered.decoder().apply(buffer);
        registered.handler().accept(received, () -> context);
    }
}
