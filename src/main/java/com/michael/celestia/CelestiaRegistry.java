/*
 * Platform-neutral holder for the star particle type. The platform layer installs a supplier at
 * startup, and other code resolves it lazily through starParticleType().
 */
package com.michael.celestia;

import com.michael.celestia.particle.StarParticleEffect;

import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;

public class CelestiaRegistry {
    public static final ResourceLocation STAR_PARTICLE_ID = new ResourceLocation(Celestia.MOD_ID, "star");
    private static Supplier<ParticleType<StarParticleEffect>> starParticleType;

    public static void setStarParticleType(Supplier<ParticleType<StarParticleEffect>> starParticleType) {
        CelestiaRegistry.starParticleType = Objects.requireNonNull(starParticleType, "starParticleType");
    }

    /**
     * Throws IllegalStateException if called before setStarParticleType; otherwise it asks the
     * supplier on every call without caching.
     */
    public static ParticleType<StarParticleEffect> starParticleType() {
        if (starParticleType == null) {
            throw new IllegalStateException("Star particle type was requested before platform registration completed");
        }

        return starParticleType.get();
    }
}
