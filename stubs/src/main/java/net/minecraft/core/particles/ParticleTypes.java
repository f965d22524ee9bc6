// Stand-in for Minecraft 1.20.1 (not the real game): only what the mod and the launcher call.
package net.minecraft.core.particles;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;

public final class ParticleTypes {
    public static final SimpleParticleType f_123810_ = new SimpleParticleType(false);

    private ParticleTypes() {
    }

    public static void bootstrap(Registry<ParticleType<?>> registry) {
        Registry.m_122965_(registry, new ResourceLocation("end_rod"), f_123810_);
    }
}
