/*
 * Places the vault underground. The generation stub takes one origin, sunk below the sampled
 * surface height, and one rotation from the context. It then adds one VaultPiece for each entry of
 * VaultLayout.pieces(), with each piece's offset rotated and anchored to that origin. The codec
 * and the structure type registered in VaultRegistries connect this class to world generation.
 */
package dev.pritetra.structure.vault;

import com.mojang.serialization.Codec;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;

public final class ObsidianVaultStructure extends Structure
{
    public static final Codec<ObsidianVaultStructure> CODEC = m_226607_(ObsidianVaultStructure::new);

    public ObsidianVaultStructure(StructureSettings settings)
    {
        super(settings);
    }

    @Override
    protected Optional<GenerationStub> m_214086_(GenerationContext context)
    {
        int originX = context.f_226628_().m_45604_();
        int originZ = context.f_226628_().m_45605_();
        // The surface is sampled 8 blocks in from the origin on X and Z. For example, if the two
        // bound calls below give -64 and 320, a terrain of 70 yields vaultY 50, while a terrain of
        // -60 gives -80, which is raised to -52.
        int terrain = context.f_226622_().m_214096_(originX + 8, originZ + 8,
                Heightmap.Types.WORLD_SURFACE_WG, context.f_226629_(), context.f_226624_());
        // Sink the vault 20 blocks below the surface, kept inside the level's build height
        int vaultY = Math.max(context.f_226629_().m_141937_() + 12,
                Math.min(context.f_226629_().m_151558_() - 40, terrain - 20));
        BlockPos origin = new BlockPos(originX, vaultY, originZ);
        Rotation rotation = Rotation.m_221990_(context.f_226626_());
        return Optional.of(new GenerationStub(origin, pieces ->
        {
            // All pieces share one origin and one rotation, so their layout relative to each other
            // is kept under any rotation.
            for (var piece : VaultLayout.pieces())
                pieces.m_142679_(new VaultPiece(context.f_226625_(), piece.template(),
                        origin.m_121955_(piece.offset().m_7954_(rotation)), rotation));
        }));
    }

    @Override
    public StructureType<?> m_213658_()
    {
        return VaultRegistries.STRUCTURE_TYPE.get();
    }
}
