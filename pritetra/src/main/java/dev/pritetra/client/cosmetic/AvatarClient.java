/*
 * Keeps client-side cosmetic and race data per player id and answers lookups for rendering. Remote
 * players' values arrive through accept and acceptRace and are read back from the two maps. For
 * the local player, both lookups skip the maps and return the preview when one is set, otherwise
 * the synced ClientPlayerData. clear empties both maps and drops both previews.
 */
package dev.pritetra.client.cosmetic;

import dev.pritetra.client.ClientPlayerData;
import dev.pritetra.player.cosmetic.CosmeticData;
import dev.pritetra.player.race.Race;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;

/**
 * Client-side cosmetic and race lookup. Remote players' data is received per player; for the local player a
 * preview, when set, takes precedence over the synced player data.
 */
public final class AvatarClient {
    private static final Map<UUID, CosmeticData> COSMETICS = new HashMap<>();
    private static CosmeticData preview;
    private static Race previewRace;
    private static final Map<UUID, Race> RACES = new HashMap<>();

    public static void acceptRace(UUID id, Race race) { RACES.put(id, race); }

    public static Race race(UUID id) {
        LocalPlayer p = Minecraft.m_91087_().f_91074_;
        // The local player is never looked up in RACES, and remote ids with no entry read as
        // Race.UNSET.
        return p != null && id.equals(p.m_20148_())
            ? (previewRace != null ? previewRace : ClientPlayerData.get().race())
            : RACES.getOrDefault(id, Race.UNSET);
    }

    public static void previewRace(Race r) { previewRace = r; }

    public static void accept(UUID id, CosmeticData data) {
        // The size check runs before the insert, so with 257 entries held the next accept empties
        // the map before storing the new entry; the map never exceeds 257, and evicted players
        // read as defaults until they are sent again.
        if (COSMETICS.size() > 256) COSMETICS.clear();
        COSMETICS.put(id, data);
    }

    public static CosmeticData get(UUID id) {
        LocalPlayer p = Minecraft.m_91087_().f_91074_;
        if (p != null && id.equals(p.m_20148_()))
            return preview != null ? preview : ClientPlayerData.get().cosmetics();
        return COSMETICS.getOrDefault(id, CosmeticData.defaults());
    }

    public static void preview(CosmeticData d) { preview = d; }
    public static void clear() { COSMETICS.clear(); RACES.clear(); previewRace = null; preview = null; }

    private AvatarClient() {}
}
