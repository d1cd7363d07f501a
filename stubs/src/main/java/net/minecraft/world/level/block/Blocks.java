// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.Blocks (the vanilla blocks the mod names, registered by id).
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraftforge.registries.ForgeRegistries;

public class Blocks {
    /**
     * Each entry is a plain Block; vanilla uses dedicated classes for lava, magma, cactus,
     * campfires and the button.
     */
    public static final Block f_50016_ = register("air", new Block(Properties.m_284310_().air()));
    public static final Block f_50069_ = register("stone", new Block(Properties.m_284310_().m_60913_(1.5F, 6F)));
    public static final Block f_50080_ = register("obsidian", new Block(Properties.m_284310_().m_60913_(50F, 1200F)));
    public static final Block f_50723_ = register("crying_obsidian", new Block(Properties.m_284310_().m_60913_(50F, 1200F).m_60953_(s -> 10)));
    public static final Block f_49991_ = register("lava", new Block(Properties.m_284310_().liquid().m_60978_(100F).m_60953_(s -> 15)));
    public static final Block f_50450_ = register("magma_block", new Block(Properties.m_284310_().m_60978_(0.5F).m_60953_(s -> 3)));
    public static final Block f_50128_ = register("cactus", new Block(Properties.m_284310_().m_60978_(0.4F).m_60955_()));
    /**
     * Lit or not, light is 15 here; vanilla campfires glow only when lit.
     */
    public static final Block f_50683_ = register("campfire", new Block(Properties.m_284310_().m_60978_(2F).m_60955_().m_60953_(s -> 15)));
    public static final Block f_50684_ = register("soul_campfire", new Block(Properties.m_284310_().m_60978_(2F).m_60955_().m_60953_(s -> 10)));
    public static final Block f_50745_ = register("polished_blackstone_button", new Block(Properties.m_284310_().m_60978_(0.5F)));
    public static final Block SHULKER_BOX = register("shulker_box", new ShulkerBoxBlock(Properties.m_284310_().m_60978_(2F).m_60955_()));

    private static Block register(String id, Block block) { ForgeRegistries.BLOCKS.register(new ResourceLocation("minecraft", id), block); return block; }

    // Looks a block up by id once the vanilla blocks above are registered; air when unknown.
    public static Block byId(ResourceLocation id) { Block b = id == null ? null : ForgeRegistries.BLOCKS.getValue(id); return b == null ? f_50016_ : b; }
}
