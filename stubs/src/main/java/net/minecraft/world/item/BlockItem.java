// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.BlockItem (places its block on use; only what the mod uses).
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

public class BlockItem extends Item {
    private final Block block;
    public BlockItem(Block block, Properties properties) { super(properties); this.block = block; Item.BY_BLOCK.put(block, this); }
    public Block m_40614_() { return block; }
    public Block getBlock() { return m_40614_(); }
    @Override public String m_5524_() { ResourceLocation id = ForgeRegistries.BLOCKS.getKey(block); return id == null ? super.m_5524_() : "block." + id.m_135827_() + "." + id.m_135815_(); }

    // Places the block against the clicked face when that spot is free.
    @Override public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        BlockPos pos = context.m_8083_().m_121945_(context.m_43719_());
        if (!level.m_8055_(pos).m_60795_()) return InteractionResult.FAIL;
        level.m_7731_(pos, block.m_49966_(), 3);
        context.m_43722_().m_41774_(1);
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
