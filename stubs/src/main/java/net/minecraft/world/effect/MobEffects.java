// Stand-in for Minecraft 1.20.1 (not the real game): only what the mod and the launcher call.
package net.minecraft.world.effect;

import net.minecraft.resources.ResourceLocation;

public final class MobEffects {
    public static final MobEffect f_19621_ = new MobEffect(new ResourceLocation("luck"));

    private MobEffects() {
    }
}
