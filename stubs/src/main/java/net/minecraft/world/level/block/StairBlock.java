// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.StairBlock (Forge constructor; plain shape).
package net.minecraft.world.level.block;

import java.util.function.Supplier;
import net.minecraft.world.level.block.state.BlockState;

public class StairBlock extends Block {
    public StairBlock(Supplier<BlockState> base, Properties properties) { super(properties.m_60955_()); }
}
