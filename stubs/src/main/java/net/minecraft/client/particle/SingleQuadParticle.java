// Stand-in for Minecraft 1.20.1 (not the real game): only what the mod and the launcher call.
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/**
 * Renders one quad of side 2 * quadSize around the interpolated position, relative to the camera
 * (kept in the camera's XY plane: the stand-in has no camera rotation).
 */
public abstract class SingleQuadParticle extends Particle {
    protected float f_107663_;

    protected SingleQuadParticle(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z);
        this.f_107663_ = 0.1F * (f_107223_.m_188501_() * 0.5F + 0.5F) * 2.0F;
    }

    protected SingleQuadParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        super(level, x, y, z, xd, yd, zd);
        this.f_107663_ = 0.1F * (f_107223_.m_188501_() * 0.5F + 0.5F) * 2.0F;
    }

    public float m_5902_(float partialTick) {
        return f_107663_;
    }

    @Override
    public Particle m_6569_(float scale) {
        this.f_107663_ *= scale;
        return super.m_6569_(scale);
    }

    @Override
    public void m_5744_(VertexConsumer consumer, Camera camera, float partialTick) {
        Vec3 cameraPosition = camera.m_90583_();
        double x = Mth.m_14139_(partialTick, f_107209_, f_107212_) - cameraPosition.m_7096_();
        double y = Mth.m_14139_(partialTick, f_107210_, f_107213_) - cameraPosition.m_7098_();
        double z = Mth.m_14139_(partialTick, f_107211_, f_107214_) - cameraPosition.m_7094_();
        float size = m_5902_(partialTick);
        int light = m_6355_(partialTick);
        // The corners are never turned by the particle's roll either, unlike Minecraft, which
        // rotates the quad by the interpolated roll as well as by the camera.
        float[][] corners = {{-1.0F, -1.0F}, {-1.0F, 1.0F}, {1.0F, 1.0F}, {1.0F, -1.0F}};
        float[][] uvs = {{m_5952_(), m_5950_()}, {m_5952_(), m_5951_()}, {m_5970_(), m_5951_()}, {m_5970_(), m_5950_()}};
        for (int i = 0; i < 4; i++) {
            consumer.m_5483_(x + corners[i][0] * size, y + corners[i][1] * size, z)
                    .m_7421_(uvs[i][0], uvs[i][1])
                    .m_85950_(f_107227_, f_107228_, f_107229_, f_107230_)
                    .m_85969_(light);
            consumer.m_5752_();
        }
    }

    protected abstract float m_5970_();

    protected abstract float m_5952_();

    protected abstract float m_5951_();

    protected abstract float m_5950_();
}
