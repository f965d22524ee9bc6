/*
 * Declares the star particle type through a Forge DeferredRegister and hands its RegistryObject to
 * CelestiaRegistry, so common code can read it without knowing about Forge. register attaches the
 * deferred register to the mod event bus, and Forge fills in the entry when registration runs.
 */
package com.michael.celestia;

import com.michael.celestia.particle.StarParticleEffect;
import com.mojang.serialization.Codec;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class CelestiaForgeRegistry {
    private static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES =
            DeferredRegister.create(Registries.f_256890_, Celestia.MOD_ID);
    public static final RegistryObject<ParticleType<StarParticleEffect>> STAR_PARTICLE_TYPE =
            PARTICLE_TYPES.register("star", () -> new ParticleType<>(false, StarParticleEffect.DESERIALIZER) {
                @Override
                public Codec<StarParticleEffect> m_7652_() {
                    return StarParticleEffect.CODEC;
                }
            });

    private CelestiaForgeRegistry() {
    }

    public static void register(IEventBus modEventBus) {
        // Only the RegistryObject is stored here; its value is looked up later, through
        // CelestiaRegistry.starParticleType().
        CelestiaRegistry.setStarParticleType(STAR_PARTICLE_TYPE);
        PARTICLE_TYPES.register(modEventBus);
        Celestia.LOGGER.info("[Celestia] Registros de Forge preparados.");
    }
}
