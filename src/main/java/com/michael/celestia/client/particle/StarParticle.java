package com.michael.celestia.client.particle;

import com.michael.celestia.client.config.ClientCelestiaConfig;
import com.michael.celestia.logic.StarSpawner;
import com.michael.celestia.particle.StarParticleEffect;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/**
 * A shooting star: a head that flies in a straight line at the packet's velocity, leaving a trail
 * of nodes that shrink and fade. The particle outlives its head until the last node has faded.
 */
public class StarParticle extends TextureSheetParticle {
    /**
     * Ticks the head flies: the path that ClientPacketHandler samples for the wish check.
     */
    private static final int HEAD_LIFETIME = StarSpawner.PATH_TICKS;
    private static final int FULL_BRIGHT = 0xF000F0;
    private static final float HALO_SIZE = 2.5F;
    private static final float HALO_ALPHA = 0.22F;
    private static final float TRAIL_SIZE = 0.7F;
    private static final float TRAIL_ALPHA = 0.6F;

    /**
     * Stars holding a place in countedLevel. The particle engine drops a level's particles without
     * removing them, so the count starts again from zero in every new level.
     */
    private static int aliveStars;
    private static ClientLevel countedLevel;

    private final boolean glow;
    private final boolean cinematic;
    private final double nodeSpacing;
    private final int nodeLimit;
    private final int nodeDuration;
    /**
     * Oldest node first. Nodes are born in order, so both the limit and the duration drop them from
     * the front.
     */
    private final ArrayDeque<TrailNode> trail = new ArrayDeque<>();
    /**
     * Distance the head has flown since the newest node.
     */
    private double sinceLastNode;
    /**
     * True while this star holds its place in aliveStars, so a second remove frees nothing.
     */
    private boolean counted;

    private record TrailNode(double x, double y, double z, int birth) {
    }

    protected StarParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd, StarParticleEffect effect) {
        super(level, x, y, z);
        // Set directly: the velocity constructor of Particle may add its own spread.
        this.f_107215_ = xd;
        this.f_107216_ = yd;
        this.f_107217_ = zd;
        this.f_107226_ = 0.0F;
        this.f_107219_ = false;
        m_107257_(HEAD_LIFETIME);
        m_107253_(effect.getR(), effect.getG(), effect.getB());

        // Read once, so a star keeps the same look for its whole life.
        ClientCelestiaConfig config = ClientCelestiaConfig.get();
        this.f_107663_ = effect.getScale() * config.getLocalVisualPower();
        this.glow = config.isGlowEnabled();
        this.cinematic = config.isCinematicTrail();
        this.nodeSpacing = config.getTrailNodeSpacing();
        this.nodeLimit = config.getTrailNodeLimit(f_107663_);
        this.nodeDuration = config.getTrailDuration(f_107663_);

        // The trail starts at the origin.
        trail.addLast(new TrailNode(x, y, z, 0));

        if (level != countedLevel) {
            countedLevel = level;
            aliveStars = 0;
        }
        aliveStars++;
        counted = true;
    }

    /**
     * Constant velocity with no gravity, friction or collision while the head lives; after that
     * only the trail ages.
     */
    @Override
    public void m_5989_() {
        this.f_107209_ = f_107212_;
        this.f_107210_ = f_107213_;
        this.f_107211_ = f_107214_;
        if (f_107224_ < f_107225_) {
            m_6257_(f_107215_, f_107216_, f_107217_);
            f_107224_++;
            dropNodes();
        } else {
            f_107224_++;
        }

        while (!trail.isEmpty() && f_107224_ - trail.peekFirst().birth() >= nodeDuration) {
            trail.pollFirst();
        }
        if (f_107224_ >= f_107225_ && trail.isEmpty()) m_107274_();
    }

    /**
     * Lays nodes nodeSpacing apart along the step just flown, counting back from the head.
     */
    private void dropNodes() {
        double step = Math.sqrt(f_107215_ * f_107215_ + f_107216_ * f_107216_ + f_107217_ * f_107217_);
        if (!(step > 0.0D)) return;

        sinceLastNode += step;
        int count = (int) (sinceLastNode / nodeSpacing);
        // Only the newest nodeLimit nodes survive, so a very fast star skips the rest.
        if (count > nodeLimit) {
            sinceLastNode -= (count - nodeLimit) * nodeSpacing;
            count = nodeLimit;
            trail.clear();
        }
        for (int i = 0; i < count; i++) {
            sinceLastNode -= nodeSpacing;
            double back = sinceLastNode / step;
            trail.addLast(new TrailNode(
                    f_107212_ - f_107215_ * back,
                    f_107213_ - f_107216_ * back,
                    f_107214_ - f_107217_ * back,
                    f_107224_));
            if (trail.size() > nodeLimit) trail.pollFirst();
        }
    }

    /**
     * The trail from the oldest node to the newest, then the halo and the head on top. Each quad
     * borrows the head's position, size and alpha for the parent's quad code, and gives them back.
     */
    @Override
    public void m_5744_(VertexConsumer consumer, Camera camera, float partialTick) {
        double xo = f_107209_, yo = f_107210_, zo = f_107211_;
        double x = f_107212_, y = f_107213_, z = f_107214_;
        float size = f_107663_;
        float alpha = f_107230_;
        try {
            for (TrailNode node : trail) {
                float life = nodeLife(node, partialTick);
                if (life <= 0.0F) continue;
                quad(consumer, camera, partialTick, node.x(), node.y(), node.z(), size * TRAIL_SIZE * life, alpha * TRAIL_ALPHA * life);
            }
            if (f_107224_ < f_107225_) {
                double headX = Mth.m_14139_(partialTick, xo, x);
                double headY = Mth.m_14139_(partialTick, yo, y);
                double headZ = Mth.m_14139_(partialTick, zo, z);
                if (glow) quad(consumer, camera, partialTick, headX, headY, headZ, size * HALO_SIZE, alpha * HALO_ALPHA);
                quad(consumer, camera, partialTick, headX, headY, headZ, size, alpha);
            }
        } finally {
            m_107264_(x, y, z);
            this.f_107209_ = xo;
            this.f_107210_ = yo;
            this.f_107211_ = zo;
            this.f_107663_ = size;
            this.f_107230_ = alpha;
        }
    }

    private void quad(VertexConsumer consumer, Camera camera, float partialTick, double x, double y, double z, float size, float alpha) {
        m_107264_(x, y, z);
        this.f_107209_ = x;
        this.f_107210_ = y;
        this.f_107211_ = z;
        this.f_107663_ = size;
        this.f_107230_ = alpha;
        super.m_5744_(consumer, camera, partialTick);
    }

    /**
     * 1 when the node is born, 0 when it expires: linear by whole ticks, or eased between ticks
     * (smoothstep) for the cinematic trail.
     */
    private float nodeLife(TrailNode node, float partialTick) {
        if (!cinematic) return 1.0F - (float) (f_107224_ - node.birth()) / nodeDuration;
        float life = Mth.m_14036_(1.0F - (f_107224_ - node.birth() + partialTick) / nodeDuration, 0.0F, 1.0F);
        return life * life * (3.0F - 2.0F * life);
    }

    @Override
    protected int m_6355_(float partialTick) {
        return glow ? FULL_BRIGHT : super.m_6355_(partialTick);
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    @Override
    public void m_107274_() {
        if (counted) {
            counted = false;
            if (f_107208_ == countedLevel) aliveStars--;
        }
        super.m_107274_();
    }

    /**
     * Read-only view of the trail for tests, oldest node first.
     */
    List<Vec3> trailPositions() {
        List<Vec3> positions = new ArrayList<>(trail.size());
        for (TrailNode node : trail) positions.add(new Vec3(node.x(), node.y(), node.z()));
        return positions;
    }

    static int aliveStars(ClientLevel level) {
        return level == countedLevel ? aliveStars : 0;
    }

    public static class Provider implements ParticleProvider<StarParticleEffect> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        /**
         * Null while getMaxConcurrentStars() stars are alive in this level.
         */
        @Override
        public Particle m_6966_(StarParticleEffect effect, ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
            if (aliveStars(level) >= ClientCelestiaConfig.get().getMaxConcurrentStars()) return null;
            StarParticle star = new StarParticle(level, x, y, z, xd, yd, zd, effect);
            star.m_108335_(sprites);
            return star;
        }
    }
}
