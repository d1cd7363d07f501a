/*
 * Static entry points for equipment: they fetch a player's data, equip a held artifact, sync
 * changes, broadcast visuals, open the menu and carry out client actions. SENT keeps the last
 * visual packet per player so broadcast skips sending when nothing has changed, and forget clears
 * that entry.
 */
package dev.pritetra.equipment;

import dev.pritetra.network.PRITETRANetwork;
import dev.pritetra.network.s2c.EquipmentVisualPacket;
import dev.pritetra.player.data.PlayerDataService;
import dev.pritetra.player.race.Race;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PacketDistributor;

public final class EquipmentService {
    private static final Map<UUID, EquipmentVisualPacket> SENT = new HashMap<>();
    public static EquipmentData data(ServerPlayer player) { return PlayerDataService.require(player).equipment(); }
    /**
     * Holding two of a slot-1 artifact: one is split into the slot, the hand keeps one, and the
     * old item goes into the inventory, or is dropped if the inventory is full. If the hand ends
     * up empty, the old item, possibly EMPTY, takes its place.
     */
    public static void equip(ServerPlayer player, InteractionHand hand) { ItemStack held = player.getItemInHand(hand); if (!(held.getItem() instanceof ArtifactItem item) || item.slot == 5) return; EquipmentData data = data(player); ItemStack old = data.get(item.slot); data.set(item.slot, held.split(1)); if (held.isEmpty()) player.setItemInHand(hand, old); else if (!player.getInventory().add(old)) player.drop(old, false); changed(player); }
    public static void forget(ServerPlayer player) { SENT.remove(player.getUUID()); }
    public static void changed(ServerPlayer player) { PlayerDataService.sync(player); }
    public static void broadcast(ServerPlayer player) {
        EquipmentData data = data(player); EquipmentVisualPacket packet = new EquipmentVisualPacket(player.getUUID(), PlayerDataService.require(player).race(), data.hornStyle(), data.has("conceal_artifact") || data.has("disguise_artifact"), data.has("disguise_artifact"), data.has("soul_ring") && PlayerDataService.require(player).progressionLedger().getBoolean("soulPanels"), data.has("suppression_charm"));
        // put returns the previous packet; if it equals the new one nothing is sent. On the first
        // call the previous value is null, so the packet is always sent.
        if (packet.equals(SENT.put(player.getUUID(), packet))) return;
        PRITETRANetwork.CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player), packet);
    }
    public static void open(ServerPlayer player) { NetworkHooks.openScreen(player, new SimpleMenuProvider((id, inv, ignored) -> new EquipmentMenu(id, inv), Component.translatable("screen.pritetra.equipment"))); }
    public static void action(ServerPlayer player, int action, int value) {
        if (!player.isAlive() || player.isSpectator()) return;
        // Case 1 stores the negation of the effective value, so with no token id the value reads
        // false and the flag becomes true. Case 2 applies only to Alacryans with a value from 0 to
        // 3, and unknown actions are ignored.
        switch (action) { case 0 -> open(player); case 1 -> { data(player).sustenance(!data(player).sustenance()); changed(player); } case 2 -> { if (value >= 0 && value <= 3 && PlayerDataService.require(player).race() == Race.ALACRYAN) { data(player).hornStyle(value); changed(player); } } case 3 -> ArtifactService.soulPanels(player); default -> {} }
    }
    private EquipmentService() {}
}
