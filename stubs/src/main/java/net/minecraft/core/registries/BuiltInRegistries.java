// Stand-in for Minecraft 1.20.1 (not the real game): only what the mod and the launcher call.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.ParticleTypes;

public final class BuiltInRegistries {
    public static final Registry<ParticleType<?>> f_257034_ = new Registry<>();

    static {
        ParticleTypes.bootstrap(f_257034_);
    }

    private BuiltInRegistries() {
    }
}
