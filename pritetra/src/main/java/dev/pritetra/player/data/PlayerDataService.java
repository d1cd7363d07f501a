/*
 * Reads and changes a player's PRITETRA capability on the server and pushes the result to clients.
 * mutate applies a change and then calls sync. sync runs CorePowerService.apply, sends a
 * SyncPlayerDataPacket with the serialized data and the dev permission, then calls
 * EquipmentService.broadcast.
 */
package dev.pritetra.player.data;

import dev.pritetra.PRITETRAMod;
import dev.pritetra.devtools.DevPermissions;
import dev.pritetra.equipment.EquipmentService;
import dev.pritetra.mana.core.CorePowerService;
import dev.pritetra.network.PRITETRANetwork;
import dev.pritetra.network.s2c.SyncPlayerDataPacket;

import java.util.function.Consumer;

import net.minecraft.server.level.ServerPlayer;

public final class PlayerDataService {
    private PlayerDataService() {}
    /**
     * Throws IllegalStateException when the capability is absent, so mutate and sync fail instead
     * of working on absent data.
     */
    public static PRITETRAPlayerData require(ServerPlayer player) { return player.getCapability(PlayerDataProvider.CAPABILITY).orElseThrow(() -> new IllegalStateException("PRITETRA capability missing")); }
    /**
     * Throws before touching data unless m_20194_ is non-null and its m_18695_ check passes; if
     * the mutation throws, sync is skipped.
     */
    public static void mutate(ServerPlayer player, Consumer<PRITETRAPlayerData> mutation) { if (player.m_20194_() == null || !player.m_20194_().m_18695_()) throw new IllegalStateException("Mutation must run on server thread"); mutation.accept(require(player)); sync(player); }
    public static void sync(ServerPlayer player) { sync(player, false); }
    /**
     * CorePowerService.apply runs before serialization, so the packet carries the data as that
     * call leaves it; the one-argument overload passes openDev false.
     */
    public static void sync(ServerPlayer player, boolean openDev) { CorePowerService.apply(player); PRITETRANetwork.sendTo(player, new SyncPlayerDataPacket(require(player).serializeNBT(), DevPermissions.allowed(player), openDev)); EquipmentService.broadcast(player); PRITETRAMod.LOGGER.debug("[PRITETRA] PlayerData synchronized: {}", player.m_20148_()); }
}
