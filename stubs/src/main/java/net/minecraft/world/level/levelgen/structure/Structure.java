// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.levelgen.structure.Structure (generation point and pieces; no world generation runs).
package net.minecraft.world.level.levelgen.structure;

import com.mojang.serialization.Codec;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public abstract class Structure {
    protected Structure(StructureSettings settings) { }

    /**
     * Ignores the factory; vanilla's codec decodes settings and passes them to it.
     */
    public static <S extends Structure> Codec<S> m_226607_(Function<StructureSettings, S> factory) { return new Codec<>() {}; }

    protected abstract Optional<GenerationStub> m_214086_(GenerationContext context);
    public abstract StructureType<?> m_213658_();

    /**
     * Empty here; vanilla's holds biomes, spawn overrides, step and terrain adaptation.
     */
    public record StructureSettings() {}
    public record GenerationContext(ChunkGenerator f_226622_, RandomState f_226624_, StructureTemplateManager f_226625_, RandomSource f_226626_, ChunkPos f_226628_, LevelHeightAccessor f_226629_) {}
    public record GenerationStub(BlockPos f_226675_, Consumer<StructurePiecesBuilder> f_226676_) {}
}
