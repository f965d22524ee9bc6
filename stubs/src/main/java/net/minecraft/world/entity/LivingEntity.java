// Stand-in for Minecraft 1.20.1 (not the real game): only what the mod and the launcher call.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.client.main.Main;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private final Map<MobEffect, MobEffectInstance> effects = new HashMap<>();

    protected LivingEntity(Level level, UUID uuid) {
        super(level, uuid);
    }

    public final boolean m_7292_(MobEffectInstance effect) {
        effects.put(effect.m_19544_(), effect);
        Main.print("[effect] " + m_7755_().getString() + " " + effect.m_19544_().id() + " " + effect.m_19557_());
        return true;
    }

    public MobEffectInstance m_21124_(MobEffect effect) {
        return effects.get(effect);
    }
}
