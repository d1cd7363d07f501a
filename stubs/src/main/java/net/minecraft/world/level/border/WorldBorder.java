// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.border.WorldBorder (the default border: centre 0,0, size 59999968).
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;

public class WorldBorder {
    private static final double HALF = 2.9999984E7D;
    public boolean m_61937_(BlockPos pos) { return pos.m_123341_() + 1 > -HALF && pos.m_123341_() < HALF && pos.m_123343_() + 1 > -HALF && pos.m_123343_() < HALF; }
}
