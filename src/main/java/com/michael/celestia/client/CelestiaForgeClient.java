/*
 * Client-only setup, loaded reflectively by CelestiaForge on the client distribution. register
 * hooks particle provider registration, a client tick listener, the CelestiaPlatform handlers for
 * star spawn and server status packets, and the config screen factory. The tick listener runs its
 * work once every twentieth end-phase tick. It reloads the client config if the file changed. When
 * a server object is present, it also pushes the singleplayer slow-mode settings into that world's
 * data.
 */
package com.michael.celestia.client;

import com.michael.celestia.Celestia;
import com.michael.celestia.CelestiaRegistry;
import com.michael.celestia.client.config.CelestiaConfigScreen;
import com.michael.celestia.client.config.ClientCelestiaConfig;
import com.michael.celestia.client.networking.ClientPacketHandler;
import com.michael.celestia.client.networking.ClientServerStatus;
import com.michael.celestia.client.particle.StarParticle;
import com.michael.celestia.logic.CelestiaWorldData;
import com.michael.celestia.networking.StarSpawnPacket;
import com.michael.celestia.platform.CelestiaPlatform;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public final class CelestiaForgeClient {
    /**
     * Counts end-phase client ticks up to 20 and resets after each config check; only onClientTick
     * writes it.
     */
    private static int configSyncTicks;

    private CelestiaForgeClient() {
    }

    public static void register() {
        FMLJavaModLoadingContext.get().getModEventBus().addListener(CelestiaForgeClient::registerParticles);
        MinecraftForge.EVENT_BUS.addListener(CelestiaForgeClient::onClientTick);
        CelestiaPlatform.setClientStarSpawnHandler(CelestiaForgeClient::handleStarSpawn);
        CelestiaPlatform.setClientServerStatusHandler(ClientServerStatus::update);
        ModLoadingContext.get().registerExtensionPoint(
                ConfigScreenHandler.ConfigScreenFactory.class,
                () -> new ConfigScreenHandler.ConfigScreenFactory((mc, screen) -> new CelestiaConfigScreen(screen))
        );
        Celestia.LOGGER.info("[Celestia] Cliente Forge preparado. Levanta la vista esta noche!");
    }

    public static void handleStarSpawn(StarSpawnPacket packet) {
        ClientPacketHandler.handleStarSpawn(Minecraft.m_91087_(), packet);
    }

    private static void registerParticles(RegisterParticleProvidersEvent event) {
        // CelestiaRegistry must already hold the supplier set by CelestiaForgeRegistry.register,
        // or starParticleType() throws IllegalStateException.
        event.registerSpriteSet(CelestiaRegistry.starParticleType(), StarParticle.Provider::new);
    }

    private static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        // Pre-increment means the counter hits 20 on the twentieth end tick, so the body runs on
        // ticks 20, 40, 60 and so on.
        if (++configSyncTicks < 20) return;
        configSyncTicks = 0;

        Minecraft client = Minecraft.m_91087_();
        ClientCelestiaConfig config = ClientCelestiaConfig.get();
        config.reloadIfChanged();
        MinecraftServer server = client.m_91092_();
        // With no server object only the file reload happens; otherwise the config is applied to
        // the CelestiaWorldData of the level from m_129783_.
        if (server != null) {
            config.applySingleplayerSlowMode(CelestiaWorldData.get(server.m_129783_()));
        }
    }
}
