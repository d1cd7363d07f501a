/*
 * Replaces the first-person arm drawing when a player has an active combat aura theme. The handler
 * draws the arm itself through the player renderer, then adds the coating for that arm's model
 * part and cancels the default drawing. A static flag stops the handler from acting again while
 * its own arm drawing is in progress.
 */
package dev.pritetra.client.vfx;

import dev.pritetra.client.equipment.EquipmentVisuals;
import dev.pritetra.network.s2c.EquipmentVisualPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderArmEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * First-person arm rendering ignores the layers attached to player renderers, so the arm is drawn
 * through the player renderer here and the mana shell is added on top of it.
 */
@Mod.EventBusSubscriber(modid = "pritetra", value = Dist.CLIENT)
public final class FirstPersonCoating {
    /**
     * True only while this handler is drawing the arm, so any nested arm event passes through
     * unchanged.
     */
    private static boolean rendering;

    @SubscribeEvent
    public static void render(RenderArmEvent event) {
        if(rendering)return;
        AbstractClientPlayer player=event.getPlayer();
        EquipmentVisualPacket visual=EquipmentVisuals.get(player.m_20148_());
        if(visual!=null&&visual.suppressed())return;
        String theme=CombatAuraState.theme(player.m_20148_());
        // Players with no theme, or with the premonition theme, keep the normal arm.
        if(theme.isEmpty()||theme.equals("premonition"))return;
        PlayerRenderer renderer=(PlayerRenderer)Minecraft.m_91087_().m_91290_().m_114382_(player);
        boolean right=event.getArm()==HumanoidArm.RIGHT;rendering=true;
        try{
            if(right)renderer.m_117770_(event.getPoseStack(),event.getMultiBufferSource(),event.getPackedLight(),player);
            else renderer.m_117813_(event.getPoseStack(),event.getMultiBufferSource(),event.getPackedLight(),player);
            PlayerModel<AbstractClientPlayer> model=renderer.m_7200_();
            // The slim flag is passed so the coating matches the narrower arm model.
            ManaCoatingLayer.firstPerson(event.getPoseStack(),event.getMultiBufferSource(),right?model.f_102811_:model.f_102812_,right,player.m_108564_().equals("slim"),theme);
            // Cancelling stops the default arm from being drawn a second time under the coating.
            event.setCanceled(true);
        } finally {rendering=false;}
    }

    private FirstPersonCoating(){}
}
