/*
 * Renders a textured disguise skin over a player when that player's cached equipment visuals mark
 * them as disguised. A second player model, slim or default, is built once in the constructor. On
 * each render it copies the parent model's state and six part poses so the overlay follows the
 * current animation, then draws it slightly enlarged.
 */
package dev.pritetra.client.equipment;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.pritetra.network.s2c.EquipmentVisualPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public final class DisguiseLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("pritetra", "textures/equipment/haedrig_disguise.png");
    private final PlayerModel<AbstractClientPlayer> overlay;

    public DisguiseLayer(PlayerRenderer renderer, boolean slim) {
        super(renderer);
        // The flag picks between the slim and default model layers, so arm widths match the player
        // renderer this layer is attached to.
        overlay = new PlayerModel<>(Minecraft.m_91087_().m_167973_().m_171103_(slim ? ModelLayers.f_171166_ : ModelLayers.f_171162_), slim);
    }

    @Override public void m_6494_(PoseStack stack, MultiBufferSource buffers, int light, AbstractClientPlayer player, float limbSwing, float limbSwingAmount, float partialTicks, float age, float yaw, float pitch) {
        EquipmentVisualPacket visual = EquipmentVisuals.get(player.m_20148_());
        // Nothing is drawn when no visuals packet has arrived for this player, when the disguise
        // is off, or when m_20145_ is true.
        if (visual == null || !visual.disguised() || player.m_20145_()) return;
        // Copying the parent's properties first and then each part pose is what keeps the overlay
        // in step with walking and attack animations; a part left out would stay in its default
        // pose.
        m_117386_().m_102872_(overlay);
        overlay.f_102808_.m_104315_(m_117386_().f_102808_);
        overlay.f_102810_.m_104315_(m_117386_().f_102810_);
        overlay.f_102811_.m_104315_(m_117386_().f_102811_);
        overlay.f_102812_.m_104315_(m_117386_().f_102812_);
        overlay.f_102813_.m_104315_(m_117386_().f_102813_);
        overlay.f_102814_.m_104315_(m_117386_().f_102814_);
        // Slightly enlarged so the overlay sits just outside the player's skin
        stack.m_85836_(); stack.m_85841_(1.006f, 1.006f, 1.006f);
        // The four 1f values draw the texture with no tint and full opacity.
        overlay.m_7695_(stack, buffers.m_6299_(RenderType.m_110458_(TEXTURE)), light, OverlayTexture.f_118083_, 1f, 1f, 1f, 1f);
        stack.m_85849_();
    }
}
