// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer (each worn piece through its item's armor model hook; draws nothing).
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public class HumanoidArmorLayer<T extends LivingEntity, M extends HumanoidModel<T>, A extends HumanoidModel<T>> extends RenderLayer<T, M> {
    private final A inner, outer;

    public HumanoidArmorLayer(RenderLayerParent<T, M> parent, A inner, A outer) { super(parent); this.inner = inner; this.outer = outer; }

    /** Each armour piece worn in its own slot: the parent's pose on the slot's model (leggings: the inner one), the item's hook may swap the model, drawn with the item's armour texture. */
    @Override public void m_6494_(PoseStack pose, MultiBufferSource buffers, int light, T entity, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        for (EquipmentSlot slot : List.of(EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET, EquipmentSlot.HEAD)) {
            ItemStack stack = entity.m_6844_(slot);
            if (!(stack.m_41720_() instanceof ArmorItem armor) || armor.m_40402_() != slot) continue;
            A model = slot == EquipmentSlot.LEGS ? inner : outer;
            m_117386_().m_102872_(model);
            model.m_8009_(false);
            switch (slot) {
                case HEAD -> { model.f_102808_.f_104207_ = true; model.f_102809_.f_104207_ = true; }
                case CHEST -> { model.f_102810_.f_104207_ = true; model.f_102811_.f_104207_ = true; model.f_102812_.f_104207_ = true; }
                case LEGS -> { model.f_102810_.f_104207_ = true; model.f_102813_.f_104207_ = true; model.f_102814_.f_104207_ = true; }
                default -> { model.f_102813_.f_104207_ = true; model.f_102814_.f_104207_ = true; }
            }
            HumanoidModel<?> worn = IClientItemExtensions.of(stack).getHumanoidArmorModel(entity, stack, slot, model);
            ResourceLocation texture = new ResourceLocation(armor.getArmorTexture(stack, entity, slot, null));
            // Drawn once, untinted, with the armour texture only; Minecraft also tints dyeable
            // armour, draws its overlay, armour trims and the enchantment glint.
            worn.m_7695_(pose, buffers.m_6299_(RenderType.m_110431_(texture)), light, OverlayTexture.f_118083_, 1F, 1F, 1F, 1F);
        }
    }
}
