/*
 * Draws a MagicBolt as a technique-themed trail plus a custom projectile shape turned along its
 * velocity. Rendering is skipped when the bolt is beyond the configured VFX distance or its padded
 * box is off screen, with the padding taken from the technique's SpellVisualProfile.
 */
package dev.pritetra.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.pritetra.client.cosmetic.AvatarLayer;
import dev.pritetra.client.vfx.CustomProjectileRenderer;
import dev.pritetra.client.vfx.TrailRenderer;
import dev.pritetra.config.PRITETRAConfig;
import dev.pritetra.entity.projectile.MagicBolt;
import dev.pritetra.magic.vfx.CombatFeedback;
import dev.pritetra.magic.vfx.SpellVisualProfile;
import dev.pritetra.magic.vfx.VfxDistance;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class MagicBoltRenderer extends EntityRenderer<MagicBolt> {
    public MagicBoltRenderer(EntityRendererProvider.Context c) { super(c); }

    @Override public boolean m_5523_(MagicBolt e, Frustum f, double x, double y, double z) {
        int range = PRITETRAConfig.VFX_QUALITY.get().distance;
        // A larger cullingRadius widens the box tested against the frustum, so long effects keep
        // drawing while the bolt itself is just off screen; with no profile the box is padded by
        // 3.0 on every side.
        double cull = SpellVisualProfile.find(e.technique()).map(SpellVisualProfile::cullingRadius).orElse(3.0);
        return VfxDistance.within(e.m_20185_(), e.m_20186_(), e.m_20189_(), x, y, z, range)
            && f.m_113029_(e.m_20191_().m_82400_(cull));
    }

    @Override public ResourceLocation m_5478_(MagicBolt e) { return AvatarLayer.WHITE; }

    @Override public void m_7392_(MagicBolt e, float yaw, float partial, PoseStack p, MultiBufferSource b, int light) {
        // The trail is drawn inside the pushed pose before any rotation, so only the projectile
        // model turns; the pop comes before super.m_7392_ so the base call sees the caller's pose.
        p.m_85836_();
        String theme = CombatFeedback.theme(e.technique());
        TrailRenderer.projectile(p, b, e, theme, partial);
        Vec3 velocity = e.m_20184_();
        // When m_82556_() is at most 1.0E-3 no rotation is applied and the model keeps its
        // unrotated orientation.
        if (velocity.m_82556_() > 1.0E-3) {
            // rotationTo maps local +Z onto the normalized velocity, so the projectile model's
            // forward axis is +Z.
            p.m_252781_(new Quaternionf().rotationTo(new Vector3f(0, 0, 1),
                new Vector3f((float) velocity.f_82479_, (float) velocity.f_82480_, (float) velocity.f_82481_).normalize()));
        }
        CustomProjectileRenderer.technique(p, b, e.technique(), e.f_19797_ + partial, 1F);
        p.m_85849_(); super.m_7392_(e, yaw, partial, p, b, light);
    }
}
