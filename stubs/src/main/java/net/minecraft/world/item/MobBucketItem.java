// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.MobBucketItem (plain; only what the mod uses).
package net.minecraft.world.item;

public class MobBucketItem extends Item {
    public MobBucketItem(Properties properties) { super(properties); }
}
