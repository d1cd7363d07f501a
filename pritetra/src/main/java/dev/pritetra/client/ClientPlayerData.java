/*
 * Holds the client's latest copy of player data plus flags for whether any copy has arrived and
 * whether developer access was allowed; accept sets all three together and clear resets them to
 * defaults.
 */
package dev.pritetra.client;

import dev.pritetra.player.data.PRITETRAPlayerData;

import net.minecraft.nbt.CompoundTag;

public final class ClientPlayerData {
    private static PRITETRAPlayerData snapshot = new PRITETRAPlayerData();
    private static boolean available;
    private static boolean developerAllowed;

    private ClientPlayerData() {}

    public static PRITETRAPlayerData get() { return snapshot; }

    public static boolean available() { return available; }

    public static boolean developerAllowed() { return developerAllowed; }

    /**
     * Deserializes into a new object and swaps it in only afterward, so callers of get never see a
     * half-filled snapshot.
     */
    public static void accept(CompoundTag nbt, boolean allowed) {
        PRITETRAPlayerData fresh = new PRITETRAPlayerData();
        fresh.deserializeNBT(nbt);
        snapshot = fresh;
        available = true;
        developerAllowed = allowed;
    }

    public static void clear() {
        snapshot = new PRITETRAPlayerData();
        available = false;
        developerAllowed = false;
    }
}
