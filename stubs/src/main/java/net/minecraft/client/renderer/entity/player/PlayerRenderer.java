// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.entity.player.PlayerRenderer (posts RenderPlayerEvent, runs PlayerAnimator layers, the armour layer; draws nothing).
package net.minecraft.client.renderer.entity.player;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.common.MinecraftForge;

public class PlayerRenderer extends LivingEntityRenderer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    public PlayerRenderer(EntityRendererProvider.Context context, boolean slim) {
        super(context, new PlayerModel<>(context.m_174023_(slim ? ModelLayers.f_171166_ : ModelLayers.f_171162_), slim), 0.5F);
        // Only the armour layer is added; Minecraft's player renderer also adds held-item, cape,
        // elytra, arrow and other layers.
        m_115326_(new HumanoidArmorLayer<>(this, armour(0.5F), armour(1.0F)));
    }

    // The armour models: the humanoid parts inflated over the skin (inner for leggings, outer for the rest).
    private static HumanoidModel<AbstractClientPlayer> armour(float inflate) { return new HumanoidModel<>(LayerDefinition.m_171565_(HumanoidModel.m_170681_(new CubeDeformation(inflate), 0F), 64, 32).m_171564_()); }

    @Override public void m_7392_(AbstractClientPlayer player, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        // No model properties, such as skin part visibility or arm poses, are set before the Pre
        // event, unlike Minecraft.
        if (MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Pre(player, this, partialTick, pose, buffers, light))) return;
        player.getAnimationStack().setupAnim(partialTick);
        super.m_7392_(player, yaw, partialTick, pose, buffers, light);
        MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Post(player, this, partialTick, pose, buffers, light));
    }

    @Override public ResourceLocation m_5478_(AbstractClientPlayer player) { return player.m_108560_(); }

    public void m_117770_(PoseStack pose, MultiBufferSource buffers, int light, AbstractClientPlayer player) { renderHand(pose, buffers, light, player, f_115290_.f_102811_); }
    public void m_117813_(PoseStack pose, MultiBufferSource buffers, int light, AbstractClientPlayer player) { renderHand(pose, buffers, light, player, f_115290_.f_102812_); }
    /**
     * Only the bare arm is drawn, as entity_cutout_no_cull; Minecraft draws it solid and then the
     * sleeve translucent.
     */
    private void renderHand(PoseStack pose, MultiBufferSource buffers, int light, AbstractClientPlayer player, ModelPart arm) {
        f_115290_.f_102608_ = 0F; f_115290_.f_102817_ = false;
        f_115290_.m_6973_(player, 0F, 0F, 0F, 0F, 0F);
        arm.f_104203_ = 0F;
        arm.m_104301_(pose, buffers.m_6299_(RenderType.m_110458_(player.m_108560_())), light, OverlayTexture.f_118083_);
    }
}
