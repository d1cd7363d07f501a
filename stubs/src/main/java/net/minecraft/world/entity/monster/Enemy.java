// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.monster.Enemy (hostile marker).
package net.minecraft.world.entity.monster;

public interface Enemy {}
