// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.levelgen.RandomState (plain; the stand-in has no noise).
package net.minecraft.world.level.levelgen;

public final class RandomState {}
