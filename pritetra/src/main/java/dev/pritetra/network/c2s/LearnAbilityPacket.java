/*
 * Requests learning the ability with the given id. The handler loads the sender's data through
 * PlayerDataService.require and asks AbilityCatalog.learn to add the ability. It syncs the data to
 * the client only when learn returns true.
 */
package dev.pritetra.network.c2s;

import dev.pritetra.magic.ability.AbilityCatalog;
import dev.pritetra.network.RequestLimiter;
import dev.pritetra.player.data.PlayerDataService;
import dev.pritetra.player.data.PRITETRAPlayerData;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record LearnAbilityPacket(String id) {
    public static void encode(LearnAbilityPacket p, FriendlyByteBuf b) { b.m_130072_(p.id, 64); }
    public static LearnAbilityPacket decode(FriendlyByteBuf b) { return new LearnAbilityPacket(b.m_130136_(64)); }
    public static void handle(LearnAbilityPacket p, Supplier<NetworkEvent.Context> c) {
        // A false result from learn sends no sync, so a refused request produces no data update.
        ServerPlayer player=c.get().getSender(); if(player!=null&&RequestLimiter.allow(player,"learn",4)){ PRITETRAPlayerData d=PlayerDataService.require(player); if(AbilityCatalog.learn(d,p.id)) PlayerDataService.sync(player);} c.get().setPacketHandled(true);
    }
}
