/*
 * Carries no payload; its arrival alone asks MeditationService.toggle to flip meditation for the
 * sender, subject to the "meditation" limiter check.
 */
package dev.pritetra.network.c2s;

import dev.pritetra.network.RequestLimiter;
import dev.pritetra.player.progression.MeditationService;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record MeditationRequestPacket() {
    /**
     * Encode writes nothing and decode reads nothing, so both must stay empty together.
     */
    public static void encode(MeditationRequestPacket p, FriendlyByteBuf b) {}
    public static MeditationRequestPacket decode(FriendlyByteBuf b) { return new MeditationRequestPacket(); }
    public static void handle(MeditationRequestPacket p, Supplier<NetworkEvent.Context> ctx) {
        ServerPlayer player=ctx.get().getSender(); if(player!=null&&RequestLimiter.allow(player,"meditation",10)) MeditationService.toggle(player); ctx.get().setPacketHandled(true);
    }
}
