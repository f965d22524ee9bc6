// Stand-in for Minecraft 1.20.1 (not the real game): only what the mod and the launcher call.
package net.minecraft.world.effect;

public record MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
    public MobEffect m_19544_() {
        return effect;
    }

    public int m_19557_() {
        return duration;
    }
}
