package com.michael.celestia;

import com.michael.celestia.client.config.ClientCelestiaConfig;
import com.michael.celestia.client.networking.ClientPacketHandler;
import com.michael.celestia.client.particle.StarParticle;
import com.michael.celestia.logic.CelestiaWorldData;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.particle.v1.ParticleProviderRegistry;
import net.minecraft.server.MinecraftServer;

@Environment(EnvType.CLIENT)
public class CelestiaClient implements ClientModInitializer {

    private static int configSyncTicks = 0;

    @Override
    public void onInitializeClient() {
        // Registrar el factory del ParticleType de estrella
        ParticleProviderRegistry.getInstance().register(
            CelestiaRegistry.starParticleType(),
            StarParticle.Provider::new
        );

        // Registrar el packet handler de sync en el cliente
        ClientPacketHandler.register();

        // Cada 20 ticks recargar la config si cambió y aplicar la del servidor (singleplayer)
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Runs the body only on every 20th end-of-tick event, so the reload and apply happen
            // about once a second at 20 ticks per second.
            if (++configSyncTicks < 20) return;
            configSyncTicks = 0;

            ClientCelestiaConfig config = ClientCelestiaConfig.get();
            config.reloadIfChanged();

            // En singleplayer: aplicar el slow mode de CelestiaWorldData del servidor local
            MinecraftServer server = client.getSingleplayerServer();
            // This is null on a remote server, so the local server's slow mode is applied only in
            // singleplayer.
            if (server != null) {
                // Slow mode always comes from the overworld's data, whatever dimension the player
                // is in.
                config.applySingleplayerSlowMode(CelestiaWorldData.get(server.overworld()));
            }
        });

        Celestia.LOGGER.info("[Celestia] Cliente listo. Levanta la vista esta noche!");
    }
}
