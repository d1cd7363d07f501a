/*
 * Renders projectile models and picks a tint for each element theme. render draws the theme's
 * model for a given level with adjustments for earth and fire. technique sizes a technique model
 * to its ability's area. Every path saves and restores the pose around its own scaling.
 */
package dev.pritetra.client.vfx;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.pritetra.client.vfx.model.SpellMeshes;
import dev.pritetra.config.StageSixData;
import dev.pritetra.magic.area.AreaProfile;
import dev.pritetra.magic.vfx.SpellVisualProfile;
import dev.pritetra.magic.vfx.SpellVisualSpec;

import java.util.Optional;

import net.minecraft.client.renderer.MultiBufferSource;

public final class CustomProjectileRenderer {
    /**
     * Unknown themes fall back to a near-white tint.
     */
    public static int color(String theme) { return switch(theme){case "fire"->0xFF8737;case "magma"->0xF66028;case "water"->0x48BADE;case "ice"->0x8FDCF5;case "earth"->0x9B8360;case "iron"->0xBAC6D0;case "lightning"->0x93BDFF;case "wind"->0xB8F4E6;case "plant"->0x66BD73;case "gravity"->0xAA79DC;case "sound"->0xE9C782;case "emitter"->0xA8FFCC;default->0xECFAFF;}; }

    public static void render(PoseStack pose, MultiBufferSource buffers, String theme, int level, float age, float renderScale) {
        pose.m_85836_(); pose.m_85841_(renderScale,renderScale,renderScale);
        SpellVisualSpec spec=SpellVisualSpec.projectile(theme,level);
        // Earth models are turned 90 degrees. Level 1 shrinks them to 0.35 and level 8 or higher
        // enlarges them to 2.8, on top of renderScale.
        if(theme.equals("earth")){pose.m_252781_(Axis.f_252529_.m_252977_(90F));if(level==1)pose.m_85841_(.35F,.35F,.35F);else if(level>=8)pose.m_85841_(2.8F,2.8F,2.8F);}
        // Fire adds flame sprites sized by level: 2.9 from level 8, 1.2 at level 5, 0.55 at level
        // 1, and 0.9 otherwise.
        SpellMeshes.render(pose,buffers,spec.model(),age,1F); if(theme.equals("fire"))SpriteEffects.flames(pose,buffers,age,level>=8?2.9F:level==5?1.2F:level==1?.55F:.9F); pose.m_85849_();
    }

    /**
     * Renders a technique's model, normalizing the model dimensions to the ability's area width and height.
     */
    public static void technique(PoseStack pose, MultiBufferSource buffers, String id, float age, float scale) {
        Optional<SpellVisualProfile> spec=SpellVisualProfile.find(id); if(spec.isEmpty()||spec.get().model().isEmpty())return;
        pose.m_85836_(); AreaProfile area=StageSixData.area(id);
        // X and Y map the model's width and height to the area's, times scale; with area width 3,
        // model width 1.5 and scale 1, X scales by 2. Z uses scale alone.
        pose.m_85841_((float)(scale*area.width()/spec.get().width()),(float)(scale*area.height()/spec.get().height()),scale);
        SpellMeshes.render(pose,buffers,spec.get().model(),age,1F); pose.m_85849_();
    }

    private CustomProjectileRenderer(){}
}
