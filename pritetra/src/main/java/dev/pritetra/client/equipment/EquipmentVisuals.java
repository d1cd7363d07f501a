/*
 * Client-side cache of the most recent EquipmentVisualPacket for each player UUID, read by the
 * disguise and horn render layers. update replaces any earlier packet for the same player, get
 * returns null for players with none, and clear empties it.
 */
package dev.pritetra.client.equipment;

import dev.pritetra.network.s2c.EquipmentVisualPacket;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class EquipmentVisuals {
    private static final Map<UUID, EquipmentVisualPacket> PLAYERS = new HashMap<>();
    public static void update(EquipmentVisualPacket packet) { PLAYERS.put(packet.player(), packet); }
    public static EquipmentVisualPacket get(UUID id) { return PLAYERS.get(id); }
    public static void clear() { PLAYERS.clear(); }
    private EquipmentVisuals() {}
}
