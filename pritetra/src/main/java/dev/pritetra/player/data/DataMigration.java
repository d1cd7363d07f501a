/*
 * Contract for one step converting a compound tag between two version numbers.
 */
package dev.pritetra.player.data;

import net.minecraft.nbt.CompoundTag;

public interface DataMigration{int fromVersion();int toVersion();CompoundTag migrate(CompoundTag tag);}
