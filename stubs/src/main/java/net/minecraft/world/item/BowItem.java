// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.BowItem (plain; only what the mod uses).
package net.minecraft.world.item;

public class BowItem extends Item {
    public BowItem(Properties properties) { super(properties); }
}
