/*
 * A block with Blocks.f_50723_'s properties and the 5.0/1200.0 pair used by the other vault stone
 * blocks. It carries the boolean BlockStateProperties.f_61443_, which raises its light from 5 to
 * 15.
 */
package dev.pritetra.structure.vault;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;

public final class RuneLampBlock extends Block
{
    public RuneLampBlock()
    {
        super(BlockBehaviour.Properties.m_60926_(Blocks.f_50723_).m_60913_(5.0F, 1200.0F)
                .m_60953_(state -> state.m_61143_(BlockStateProperties.f_61443_) ? 15 : 5));
        // New lamps default to false, so they emit 5 until that property is set to true.
        m_49959_(f_49792_.m_61090_().m_61124_(BlockStateProperties.f_61443_, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder)
    {
        // Declaring the property here is what lets the constructor's default state and the light
        // function set and read it.
        builder.m_61104_(new Property[]{BlockStateProperties.f_61443_});
    }
}
