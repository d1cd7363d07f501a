// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.material.FluidState (empty, or the fluid of a liquid block).
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.Block;

public final class FluidState {
    public static final FluidState EMPTY = new FluidState(null);
    private final Block block;
    public FluidState(Block block) { this.block = block; }
    public boolean m_76178_() { return block == null; }
    @Override public boolean equals(Object o) { return o instanceof FluidState f && f.block == block; }
    @Override public int hashCode() { return System.identityHashCode(block); }
}
