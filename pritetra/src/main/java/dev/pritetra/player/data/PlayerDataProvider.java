package dev.pritetra.player.data;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

/** Attaches one {@link PRITETRAPlayerData} to a player; saved under {@code ForgeCaps} → {@code pritetra:player_data}. */
public final class PlayerDataProvider implements ICapabilitySerializable<CompoundTag> {
    public static final Capability<PRITETRAPlayerData> CAPABILITY = CapabilityManager.get(new CapabilityToken<>() {});
    private final PRITETRAPlayerData data = new PRITETRAPlayerData();
    private LazyOptional<PRITETRAPlayerData> optional = LazyOptional.of(() -> data);

    // Invalidates the optionals handed out so far; a revived player (death clone) gets a fresh one over the same data.
    public void invalidate() { optional.invalidate(); optional = LazyOptional.of(() -> data); }

    @Override public <T> LazyOptional<T> getCapability(Capability<T> capability, Direction side) { return CAPABILITY.orEmpty(capability, optional); }
    @Override public CompoundTag serializeNBT() { return data.serializeNBT(); }
    @Override public void deserializeNBT(CompoundTag tag) { data.deserializeNBT(tag); }
}
