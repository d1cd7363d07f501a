/*
 * Steps the selected ability by a signed direction, passed straight to AbilityService.select for
 * the sender.
 */
package dev.pritetra.network.c2s;

import dev.pritetra.magic.ability.AbilityService;
import dev.pritetra.network.RequestLimiter;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record SelectAbilityPacket(int direction) {
    public static void encode(SelectAbilityPacket p, FriendlyByteBuf b) { b.writeByte(p.direction); }
    /**
     * The read is signed, so -1 round-trips as -1; values outside -128 to 127 are cut to their low
     * byte when written, so 200 arrives as -56.
     */
    public static SelectAbilityPacket decode(FriendlyByteBuf b) { return new SelectAbilityPacket(b.readByte()); }
    public static void handle(SelectAbilityPacket p, Supplier<NetworkEvent.Context> ctx) {
        ServerPlayer player = ctx.get().getSender(); if (player != null && RequestLimiter.allow(player, "select", 2)) AbilityService.select(player, p.direction); ctx.get().setPacketHandled(true);
    }
}
