package dev.pritetra.client.vfx;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;

public final class CustomProjectileRenderer {
    public static int color(String theme) { return switch (theme) { case "fire" -> 0xFF8737; case "water" -> 0x48BADE; case "lightning" -> 0x93BDFF; case "wind" -> 0xB8F4E6; case "earth" -> 0x9B8360; case "ice" -> 0x8FDCF5; case "plant" -> 0x66BD73; case "iron" -> 0xBAC6D0; case "magma" -> 0xF66028; case "emitter" -> 0xB5F5D8; case "sound" -> 0xE9C782; case "gravity" -> 0xAA79DC; default -> 0xECFAFF; }; }
    public static void render(PoseStack poseStack, MultiBufferSource buffers, String theme, int shape, float time, float scale) {
        poseStack.m_85836_(); poseStack.m_85841_(scale, scale, scale);
        dev.pritetra.magic.vfx.SpellVisualSpec spec = dev.pritetra.magic.vfx.SpellVisualSpec.projectile(theme, shape); if (theme.equals("earth")) { poseStack.m_252781_(Axis.f_252529_.m_252977_(90)); if (shape == 1) poseStack.m_85841_(0.35f, 0.35f, 0.35f); else if (shape >= 8) poseStack.m_85841_(2.8f, 2.8f, 2.8f); }
        dev.pritetra.client.vfx.model.SpellMeshes.render(poseStack, buffers, spec.model(), time, 1.0f); if (theme.equals("fire")) SpriteEffects.flames(poseStack, buffers, time, shape >= 8 ? 2.9f : shape == 5 ? 1.2f : shape == 1 ? 0.55f : 0.9f);
        poseStack.m_85849_();
    }
    public static void technique(PoseStack poseStack, net.minecraft.client.renderer.MultiBufferSource buffers, String id, float time, float scale) {
        java.util.Optional<dev.pritetra.magic.vfx.SpellVisualProfile> profile = dev.pritetra.magic.vfx.SpellVisualProfile.find(id); if (profile.isEmpty() || profile.get().model().isEmpty()) return;
        poseStack.m_85836_(); poseStack.m_85841_(scale, scale, scale); dev.pritetra.client.vfx.model.SpellMeshes.render(poseStack, buffers, profile.get().model(), time, 1.0f); poseStack.m_85849_();
    }
    private CustomProjectileRenderer(){}
}
