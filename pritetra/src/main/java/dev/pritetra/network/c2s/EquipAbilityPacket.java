/*
 * Asks the server to put an ability, named by a string id, into a numbered slot; the handler
 * passes both values to AbilityService.equip for the sender.
 */
package dev.pritetra.network.c2s;

import dev.pritetra.magic.ability.AbilityService;
import dev.pritetra.network.RequestLimiter;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record EquipAbilityPacket(int slot, String id) {
    public static void encode(EquipAbilityPacket p, FriendlyByteBuf b) { b.m_130130_(p.slot); b.m_130072_(p.id, 64); }
    public static EquipAbilityPacket decode(FriendlyByteBuf b) { return new EquipAbilityPacket(b.m_130242_(), b.m_130136_(64)); }
    public static void handle(EquipAbilityPacket p, Supplier<NetworkEvent.Context> ctx) {
        // This handler does no range check on slot or id; both reach AbilityService.equip as
        // decoded, with the id capped at 64 on both ends.
        ServerPlayer player = ctx.get().getSender(); if (player != null && RequestLimiter.allow(player, "equip", 4)) AbilityService.equip(player, p.slot, p.id); ctx.get().setPacketHandled(true);
    }
}
