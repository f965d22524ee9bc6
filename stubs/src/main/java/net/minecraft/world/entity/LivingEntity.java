// Stand-in for Minecraft 1.20.1 (not the real game): only what the mod and the launcher call.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.client.main.Main;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    protected LivingEntity(Level level, UUID uuid) {
        super(level, uuid);
    }

    public final boolean m_7292_(MobEffectInstance effect) {
        Main.print("[effect] " + m_7755_().getString() + " " + effect.m_19544_().id() + " " + effect.m_19557_());
        return true;
    }
}
