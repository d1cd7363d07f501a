// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.BundleItem (plain; only what the mod uses).
package net.minecraft.world.item;

public class BundleItem extends Item {
    public BundleItem(Properties properties) { super(properties); }
}
