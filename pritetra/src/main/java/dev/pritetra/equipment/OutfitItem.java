/*
 * Armor piece for a named outfit: "relic" uses netherite material and epic rarity, and every other
 * outfit uses iron and uncommon. The texture path is built from the outfit name, and the client
 * model comes from OutfitModels for that outfit and slot.
 */
package dev.pritetra.equipment;

import dev.pritetra.client.equipment.OutfitModels;

import java.util.function.Consumer;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public final class OutfitItem extends ArmorItem {
    public final String outfit;
    public OutfitItem(String outfit, ArmorItem.Type type) { super(outfit.equals("relic") ? ArmorMaterials.NETHERITE : ArmorMaterials.IRON, type, new Item.Properties().rarity(outfit.equals("relic") ? Rarity.EPIC : Rarity.UNCOMMON)); this.outfit = outfit; }
    @Override public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) { return "pritetra:textures/equipment/" + outfit + ".png"; }
    @Override public void initializeClient(Consumer<IClientItemExtensions> consumer) { consumer.accept(new IClientItemExtensions() { @Override public HumanoidModel<?> getHumanoidArmorModel(LivingEntity entity, ItemStack stack, EquipmentSlot slot, HumanoidModel<?> original) { return OutfitModels.model(outfit, original, slot, entity); } }); }
}
