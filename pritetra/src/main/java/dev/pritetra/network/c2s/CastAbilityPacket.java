/*
 * Signals a press or release of the cast input with one boolean; the server routes a release to
 * AbilityService.release and a press to AbilityService.press for the sender.
 */
package dev.pritetra.network.c2s;

import dev.pritetra.magic.ability.AbilityService;
import dev.pritetra.network.RequestLimiter;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record CastAbilityPacket(boolean release) {
    public static void encode(CastAbilityPacket p, FriendlyByteBuf buffer) { buffer.writeBoolean(p.release); }
    public static CastAbilityPacket decode(FriendlyByteBuf buffer) { return new CastAbilityPacket(buffer.readBoolean()); }
    public static void handle(CastAbilityPacket p, Supplier<NetworkEvent.Context> ctx) {
        ServerPlayer player = ctx.get().getSender();
        // Press and release use different limiter keys. The else belongs to the inner if, so both
        // branches sit behind the null and limiter check.
        if (player != null && RequestLimiter.allow(player, p.release ? "cast_release" : "cast_press", 3)) if (p.release) AbilityService.release(player); else AbilityService.press(player);
        ctx.get().setPacketHandled(true);
    }
}
