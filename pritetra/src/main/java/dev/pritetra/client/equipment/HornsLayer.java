/*
 * Draws extra meshes on a player from their cached equipment visuals: horns for Alacryans when not
 * hidden, a disguise mesh, and soul panels. Horn and disguise meshes are positioned by
 * transforming the pose with the same parent model part, so they track head movement. The panels
 * are placed at a fixed offset and animated by the entity's age.
 */
package dev.pritetra.client.equipment;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.pritetra.client.vfx.model.SpellMeshes;
import dev.pritetra.network.s2c.EquipmentVisualPacket;
import dev.pritetra.player.race.Race;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;

public final class HornsLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    public HornsLayer(PlayerRenderer renderer) { super(renderer); }

    @Override public void m_6494_(PoseStack pose, MultiBufferSource buffers, int light, AbstractClientPlayer player, float limbSwing, float limbSwingAmount, float partialTicks, float age, float yaw, float pitch) {
        EquipmentVisualPacket visual = EquipmentVisuals.get(player.m_20148_());
        // Players with no cached packet, or for whom m_20145_ is true, get no extra meshes.
        if (visual == null || player.m_20145_()) return;
        if (visual.race() == Race.ALACRYAN && !visual.hidden()) {
            pose.m_85836_(); m_117386_().f_102808_.m_104299_(pose);
            // The horn index is clamped to 0 through 3, so a value of 5 renders style 3 and -1
            // renders style 0.
            SpellMeshes.render(pose, buffers, "equipment_horns_" + Math.max(0, Math.min(3, visual.horns())), 0F, 1F); pose.m_85849_();
        }
        if (visual.disguised()) {
            pose.m_85836_(); m_117386_().f_102808_.m_104299_(pose);
            SpellMeshes.render(pose, buffers, "equipment_disguise", 0F, 1F); pose.m_85849_();
        }
        if (visual.panels()) {
            pose.m_85836_(); pose.m_85837_(0, .7, 0);
            // Unlike the other meshes, the panels get the entity age as their time input, so they
            // animate while the player stands still.
            SpellMeshes.render(pose, buffers, "equipment_soul_panels", age, 1F); pose.m_85849_();
        }
    }
}
