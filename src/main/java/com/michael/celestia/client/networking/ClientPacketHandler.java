/*
 * Handles a star spawn sent by the server on the client. It adds the star particle and a meteor
 * sound at the star's origin, then checks whether the player made a wish on that star. The wish
 * check samples the star's path and keeps the sampled point best aligned with the look vector. If
 * that point is aligned closely enough and the star is not moving along the look, it sends a
 * WishPacket to the server and plays particles and a sound. One static game-time stamp, shared by
 * all stars, limits wishes to one per cooldown.
 */
package com.michael.celestia.client.networking;

import com.michael.celestia.logic.StarSpawner;
import com.michael.celestia.networking.StarSpawnPacket;
import com.michael.celestia.networking.WishPacket;
import com.michael.celestia.particle.StarParticleEffect;
import com.michael.celestia.platform.CelestiaPlatform;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class ClientPacketHandler {
    private static final double WISH_MAX_DISTANCE = 128.0D;
    // 0.985 ≈ 10 graus.
    private static final double WISH_LOOK_ALIGNMENT = 0.985D;
    // Limite para rejeitar estrelas que se movem quase na mesma linha do olhar.
    private static final double WISH_PATH_ALIGNMENT = 0.86D;
    /**
     * 20 * 9 = 180 game ticks.
     */
    private static final int WISH_COOLDOWN_TICKS = 20 * 9;

    /**
     * Static, so the cooldown applies to every star, not per star. One that lies more than
     * WISH_COOLDOWN_TICKS ahead was set in another world whose game time ran further, and is over.
     */
    private static long nextWishGameTime = 0L;

    /**
     * Returns early when client.f_91073_ is null, so nothing is spawned and no wish is checked.
     */
    public static void handleStarSpawn(Minecraft client, StarSpawnPacket packet) {
        ClientLevel world = client.f_91073_;
        if (world == null) return;

        StarParticleEffect effect = new StarParticleEffect(packet.r(), packet.g(), packet.b(), packet.scale());
        world.m_6485_(effect, true, packet.originX(), packet.originY(), packet.originZ(), packet.velX(), packet.velY(), packet.velZ());

        // Som curto de meteoro na origem da estrela.
        world.m_7785_(
                packet.originX(),
                packet.originY(),
                packet.originZ(),
                SoundEvents.f_144243_,
                SoundSource.AMBIENT,
                meteorSoundVolume(packet.scale()),
                meteorSoundPitch(world, packet.scale()),
                false
        );

        tryWishEffect(client, world, packet);
    }

    /**
     * Volume grows linearly with scale before Mth.m_14036_ with 0.12 and 0.42 is applied. For
     * scale 4 the raw value is 0.10 + 0.18 = 0.28.
     */
    private static float meteorSoundVolume(float meteorScale) {
        return Mth.m_14036_(0.10F + meteorScale * 0.045F, 0.12F, 0.42F);
    }

    /**
     * Larger stars get a logarithmic pitch drop capped at 0.44, which it reaches from scale about
     * 8. For scale 4 the drop is ln(5)·0.20 ≈ 0.32, giving 0.76 plus randomVariation before
     * Mth.m_14036_ with 0.58 and 1.18.
     */
    private static float meteorSoundPitch(ClientLevel world, float meteorScale) {
        float scaledDrop = Math.min(0.44F, (float) Math.log1p(meteorScale) * 0.20F);
        float randomVariation = world.m_213780_().m_188501_() * 0.16F;
        return Mth.m_14036_(1.08F - scaledDrop + randomVariation, 0.58F, 1.18F);
    }

    private static void tryWishEffect(Minecraft client, ClientLevel world, StarSpawnPacket packet) {
        Player player = client.f_91074_;
        // A wish is blocked only while cooldownLeft is in 1..180. After a wish at time 1000 the
        // stamp is 1180, so time 1100 leaves 80 and blocks, time 1180 leaves 0 and allows, and
        // time 0 in another world leaves 1180 and allows.
        long cooldownLeft = nextWishGameTime - world.m_46467_();
        if (player == null || (cooldownLeft > 0 && cooldownLeft <= WISH_COOLDOWN_TICKS)) return;
        if (player.m_20154_().m_7098_() < 0.28D) return;

        Vec3 eye = player.m_146892_();
        Vec3 look = player.m_20154_().m_82541_();
        Vec3 origin = new Vec3(packet.originX(), packet.originY(), packet.originZ());
        Vec3 velocity = new Vec3(packet.velX(), packet.velY(), packet.velZ());
        if (velocity.m_82556_() < 0.0001D) return;

        Vec3 velocityDirection = velocity.m_82541_();
        // Starts at -1 so any sampled point in range replaces it. If every point is nearer than 8
        // or farther than WISH_MAX_DISTANCE, it stays -1 and the check below rejects the star.
        double bestAlignment = -1.0D;
        Vec3 bestPoint = origin;

        // Procura o ponto mais próximo da mira ao longo do caminho inteiro da estrela.
        for (int step = 0; step <= StarSpawner.PATH_TICKS; step += 3) {
            Vec3 point = origin.m_82549_(velocity.m_82490_(step));
            Vec3 toPoint = point.m_82546_(eye);
            double distance = toPoint.m_82553_();
            if (distance > WISH_MAX_DISTANCE || distance < 8.0D) continue;

            double alignment = look.m_82526_(toPoint.m_82541_());
            if (alignment > bestAlignment) {
                bestAlignment = alignment;
                bestPoint = point;
            }
        }

        if (bestAlignment < WISH_LOOK_ALIGNMENT) return;

        // Ignora meteoros que se movem quase paralelos à direção do olhar.
        if (Math.abs(look.m_82526_(velocityDirection)) > WISH_PATH_ALIGNMENT) return;

        // Only a star that passes every check sets the stamp, so rejected stars never start the
        // cooldown.
        nextWishGameTime = world.m_46467_() + WISH_COOLDOWN_TICKS;
        CelestiaPlatform.sendWishToServer(WishPacket.INSTANCE);

        // Fourteen particles burst from the best path point found above, not from the star's
        // origin.
        for (int i = 0; i < 14; i++) {
            double spread = 0.22D + world.m_213780_().m_188500_() * 0.34D;
            world.m_7106_(
                    ParticleTypes.f_123810_,
                    bestPoint.m_7096_(),
                    bestPoint.m_7098_(),
                    bestPoint.m_7094_(),
                    (world.m_213780_().m_188500_() - 0.5D) * spread,
                    (world.m_213780_().m_188500_() - 0.2D) * spread,
                    (world.m_213780_().m_188500_() - 0.5D) * spread
            );
        }
        world.m_7785_(player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11871_, SoundSource.AMBIENT, 0.16F, 1.55F + world.m_213780_().m_188501_() * 0.25F, false);
    }
}
