/*
 * Draws a ground telegraph as three rings in the theme's colour: a bright outline at full radius,
 * a fainter one just inside, and a ring that grows with progress.
 */
package dev.pritetra.client.vfx;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;

public final class TelegraphRenderer {
    public static void render(PoseStack pose, MultiBufferSource buffers, String theme, float progress, float radius) {
        VertexConsumer consumer = VfxMesh.glow(buffers);
        int color = CustomProjectileRenderer.color(theme);
        VfxMesh.ring(pose, consumer, radius, 0.03, 0.035, 32, color, 0.7f);
        VfxMesh.ring(pose, consumer, radius * 0.92, 0.031, 0.012, 32, color, 0.30f);
        // Radius never drops below 5% of the outline, so progress 0 still shows a small ring.
        VfxMesh.ring(pose, consumer, radius * Math.max(0.05, progress), 0.04, 0.045, 32, color, 0.55f);
    }

    private TelegraphRenderer() {}
}
