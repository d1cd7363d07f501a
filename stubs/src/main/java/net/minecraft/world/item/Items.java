// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.Items (the vanilla items the mod names, registered by id).
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;

public class Items {
    public static final Item f_41852_ = register("air", new Item(new Item.Properties()));
    public static final Item f_42383_ = register("iron_sword", new SwordItem(Tiers.IRON, 3, -2.4F, new Item.Properties()));
    public static final Item f_42415_ = register("diamond", new Item(new Item.Properties()));
    public static final Item f_42616_ = register("emerald", new Item(new Item.Properties()));
    public static final Item f_42554_ = register("zombie_spawn_egg", new SpawnEggItem(EntityType.f_20501_, 0x00AFAF, 0x799C65, new Item.Properties()));
    public static final Item f_151057_ = register("axolotl_bucket", new MobBucketItem(new Item.Properties().m_41487_(1)));
    public static final Item f_151058_ = register("bundle", new BundleItem(new Item.Properties().m_41487_(1)));
    public static final Item f_42265_ = register("shulker_box", new BlockItem(Blocks.SHULKER_BOX, new Item.Properties().m_41487_(1)));

    private static Item register(String id, Item item) { ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", id), item); return item; }

    // Looks an item up by id once the vanilla items above are registered; null when unknown.
    public static Item byId(ResourceLocation id) { return id == null ? null : ForgeRegistries.ITEMS.getValue(id); }
}
