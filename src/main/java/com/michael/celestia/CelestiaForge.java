/*
 * Forge entry point that wires the mod together when the loader constructs it. The constructor
 * sets the config directory supplier, registers particle types and the network channel, and adds
 * three game-bus listeners. It loads client hooks only on the client distribution and calls
 * Celestia.init last. Level ticks reach ServerEvents only in the end phase and only for server
 * levels. Each server player login triggers a slow-mode sync to that player.
 */
package com.michael.celestia;

import com.michael.celestia.commands.CelestiaDebugCommands;
import com.michael.celestia.events.ServerEvents;
import com.michael.celestia.platform.CelestiaPlatform;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLLoader;
import net.minecraftforge.fml.loading.FMLPaths;

@Mod(Celestia.MOD_ID)
public class CelestiaForge {
    public CelestiaForge() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        // Installed before Celestia.init, which is the constructor's last step.
        CelestiaPlatform.setConfigDirSupplier(FMLPaths.CONFIGDIR::get);
        CelestiaForgeRegistry.register(modEventBus);
        CelestiaForgeNetwork.register();

        MinecraftForge.EVENT_BUS.addListener(CelestiaForge::registerCommands);
        MinecraftForge.EVENT_BUS.addListener(CelestiaForge::onLevelTick);
        MinecraftForge.EVENT_BUS.addListener(CelestiaForge::onPlayerLoggedIn);
        if (FMLLoader.getDist() == Dist.CLIENT) {
            registerClient();
        }
        Celestia.init();
    }

    /**
     * Loads the client class by name and calls its static register method reflectively, so the
     * class has no compile-time reference here. Any reflective failure becomes an
     * IllegalStateException that aborts construction.
     */
    private static void registerClient() {
        try {
            Class.forName("com.michael.celestia.client.CelestiaForgeClient")
                    .getMethod("register")
                    .invoke(null);
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("Failed to initialize Celestia client hooks", exception);
        }
    }

    private static void registerCommands(RegisterCommandsEvent event) {
        CelestiaDebugCommands.register(event.getDispatcher());
    }

    private static void onLevelTick(TickEvent.LevelTickEvent event) {
        // Skips the start phase and non-server levels, so ServerEvents.onWorldTick runs once per
        // server level per tick.
        if (event.phase != TickEvent.Phase.END || !(event.level instanceof ServerLevel serverLevel)) return;
        ServerEvents.onWorldTick(serverLevel);
    }

    private static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            ServerEvents.syncSlowModeToPlayer(player);
        }
    }
}
