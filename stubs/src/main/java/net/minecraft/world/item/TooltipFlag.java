// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.TooltipFlag (plain; only what the mod uses).
package net.minecraft.world.item;

public interface TooltipFlag {}
