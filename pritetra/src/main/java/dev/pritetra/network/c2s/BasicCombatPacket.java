/*
 * Sends one barrage flag that starts a basic combat action; the handler forwards it to
 * BasicCombatService.start once the sender exists and the "basic" limiter check passes.
 */
package dev.pritetra.network.c2s;

import dev.pritetra.magic.ability.BasicCombatService;
import dev.pritetra.network.RequestLimiter;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record BasicCombatPacket(boolean barrage) {
    public static void encode(BasicCombatPacket p, FriendlyByteBuf b) { b.writeBoolean(p.barrage); }
    public static BasicCombatPacket decode(FriendlyByteBuf b) { return new BasicCombatPacket(b.readBoolean()); }
    public static void handle(BasicCombatPacket p, Supplier<NetworkEvent.Context> c) {
        // The packet is marked handled whether or not the action ran, so a throttled request is
        // consumed with no reply.
        ServerPlayer player=c.get().getSender(); if(player!=null&&RequestLimiter.allow(player,"basic",4)) BasicCombatService.start(player,p.barrage); c.get().setPacketHandled(true);
    }
}
