/*
 * Declares the vault's registry entries: the structure and piece types, the vault blocks with
 * their block items, and the altar's block entity type. The structure, piece and block entity
 * entries go into this class's deferred registers, which register(bus) attaches. Blocks and items
 * go into PRITETRARegistries' shared registers, which this class does not attach. Suppliers run
 * only when the registries fire, so STRUCTURE_TYPE.get() in ObsidianVaultStructure works only
 * after that.
 */
package dev.pritetra.structure.vault;

import dev.pritetra.alacrya.bestowment.BestowmentAltarBlock;
import dev.pritetra.alacrya.bestowment.BestowmentAltarEntity;
import dev.pritetra.registry.PRITETRARegistries;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class VaultRegistries
{
    public static final DeferredRegister<StructureType<?>> STRUCTURES = DeferredRegister.create(
            Registries.f_256938_, "pritetra");
    public static final DeferredRegister<StructurePieceType> PIECES = DeferredRegister.create(
            Registries.f_256786_, "pritetra");
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(
            ForgeRegistries.BLOCK_ENTITY_TYPES, "pritetra");

    /**
     * The outer supplier is the registry factory. The inner lambda is the StructureType itself,
     * returning the codec for ObsidianVaultStructure.
     */
    public static final RegistryObject<StructureType<ObsidianVaultStructure>> STRUCTURE_TYPE = STRUCTURES.register(
            "obsidian_vault", () -> () -> ObsidianVaultStructure.CODEC);
    /**
     * VaultPiece's constructor reference serves as the piece type's factory.
     */
    public static final RegistryObject<StructurePieceType> PIECE_TYPE = PIECES.register(
            "obsidian_vault_piece", () -> VaultPiece::new);

    /**
     * Rune stone, inscription, core, stairs and the lamp share the 5.0/1200.0 pair, while charwood
     * uses 3.0/20.0. The core's light function returns 10 for every state.
     */
    public static final RegistryObject<Block> RUNE_STONE = block("rune_stone",
            () -> new Block(BlockBehaviour.Properties.m_60926_(Blocks.f_50723_).m_60913_(5.0F, 1200.0F)));
    public static final RegistryObject<Block> INSCRIPTION = block("alacryan_inscription",
            () -> new Block(BlockBehaviour.Properties.m_60926_(Blocks.f_50080_).m_60913_(5.0F, 1200.0F)));
    public static final RegistryObject<Block> CORE = block("obsidian_vault_core",
            () -> new Block(BlockBehaviour.Properties.m_60926_(Blocks.f_50723_).m_60953_(state -> 10).m_60913_(5.0F, 1200.0F)));
    public static final RegistryObject<Block> CHARWOOD = block("charwood",
            () -> new Block(BlockBehaviour.Properties.m_60926_(Blocks.f_50745_).m_60913_(3.0F, 20.0F)));
    public static final RegistryObject<Block> LAMP = block("rune_lamp", RuneLampBlock::new);
    public static final RegistryObject<Block> STAIRS = block("obsidian_stairs",
            () -> new StairBlock(() -> Blocks.f_50080_.m_49966_(), BlockBehaviour.Properties.m_60926_(Blocks.f_50080_)
                    .m_60913_(5.0F, 1200.0F)));
    public static final RegistryObject<Block> ALTAR = block("bestowment_altar", BestowmentAltarBlock::new);
    /**
     * ALTAR.get() runs inside the supplier, so the altar block must already be registered when
     * block entity types are created. m_58966_ receives null.
     */
    public static final RegistryObject<BlockEntityType<BestowmentAltarEntity>> ALTAR_ENTITY = BLOCK_ENTITIES.register(
            "bestowment_altar", () -> BlockEntityType.Builder.m_155273_(BestowmentAltarEntity::new, ALTAR.get()).m_58966_(null));

    // Registers the block together with its block item
    private static RegistryObject<Block> block(String name, Supplier<Block> factory)
    {
        // The item supplier calls result.get() only when items are created, so it depends on
        // blocks being registered first. Each name is used for both the block and its item.
        RegistryObject<Block> result = PRITETRARegistries.BLOCKS.register(name, factory);
        PRITETRARegistries.ITEMS.register(name, () -> new BlockItem(result.get(), new Item.Properties()));
        return result;
    }

    public static void register(IEventBus bus)
    {
        // Call this once with the bus that fires the registry events, before they run. Otherwise
        // the RegistryObjects here stay empty and their get() calls fail.
        STRUCTURES.register(bus);
        PIECES.register(bus);
        BLOCK_ENTITIES.register(bus);
    }

    private VaultRegistries()
    {
    }
}
