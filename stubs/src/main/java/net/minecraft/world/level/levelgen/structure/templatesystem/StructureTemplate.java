// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate (loads and places templates).
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

// Vanilla template NBT: size, palette, blocks with optional block-entity nbt; entities are not placed.
public class StructureTemplate {
    public record StructureBlockInfo(BlockPos pos, BlockState state, CompoundTag nbt) {}
    public record DataMarker(BlockPos pos, String data) {}
    private Vec3i size = Vec3i.ZERO;
    private final List<StructureBlockInfo> blocks = new ArrayList<>();
    private final List<DataMarker> markers = new ArrayList<>();

    public Vec3i m_163801_() { return size; }

    // Reads the vanilla structure NBT; palette names resolve through the block registry (unknown names become air).
    public void load(CompoundTag tag) {
        blocks.clear(); markers.clear();
        ListTag sizeTag = tag.m_128437_("size", Tag.TAG_INT);
        size = new Vec3i(sizeTag.m_128763_(0), sizeTag.m_128763_(1), sizeTag.m_128763_(2));
        ListTag paletteTag = tag.m_128437_("palette", Tag.TAG_COMPOUND);
        // The game keeps every palette and picks one when placing; this stub keeps only the first.
        if (paletteTag.isEmpty()) paletteTag = tag.m_128437_("palettes", Tag.TAG_LIST).isEmpty() ? paletteTag : (ListTag) tag.m_128437_("palettes", Tag.TAG_LIST).get(0);
        List<BlockState> palette = new ArrayList<>(); List<String> names = new ArrayList<>();
        for (int i = 0; i < paletteTag.size(); i++) { CompoundTag entry = paletteTag.m_128728_(i); names.add(entry.m_128461_("Name")); palette.add(state(entry)); }
        ListTag blockTag = tag.m_128437_("blocks", Tag.TAG_COMPOUND);
        for (int i = 0; i < blockTag.size(); i++) {
            CompoundTag b = blockTag.m_128728_(i); ListTag p = b.m_128437_("pos", Tag.TAG_INT);
            BlockPos pos = new BlockPos(p.m_128763_(0), p.m_128763_(1), p.m_128763_(2)); int index = b.m_128451_("state");
            if (index < 0 || index >= palette.size()) continue;
            CompoundTag nbt = b.m_128425_("nbt", Tag.TAG_COMPOUND) ? b.m_128469_("nbt") : null;
            if ("minecraft:structure_block".equals(names.get(index)) && nbt != null && "DATA".equals(nbt.m_128461_("mode"))) markers.add(new DataMarker(pos, nbt.m_128461_("metadata")));
            blocks.add(new StructureBlockInfo(pos, palette.get(index), nbt));
        }
    }
    private static BlockState state(CompoundTag entry) {
        Block block = Blocks.byId(ResourceLocation.m_135820_(entry.m_128461_("Name")));
        BlockState state = block.m_49966_();
        CompoundTag props = entry.m_128469_("Properties");
        for (String key : props.m_128431_()) { Property<?> property = block.m_49965_().m_61081_(key); if (property != null) state = with(state, property, props.m_128461_(key)); }
        return state;
    }
    private static <T extends Comparable<T>> BlockState with(BlockState state, Property<T> property, String value) { return property.m_6215_(value).map(v -> state.m_61124_(property, v)).orElse(state); }

    /**
     * The game also applies the settings' mirror here; this stub only rotates about the pivot.
     */
    public static BlockPos m_74563_(StructurePlaceSettings settings, BlockPos pos) { BlockPos pivot = settings.m_74407_(); return pos.m_7918_(-pivot.m_123341_(), -pivot.m_123342_(), -pivot.m_123343_()).m_7954_(settings.m_74404_()).m_121955_(pivot); }
    public List<DataMarker> dataMarkers(BlockPos pos, StructurePlaceSettings settings) { return markers.stream().map(m -> new DataMarker(m_74563_(settings, m.pos()).m_121955_(pos), m.data())).toList(); }

    // Sets every template block (rotated about the settings' pivot, clipped to their bounding box) and loads block-entity nbt.
    public boolean m_230328_(ServerLevelAccessor accessor, BlockPos pos, BlockPos pivot, StructurePlaceSettings settings, RandomSource random, int flags) {
        // Unlike the game, this stub runs no processors, mirroring, fluid handling or shape
        // updates, and never reads the pivot argument.
        if (blocks.isEmpty()) return false;
        BoundingBox box = settings.m_74409_();
        for (StructureBlockInfo info : blocks) {
            BlockPos at = m_74563_(settings, info.pos()).m_121955_(pos);
            if (box != null && !box.m_71051_(at)) continue;
            accessor.m_7731_(at, info.state().m_60717_(settings.m_74404_()), flags);
            if (info.nbt() == null) continue;
            BlockEntity entity = accessor.m_7702_(at);
            if (entity == null) continue;
            // The game also seeds loot for container block entities before loading this nbt; the
            // stub does not.
            CompoundTag data = info.nbt().m_6426_();
            data.m_128405_("x", at.m_123341_()); data.m_128405_("y", at.m_123342_()); data.m_128405_("z", at.m_123343_());
            entity.m_142466_(data); entity.m_6596_();
        }
        return true;
    }
}
