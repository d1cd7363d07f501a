/*
 * Draws equipment items as 3D spell meshes instead of flat icons. A single renderer instance is
 * created lazily, and for each stack the registry path of its item picks the mesh
 * "equipment_<path>". The pose is centred, then adjusted for inventory display or for the contexts
 * where m_269069_ is true, before the mesh is drawn.
 */
package dev.pritetra.client.equipment;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.pritetra.client.vfx.model.SpellMeshes;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public final class EquipmentItemRenderer extends BlockEntityWithoutLevelRenderer {
    /**
     * Created on the first call to instance(), since the constructor reads from the running
     * Minecraft client.
     */
    private static EquipmentItemRenderer INSTANCE;

    private EquipmentItemRenderer() {
        super(Minecraft.m_91087_().m_167982_(), Minecraft.m_91087_().m_167973_());
    }

    public static EquipmentItemRenderer instance() {
        if (INSTANCE == null) INSTANCE = new EquipmentItemRenderer();
        return INSTANCE;
    }

    @Override
    public void m_108829_(ItemStack stack, ItemDisplayContext context, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        // Only the path part of the registry key is used, so an item "pritetra:ring" renders the
        // mesh "equipment_ring".
        String id = ForgeRegistries.ITEMS.getKey(stack.m_41720_()).m_135815_();
        pose.m_85836_();
        pose.m_85837_(.5, .22, .5);
        // In inventory slots the mesh is raised, turned -30 degrees about two axes for a
        // three-quarter view and scaled to 0.76.
        if (context == ItemDisplayContext.GUI) {
            pose.m_85837_(0, .17, 0);
            pose.m_252781_(Axis.f_252436_.m_252977_(-30F));
            pose.m_252781_(Axis.f_252403_.m_252977_(-30F));
            pose.m_85841_(.76F, .76F, .76F);
        } else if (context.m_269069_()) {
            pose.m_85841_(.6F, .6F, .6F);
            pose.m_85837_(0, .12, 0);
            pose.m_252781_(Axis.f_252529_.m_252977_(8F));
        }
        SpellMeshes.render(pose, buffers, "equipment_" + id, 0F, 1F);
        // The matching pop undoes every transform above so the caller's pose stack is unchanged.
        pose.m_85849_();
    }
}
