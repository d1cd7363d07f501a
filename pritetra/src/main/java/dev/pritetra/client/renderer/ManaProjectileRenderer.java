/*
 * Draws a ManaProjectile with a pure_mana trail and, depending on its technique, either a
 * construct model or the shared technique projectile, oriented along its velocity. Culling
 * combines the configured VFX distance with a frustum test on the bounding box padded by a fixed
 * 3.0.
 */
package dev.pritetra.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.pritetra.client.cosmetic.AvatarLayer;
import dev.pritetra.client.vfx.ConstructRenderer;
import dev.pritetra.client.vfx.CustomProjectileRenderer;
import dev.pritetra.client.vfx.TrailRenderer;
import dev.pritetra.config.PRITETRAConfig;
import dev.pritetra.entity.projectile.ManaProjectile;
import dev.pritetra.magic.vfx.VfxDistance;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class ManaProjectileRenderer extends EntityRenderer<ManaProjectile> {
    public ManaProjectileRenderer(EntityRendererProvider.Context c) { super(c); }

    @Override public boolean m_5523_(ManaProjectile e, Frustum f, double x, double y, double z) {
        int range = PRITETRAConfig.VFX_QUALITY.get().distance;
        return VfxDistance.within(e.m_20185_(), e.m_20186_(), e.m_20189_(), x, y, z, range)
            && f.m_113029_(e.m_20191_().m_82400_(3.0));
    }

    @Override public ResourceLocation m_5478_(ManaProjectile e) { return AvatarLayer.WHITE; }

    @Override public void m_7392_(ManaProjectile e, float yaw, float partial, PoseStack p, MultiBufferSource b, int light) {
        p.m_85836_();
        // Unlike MagicBoltRenderer, the trail theme here does not vary with the technique.
        TrailRenderer.projectile(p, b, e, "pure_mana", partial);
        var v = e.m_20184_();
        // Rotation happens only after the trail is drawn and only above the 1.0E-3 threshold, so
        // the trail stays in unrotated space.
        if (v.m_82556_() > 1.0E-3) {
            p.m_252781_(new Quaternionf().rotationTo(
                new Vector3f(0, 0, 1), new Vector3f((float)v.f_82479_, (float)v.f_82480_, (float)v.f_82481_).normalize()));
        }
        // The two construct techniques go to ConstructRenderer with the projectile's variant;
        // every other technique string goes to CustomProjectileRenderer. equals is called on
        // technique(), so it must not be null here.
        if (e.technique().equals("mana_construct") || e.technique().equals("construct_array"))
            ConstructRenderer.render(p, b, e.variant(), e.f_19797_ + partial, 1F);
        else CustomProjectileRenderer.technique(p, b, e.technique(), e.f_19797_ + partial, 1F);
        // Popping before super gives the base renderer the caller's pose.
        p.m_85849_();
        super.m_7392_(e, yaw, partial, p, b, light);
    }
}
