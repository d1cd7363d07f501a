/*
 * Places one vault template piece with a given rotation and saves that rotation so a reloaded
 * piece is rebuilt with the same placement settings. After the piece is placed, a piece whose name
 * ends in "/chamber" works out its altar position from a fixed offset. When that position falls
 * inside the box being generated, it hands the altar and rotation to VaultLocations.
 */
package dev.pritetra.structure.vault;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.TemplateStructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public final class VaultPiece extends TemplateStructurePiece
{
    public VaultPiece(StructureTemplateManager manager, String name, BlockPos position, Rotation rotation)
    {
        // The template id is used both as the template to place and, in string form, as the
        // piece's stored name.
        super(VaultRegistries.PIECE_TYPE.get(), 0, manager, VaultLayout.template(name),
                VaultLayout.template(name).toString(), VaultLayout.settings(rotation), position);
    }

    public VaultPiece(StructurePieceSerializationContext context, CompoundTag tag)
    {
        // Reads the rotation back by enum name; a name that is not a Rotation constant makes
        // valueOf throw.
        super(VaultRegistries.PIECE_TYPE.get(), tag, context.f_226956_(),
                identifier -> VaultLayout.settings(Rotation.valueOf(tag.m_128461_("VaultRotation"))));
    }

    @Override
    protected void m_183620_(StructurePieceSerializationContext context, CompoundTag tag)
    {
        super.m_183620_(context, tag);
        tag.m_128359_("VaultRotation", m_6830_().name());
    }

    /**
     * Data markers in the template are ignored, so they add no blocks or entities.
     */
    @Override
    protected void m_213704_(String data, BlockPos position, ServerLevelAccessor level, RandomSource random,
            BoundingBox bounds)
    {
    }

    @Override
    public void m_213694_(WorldGenLevel level, StructureManager manager, ChunkGenerator generator,
            RandomSource random, BoundingBox bounds, ChunkPos chunk, BlockPos position)
    {
        super.m_213694_(level, manager, generator, random, bounds, chunk, position);
        // The chamber piece holds the altar; record it in the chunk that contains it
        if (!f_163658_.endsWith("/chamber")) return;
        // The offset (19, 3, 19) is rotated with the piece and added to the template position; a
        // clockwise quarter turn gives (-19, 3, 19).
        BlockPos altar = f_73658_.m_121955_(new BlockPos(19, 3, 19).m_7954_(m_6830_()));
        // The check means only the generation pass whose box holds the altar records it. The add
        // is queued on the server's executor instead of running inside the generation call.
        if (bounds.m_71051_(altar)) level.m_6018_().m_7654_().execute(() -> VaultLocations.get(level.m_6018_()).add(altar, m_6830_()));
    }
}
