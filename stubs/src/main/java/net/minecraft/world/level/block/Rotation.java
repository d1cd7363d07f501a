// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.Rotation (quarter turns about the Y axis).
package net.minecraft.world.level.block;

import net.minecraft.util.RandomSource;

public enum Rotation {
    NONE, CLOCKWISE_90, CLOCKWISE_180, COUNTERCLOCKWISE_90;
    public static Rotation m_221990_(RandomSource random) { return values()[random.m_188503_(4)]; }
}
