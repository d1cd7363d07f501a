package dev.pritetra.client.vfx;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;

public final class ConstructRenderer {
    public static void render(PoseStack poseStack, MultiBufferSource buffers, int shape, float time, float alpha) {
        String[] models = {"blade", "shield", "disk", "orb"};
        dev.pritetra.client.vfx.model.SpellMeshes.render(poseStack, buffers, "construct_" + models[Math.floorMod(shape, models.length)], time, alpha);
    }
    private ConstructRenderer(){}
}
