// Stand-in for Forge 47 (not the real loader): only what the mod and the launcher call.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.server.ServerLifecycleHooks;

public class NetworkEvent {
    public static class Context {
        private final NetworkDirection direction;
        private final ServerPlayer sender;
        private boolean packetHandled;

        public Context(NetworkDirection direction, ServerPlayer sender) {
            this.direction = direction;
            this.sender = sender;
        }

        public NetworkDirection getDirection() {
            return direction;
        }

        public ServerPlayer getSender() {
            return sender;
        }

        public void setPacketHandled(boolean packetHandled) {
            this.packetHandled = packetHandled;
        }

        /**
         * Runs the work on the reception side's next tick.
         */
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            CompletableFuture<Void> future = new CompletableFuture<>();
            // If the work throws, this future is never completed; Forge's work queue completes it
            // exceptionally instead.
            Runnable task = () -> {
                work.run();
                future.complete(null);
            };
            if (direction.getReceptionSide().isClient()) {
                Minecraft.m_91087_().execute(task);
            } else {
                ServerLifecycleHooks.getCurrentServer().execute(task);
            }
            return future;
        }
    }
}
