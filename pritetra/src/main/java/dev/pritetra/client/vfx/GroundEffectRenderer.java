/*
 * Draws an ability's ground-effect mesh stretched so that its modelled size matches the ability's
 * area, and separately draws an aura mesh at its modelled size. Both methods do nothing for an
 * ability with no visual profile or with an empty model name.
 */
package dev.pritetra.client.vfx;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.pritetra.client.vfx.model.SpellMeshes;
import dev.pritetra.config.StageSixData;
import dev.pritetra.magic.area.AreaProfile;
import dev.pritetra.magic.vfx.SpellVisualProfile;
import dev.pritetra.magic.vfx.StageSixVisuals;

import net.minecraft.client.renderer.MultiBufferSource;

public final class GroundEffectRenderer {
    public static void render(PoseStack pose, MultiBufferSource buffers, String ability, float age, float alpha) {
        SpellVisualProfile.find(ability).filter(spec -> !spec.model().isEmpty()).ifPresent(spec -> {
            AreaProfile area=StageSixData.area(ability);
            pose.m_85836_();
            // Each axis is scaled by the area extent divided by the model's own extent. For
            // example, a 6-wide area over a 2-wide model gives an x scale of 3.
            pose.m_85841_((float)(area.width()/spec.width()),
                (float)(area.height()/spec.height()),
                (float)(area.depth()/spec.depth()));
            SpellMeshes.render(pose,buffers,spec.model(),age,alpha); pose.m_85849_();
        });
    }

    /**
     * The aura path reads StageSixVisuals rather than SpellVisualProfile and applies no area
     * scaling.
     */
    public static void renderAura(PoseStack pose, MultiBufferSource buffers, String ability, float age, float alpha) {
        StageSixVisuals.find(ability).filter(spec -> !spec.model().isEmpty())
            .ifPresent(spec -> SpellMeshes.render(pose,buffers,spec.model(),age,alpha));
    }

    private GroundEffectRenderer(){}
}
