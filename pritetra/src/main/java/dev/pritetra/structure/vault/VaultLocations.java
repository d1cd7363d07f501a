/*
 * Keeps a per-level saved record of vault altar positions, which turned a quarter, and answers
 * nearest-altar and inside-a-vault queries. Callers use get to reach the shared instance stored
 * with the level, then add entries. Each add that changes a set marks the data dirty so it gets
 * written. Saving packs both sets into long lists, and load rebuilds them.
 */
package dev.pritetra.structure.vault;

import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.LongTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.saveddata.SavedData;

public final class VaultLocations extends SavedData
{
    private final Set<BlockPos> altars = new LinkedHashSet<>();
    // Altars of vaults turned a quarter, whose box runs the other way
    private final Set<BlockPos> turned = new LinkedHashSet<>();

    /**
     * Returns the level's stored instance under "pritetra_vaults", built by load from saved data
     * if any exists, or else by the no-argument constructor.
     */
    public static VaultLocations get(ServerLevel level)
    {
        return level.m_8895_().m_164861_(VaultLocations::load, VaultLocations::new, "pritetra_vaults");
    }

    public void add(BlockPos position)
    {
        // Marks the data dirty only when the set grows, so recording the same altar again writes
        // nothing new.
        if (altars.add(position.m_7949_())) m_77762_();
    }

    public void add(BlockPos position, Rotation rotation)
    {
        add(position);
        // Only quarter turns swap the box axes; a half turn leaves them as they are. The altar
        // always goes into altars first, so every turned entry is also an altar.
        if ((rotation == Rotation.CLOCKWISE_90 || rotation == Rotation.COUNTERCLOCKWISE_90) && turned.add(position.m_7949_())) m_77762_();
    }

    public Optional<BlockPos> nearest(BlockPos position)
    {
        // Compares squared distances; empty when no altar has been recorded.
        return altars.stream().min(Comparator.comparingDouble(altar -> altar.m_123331_(position)));
    }

    // True inside the box around any recorded altar
    public boolean protectedAt(BlockPos position)
    {
        // For an unturned altar at (0, 64, 0), the point (50, 70, 0) fails because 50 > 44, but it
        // passes for a turned altar, whose x limit is 64. Heights run from 10 below to 34 above
        // the altar.
        return altars.stream().anyMatch(altar -> Math.abs(position.m_123341_() - altar.m_123341_()) <= (turned.contains(altar) ? 64 : 44)
                && Math.abs(position.m_123343_() - altar.m_123343_()) <= (turned.contains(altar) ? 44 : 64)
                && position.m_123342_() >= altar.m_123342_() - 10
                && position.m_123342_() <= altar.m_123342_() + 34);
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag)
    {
        ListTag list = new ListTag();
        altars.forEach(altar -> list.add(LongTag.m_128882_(altar.m_121878_())));
        tag.m_128365_("altars", list);
        ListTag quarter = new ListTag();
        turned.forEach(altar -> quarter.add(LongTag.m_128882_(altar.m_121878_())));
        tag.m_128365_("turned", quarter);
        return tag;
    }

    public static VaultLocations load(CompoundTag tag)
    {
        VaultLocations result = new VaultLocations();
        // Missing lists read as empty, so data saved without "turned" loads with no turned altars.
        ListTag list = tag.m_128437_("altars", 4);
        for (Tag element : list) result.altars.add(BlockPos.m_122022_(((LongTag) element).m_7046_()));
        for (Tag element : tag.m_128437_("turned", 4)) result.turned.add(BlockPos.m_122022_(((LongTag) element).m_7046_()));
        return result;
    }
}
