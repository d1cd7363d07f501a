// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.levelgen.structure.TemplateStructurePiece (places a structure template).
package net.minecraft.world.level.levelgen.structure;

import java.util.function.Function;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public abstract class TemplateStructurePiece extends StructurePiece {
    protected final String f_163658_;
    protected StructureTemplate f_73656_;
    protected StructurePlaceSettings f_73657_;
    protected BlockPos f_73658_;

    public TemplateStructurePiece(StructurePieceType type, int genDepth, StructureTemplateManager manager, ResourceLocation location, String name, StructurePlaceSettings settings, BlockPos pos) {
        // Leaves the piece's bounding box unset; vanilla passes the template's box for these
        // settings and position up to the superclass.
        f_163658_ = name; f_73658_ = pos; f_73657_ = settings; f_73656_ = manager.m_230359_(location);
    }
    public TemplateStructurePiece(StructurePieceType type, CompoundTag tag, StructureTemplateManager manager, Function<ResourceLocation, StructurePlaceSettings> settings) {
        f_163658_ = tag.m_128461_("Template");
        f_73658_ = new BlockPos(tag.m_128451_("TPX"), tag.m_128451_("TPY"), tag.m_128451_("TPZ"));
        ResourceLocation location = new ResourceLocation(f_163658_);
        f_73656_ = manager.m_230359_(location); f_73657_ = settings.apply(location);
    }

    @Override protected void m_183620_(StructurePieceSerializationContext context, CompoundTag tag) {
        tag.m_128405_("TPX", f_73658_.m_123341_()); tag.m_128405_("TPY", f_73658_.m_123342_()); tag.m_128405_("TPZ", f_73658_.m_123343_());
        tag.m_128359_("Template", f_163658_);
    }
    // Places the part of the template inside box, then hands each data marker to handleDataMarker.
    @Override public void m_213694_(WorldGenLevel level, StructureManager manager, ChunkGenerator generator, RandomSource random, BoundingBox box, ChunkPos chunk, BlockPos pos) {
        // Vanilla also recomputes the piece's bounding box here and afterwards turns jigsaw blocks
        // into their final states; this stub does neither.
        f_73657_.m_74381_(box);
        if (f_73656_.m_230328_(level, f_73658_, pos, f_73657_, random, 2))
            for (StructureTemplate.DataMarker marker : f_73656_.dataMarkers(f_73658_, f_73657_))
                if (box == null || box.m_71051_(marker.pos())) m_213704_(marker.data(), marker.pos(), level, random, box);
    }
    protected abstract void m_213704_(String data, BlockPos pos, ServerLevelAccessor level, RandomSource random, BoundingBox box);
    public Rotation m_6830_() { return f_73657_.m_74404_(); }
}
