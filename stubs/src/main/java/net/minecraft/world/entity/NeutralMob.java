// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.NeutralMob (type marker; anger is not simulated).
package net.minecraft.world.entity;

public interface NeutralMob {}
