/*
 * Builds textured quads for effect sprites. plane writes one square, facing turns it toward the
 * camera and rolls it, and flames stacks crossed planes into a fire column. fireImpact and contact
 * are facing presets whose size grows and alpha falls linearly over the effect's life.
 */
package dev.pritetra.client.vfx;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import dev.pritetra.client.vfx.model.SpellMaterials;
import dev.pritetra.config.PRITETRAConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;

/** Textured sprites used for contact sparks, fire volumes, and fire impacts. */
public final class SpriteEffects {
    public static void facing(PoseStack pose, MultiBufferSource buffers, ResourceLocation texture, float size, int color, float alpha, float rotation) {
        pose.m_85836_();
        pose.m_252781_(Minecraft.m_91087_().m_91290_().m_253208_());
        pose.m_252781_(Axis.f_252403_.m_252961_(rotation));
        plane(pose, buffers, texture, size, color, alpha);
        pose.m_85849_();
    }

    private static void plane(PoseStack pose, MultiBufferSource buffers, ResourceLocation texture, float size, int color, float alpha) {
        VertexConsumer consumer = buffers.m_6299_(VfxRenderTypes.sprite(texture));
        float half = size * 0.5f;
        // Six vertices form two triangles of a square with side size, centred on the origin in
        // z=0; v is 1 on the bottom edge and 0 on the top.
        float[][] verts = {{-half,-half,0,1},{half,-half,1,1},{half,half,1,0},{-half,-half,0,1},{half,half,1,0},{-half,half,0,0}};
        // Alpha is clamped to 0..1 before scaling to a byte, so fading callers may pass negative
        // or oversized values.
        for (float[] vertex : verts) consumer.m_252986_(pose.m_85850_().m_252922_(), vertex[0], vertex[1], 0).m_6122_(color >> 16 & 255, color >> 8 & 255, color & 255, (int)(255 * Math.max(0f, Math.min(1f, alpha)))).m_7421_(vertex[2], vertex[3]).m_5752_();
    }

    public static void flames(PoseStack pose, MultiBufferSource buffers, float age, float size) {
        int count = PRITETRAConfig.VFX_QUALITY.get() == VfxQuality.LOW ? 3 : 7;
        for (int i = 0; i < count; i++) {
            pose.m_85836_();
            double fraction = i / (double)count;
            // Each flame wobbles on its own phase (i*2.4) and is pushed back along negative z by
            // fraction*1.5*size, trailing behind the first.
            pose.m_85837_(Math.sin(age * 0.17 + i * 2.4) * size * 0.17, Math.cos(age * 0.13 + i * 2.4) * size * 0.16, -fraction * size * 1.5);
            pose.m_252781_(Axis.f_252403_.m_252961_(age * 0.045f + i * 0.65f));
            // Three copies, two of them turned 90 degrees about different axes, so the flame shows
            // from more than one side.
            for (int layer = 0; layer < 3; layer++) {
                pose.m_85836_();
                if (layer == 1) pose.m_252781_(Axis.f_252436_.m_252977_(90f));
                if (layer == 2) pose.m_252781_(Axis.f_252529_.m_252977_(90f));
                // Size shrinks from 1.2*size for the first flame; with 7 flames the last (fraction
                // 6/7) is about 0.73*size. Even and odd flames alternate texture and colour.
                plane(pose, buffers, SpellMaterials.texture(i % 2 == 0 ? "fire_01" : "fire_02"), size * (1.2f - (float)fraction * 0.55f), i % 2 == 0 ? 0xFFCE69 : 0xFF6922, 0.8f);
                pose.m_85849_();
            }
            pose.m_85849_();
        }
    }

    public static void fireImpact(PoseStack pose, MultiBufferSource buffers, float age, float life, float scale) {
        // Five frames over the life: age/life of 0.5 gives frame 2, and age equal to life would
        // give 5, clamped to the last frame, 4.
        int frame = Math.min(4, (int)(age / life * 5));
        facing(pose, buffers, SpellMaterials.texture("fire_impact_" + frame), (1.2f + age * 0.16f) * scale, 0xFFFFFF, Math.max(0f, 1f - age / life), age * 0.02f);
    }

    public static void contact(PoseStack pose, MultiBufferSource buffers, float age, float life, float scale) {
        facing(pose, buffers, SpellMaterials.texture("spark_07"), (0.6f + age * 0.1f) * scale, 0xE9F9FF, Math.max(0f, 1f - age / life), age * 0.04f);
    }

    private SpriteEffects() {}
}
