// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.ShulkerBoxBlock (plain; only what the mod uses).
package net.minecraft.world.level.block;

public class ShulkerBoxBlock extends Block {
    public ShulkerBoxBlock(Properties properties) { super(properties); }
}
