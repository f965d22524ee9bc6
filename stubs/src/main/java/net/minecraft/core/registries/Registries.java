// Stand-in for Minecraft 1.20.1 (not the real game): only what the mod and the launcher call.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class Registries {
    public static final ResourceKey<Registry<ParticleType<?>>> f_256890_ =
            ResourceKey.m_135785_(new ResourceLocation("root"), new ResourceLocation("particle_type"));

    private Registries() {
    }
}
