package dev.pritetra.client.vfx;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.pritetra.client.vfx.model.SpellMeshes;
import dev.pritetra.magic.vfx.SpellVisualProfile;

import net.minecraft.client.renderer.MultiBufferSource;

public final class GroundEffectRenderer {
    public static void render(PoseStack poseStack, MultiBufferSource buffers, String id, float age, float progress) {
        SpellVisualProfile.find(id).filter(spec -> !spec.model().isEmpty()).ifPresent(spec -> SpellMeshes.render(poseStack, buffers, spec.model(), age, progress));
    }
    private GroundEffectRenderer(){}
}
