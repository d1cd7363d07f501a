/*
 * Draws per-player cosmetic geometry over the player model: a tinted face shell, two eye boxes, a
 * hair style and race extras, each positioned by applying the model's f_102808_ part transform to
 * the pose. Per-player settings come from AvatarClient, keyed by the player's m_20148_ value.
 * Rendering stops early when the settings are disabled or m_20145_ is true. Hair values 0–9 use
 * the prebuilt box models from HairModels, and higher values go to CharacterHairMeshes.
 */
package dev.pritetra.client.cosmetic;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.pritetra.player.cosmetic.CosmeticData;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;

/** Renders the colored face, eye, hair and race cosmetics on top of player models. */
public final class AvatarLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    /**
     * One texture is shared by every part here, and the color of each draw comes from the float
     * RGB arguments instead of the texture.
     */
    public static final ResourceLocation WHITE =
        new ResourceLocation("pritetra", "textures/entity/avatar_white.png");
    /**
     * Box-model hair presets indexed by the CosmeticData hair value; the constructor fills indices
     * 0–9, so m_6494_ reads this array only when hair() is below 10.
     */
    private final ModelPart[] hair = new ModelPart[10];
    private final ModelPart face = HairModels.box(-4.15f, -8.15f, -4.15f, 8.3f, 8.3f, 8.3f);
    private final ModelPart rightEye = HairModels.box(-2.6f, -4.3f, -4.23f, 1.3f, 1.2f, 0.15f);
    private final ModelPart leftEye = HairModels.box(1.3f, -4.3f, -4.23f, 1.3f, 1.2f, 0.15f);
    private final ModelPart torso = HairModels.box(-4.15f, -0.1f, -2.15f, 8.3f, 12.3f, 4.3f);
    private final ModelPart leg = HairModels.box(-2.1f, -0.1f, -2.1f, 4.2f, 12.2f, 4.2f);
    private final ModelPart arm = HairModels.box(-3.1f, -2.1f, -2.1f, 4.2f, 12.2f, 4.2f);
    private final ModelPart leftArm = HairModels.box(-1.1f, -2.1f, -2.1f, 4.2f, 12.2f, 4.2f);

    public AvatarLayer(
            RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent) {
        super(parent);
        for (int i = 0; i < 10; i++) hair[i] = HairModels.make(i);
    }

    /**
     * Draws one model anchored to a model part, applying the anchor transform and an X-only scale
     * between m_85836_ and m_85849_. Color is packed as 0xRRGGBB, so 0xFF8000 becomes r=1.0,
     * g=128/255≈0.50 and b=0, with alpha fixed at 1.
     */
    private void part(PoseStack pose, MultiBufferSource buffer, int light, ModelPart anchor,
                      ModelPart model, int color, float scaleX) {
        pose.m_85836_();
        anchor.m_104299_(pose);
        pose.m_85841_(scaleX, 1f, 1f);
        model.m_104306_(pose, buffer.m_6299_(RenderType.m_110458_(WHITE)), light,
            OverlayTexture.f_118083_, (color >> 16 & 255) / 255f, (color >> 8 & 255) / 255f,
            (color & 255) / 255f, 1f);
        pose.m_85849_();
    }

    @Override
    public void m_6494_(PoseStack pose, MultiBufferSource buffer, int light,
                        AbstractClientPlayer player, float swing, float amount,
                        float partial, float age, float yaw, float pitch) {
        CosmeticData c = AvatarClient.get(player.m_20148_());
        // A disabled entry or an m_20145_ player skips the whole layer, including the eyes, hair
        // and race parts.
        if (!c.enabled() || player.m_20145_()) return;
        PlayerModel<AbstractClientPlayer> m = m_117386_();
        // skinTone() indexes SKIN_COLORS directly, so it must be within that array's bounds.
        int skin = CosmeticData.SKIN_COLORS[c.skinTone()];
        // Tone 6 draws no face shell. Every other tone draws it with a different render type from
        // part(), at alpha 0.24 instead of 1.
        if (c.skinTone() != 6) {
            pose.m_85836_();
            m.f_102808_.m_104299_(pose);
            face.m_104306_(pose, buffer.m_6299_(RenderType.m_110473_(WHITE)), light,
                OverlayTexture.f_118083_, (skin >> 16 & 255) / 255f, (skin >> 8 & 255) / 255f,
                (skin & 255) / 255f, 0.24f);
            pose.m_85849_();
        }
        part(pose, buffer, light, m.f_102808_, rightEye, c.eyeColor(), 1f);
        part(pose, buffer, light, m.f_102808_, leftEye, c.eyeColor(), 1f);
        // Hair is drawn only when the HEAD slot stack passes the m_41619_ check.
        if (player.m_6844_(EquipmentSlot.HEAD).m_41619_()) {
            // Values 0–9 select a box preset, and 10 and above go to the procedural meshes, which
            // draw only a cap for values without a case.
            if (c.hair() < 10) part(pose, buffer, light, m.f_102808_, hair[c.hair()], c.hairColor(), 1f);
            else {
                pose.m_85836_(); m.f_102808_.m_104299_(pose);
                CharacterHairMeshes.render(c.hair(), pose, buffer, c.hairColor()); pose.m_85849_();
            }
        }
        // Race extras are anchored to the same head part but ignore the head slot, so they draw
        // even when hair is skipped.
        pose.m_85836_();
        m.f_102808_.m_104299_(pose);
        RaceCosmetics.render(AvatarClient.race(player.m_20148_()), pose, buffer, c);
        pose.m_85849_();
    }
}
