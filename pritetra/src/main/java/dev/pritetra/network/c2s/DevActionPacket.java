/*
 * Forwards a developer action and a text argument from the client to DevActionService.execute for
 * the sender, after the null check and the "dev" limiter check.
 */
package dev.pritetra.network.c2s;

import dev.pritetra.devtools.DevAction;
import dev.pritetra.devtools.DevActionService;
import dev.pritetra.network.RequestLimiter;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record DevActionPacket(DevAction action, String argument) {
    /**
     * The argument limit of 64 is shared by encode and decode and must change in both.
     */
    public static void encode(DevActionPacket p, FriendlyByteBuf b) { b.m_130068_(p.action); b.m_130072_(p.argument, 64); }
    public static DevActionPacket decode(FriendlyByteBuf b) { return new DevActionPacket(b.m_130066_(DevAction.class), b.m_130136_(64)); }
    public static void handle(DevActionPacket p, Supplier<NetworkEvent.Context> ctx) {
        ServerPlayer player = ctx.get().getSender(); if (player != null && RequestLimiter.allow(player, "dev", 2)) DevActionService.execute(player, p.action, p.argument); ctx.get().setPacketHandled(true);
    }
}
