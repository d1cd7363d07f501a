// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.StructureManager (type only: no structure starts are generated).
package net.minecraft.world.level;

public class StructureManager {}
