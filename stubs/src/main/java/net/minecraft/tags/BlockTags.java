// Stand-in for Minecraft 1.20.1's net.minecraft.tags.BlockTags (the block tags the mod checks; Blocks decides membership).
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    public static final TagKey<Block> f_13076_ = create("fire"); // FIRE
    private static TagKey<Block> create(String name) { return TagKey.m_203882_(Registries.BLOCK, new ResourceLocation("minecraft", name)); }
    private BlockTags() {}
}
