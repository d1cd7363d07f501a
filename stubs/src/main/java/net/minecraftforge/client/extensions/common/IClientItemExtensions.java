// Stand-in for Forge 47's net.minecraftforge.client.extensions.common.IClientItemExtensions (client item hooks: the armor model and the custom item renderer).
package net.minecraftforge.client.extensions.common;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public interface IClientItemExtensions {
    IClientItemExtensions DEFAULT = new IClientItemExtensions() { };

    /** The extensions the item handed on when the client collected them (Item.initClient), else the defaults. */
    static IClientItemExtensions of(ItemStack stack) { return stack.m_41720_().getRenderPropertiesInternal() instanceof IClientItemExtensions e ? e : DEFAULT; }

    default HumanoidModel<?> getHumanoidArmorModel(LivingEntity livingEntity, ItemStack itemStack, EquipmentSlot equipmentSlot, HumanoidModel<?> original) { return original; }
    default BlockEntityWithoutLevelRenderer getCustomRenderer() { Minecraft mc = Minecraft.m_91087_(); return new BlockEntityWithoutLevelRenderer(mc.m_167982_(), mc.m_167973_()); }
}
