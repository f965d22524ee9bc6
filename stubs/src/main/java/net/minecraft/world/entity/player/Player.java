// Stand-in for Minecraft 1.20.1 (not the real game): only what the mod and the launcher call.
package net.minecraft.world.entity.player;

import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final String name;

    public Player(Level level, String name, UUID uuid) {
        super(level, uuid);
        this.name = name;
    }

    @Override
    public Component m_7755_() {
        return Component.m_237113_(name);
    }
}
