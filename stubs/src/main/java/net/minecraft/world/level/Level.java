// Stand-in for Minecraft 1.20.1 (not the real game): only what the mod and the launcher call.
package net.minecraft.world.level;

import java.util.List;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;

public abstract class Level {
    private static final ResourceLocation DIMENSION = new ResourceLocation("dimension");
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(DIMENSION, new ResourceLocation("overworld"));
    public static final ResourceKey<Level> f_46430_ = ResourceKey.m_135785_(DIMENSION, new ResourceLocation("the_end"));

    private final ResourceKey<Level> dimension;
    private final RandomSource random = RandomSource.m_216327_();
    protected long gameTime;
    protected long dayTime;
    protected boolean raining;

    protected Level(ResourceKey<Level> dimension) {
        this.dimension = dimension;
    }

    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    public long m_46467_() {
        return gameTime;
    }

    public long m_46468_() {
        return dayTime;
    }

    public boolean m_46471_() {
        // A plain flag here; Minecraft reports rain only when the rain level exceeds 0.2.
        return raining;
    }

    public RandomSource m_213780_() {
        return random;
    }

    public abstract MinecraftServer m_7654_();

    public abstract List<? extends Player> m_6907_();

    public abstract boolean m_5776_();

    public void m_7106_(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
    }

    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
    }
}
