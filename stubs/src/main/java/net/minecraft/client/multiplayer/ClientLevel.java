// Stand-in for Minecraft 1.20.1 (not the real game): only what the mod and the launcher call.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * The client's copy of a level: its time follows the server's, its particles go to the particle
 * engine and its sounds and particles are printed.
 */
public class ClientLevel extends Level {
    private final Minecraft minecraft;
    private final List<Player> players = new ArrayList<>();

    public ClientLevel(Minecraft minecraft, ResourceKey<Level> dimension) {
        super(dimension);
        this.minecraft = minecraft;
    }

    public void syncTime(Level serverLevel) {
        this.gameTime = serverLevel.m_46467_();
        this.dayTime = serverLevel.m_46468_();
        this.raining = serverLevel.m_46471_();
    }

    @Override
    public MinecraftServer m_7654_() {
        return null;
    }

    @Override
    public List<Player> m_6907_() {
        return players;
    }

    @Override
    public boolean m_5776_() {
        return true;
    }

    public void m_6485_(ParticleOptions options, boolean force, double x, double y, double z, double xd, double yd, double zd) {
        m_7106_(options, x, y, z, xd, yd, zd);
    }

    /**
     * A type with a provider gets a live particle, or is refused when the provider returns null; a
     * type with none (a vanilla one) is only shown.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void m_7106_(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
        ParticleProvider<ParticleOptions> provider = (ParticleProvider<ParticleOptions>) minecraft.f_91061_.provider(options.m_6012_());
        if (provider != null) {
            Particle particle = provider.m_6966_(options, this, x, y, z, xd, yd, zd);
            if (particle == null) {
                Main.print("[particle] refused " + minecraft.f_91061_.idOf(options.m_6012_()));
                return;
            }
            minecraft.f_91061_.m_107344_(particle);
        }
        Main.print(String.format(Locale.ROOT, "[particle] %s at %.1f %.1f %.1f", options.m_5942_(), x, y, z));
    }

    @Override
    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        Main.print(String.format(Locale.ROOT, "[sound] %s %.2f %.2f", sound.m_11660_(), volume, pitch));
    }
}
