// Stand-in for Minecraft 1.20.1 (not the real game): only what the mod and the launcher call.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent f_144243_ = new SoundEvent(new ResourceLocation("block.amethyst_block.chime"));
    public static final SoundEvent f_11871_ = new SoundEvent(new ResourceLocation("entity.experience_orb.pickup"));

    private SoundEvents() {
    }
}
