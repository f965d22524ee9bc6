// Stand-in for Minecraft 1.20.1 (not the real game): only what the mod and the launcher call.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private final UUID uuid;
    private Level level;
    private Vec3 position = Vec3.f_82478_;
    private Vec3 look = new Vec3(0.0D, 0.0D, 1.0D);

    protected Entity(Level level, UUID uuid) {
        this.level = level;
        this.uuid = uuid;
    }

    public UUID m_20148_() {
        return uuid;
    }

    public Level m_9236_() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public MinecraftServer m_20194_() {
        return level.m_7654_();
    }

    public abstract Component m_7755_();

    public void m_6034_(double x, double y, double z) {
        this.position = new Vec3(x, y, z);
    }

    public final double m_20185_() {
        return position.m_7096_();
    }

    public final double m_20186_() {
        return position.m_7098_();
    }

    public final double m_20189_() {
        return position.m_7094_();
    }

    public double m_20188_() {
        // Eye height is fixed at 1.62 for every entity and pose; Minecraft takes it from each
        // entity's type and pose.
        return position.m_7098_() + 1.62D;
    }

    public final Vec3 m_146892_() {
        return new Vec3(m_20185_(), m_20188_(), m_20189_());
    }

    public Vec3 m_20154_() {
        return look;
    }

    /**
     * The stand-in keeps the look direction itself, normalized, rather than yaw and pitch.
     */
    public void setLook(Vec3 direction) {
        this.look = direction.m_82541_();
    }
}
