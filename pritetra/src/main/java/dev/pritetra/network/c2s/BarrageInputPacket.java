/*
 * Carries one flag from client to server saying whether the barrage input is held, and on the
 * server passes it to BasicCombatService.holdBarrage for the sending player.
 */
package dev.pritetra.network.c2s;

import dev.pritetra.magic.ability.BasicCombatService;
import dev.pritetra.network.RequestLimiter;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record BarrageInputPacket(boolean held) {
    public static void encode(BarrageInputPacket p, FriendlyByteBuf b) { b.writeBoolean(p.held); }
    public static BarrageInputPacket decode(FriendlyByteBuf b) { return new BarrageInputPacket(b.readBoolean()); }
    public static void handle(BarrageInputPacket p, Supplier<NetworkEvent.Context> c) {
        ServerPlayer player = c.get().getSender();
        // Only a hold is checked against the limiter; a release (held false) skips that check, so
        // the end of a hold is never dropped by throttling.
        if (player != null && (!p.held || RequestLimiter.allow(player, "barrage-input", 5))) BasicCombatService.holdBarrage(player, p.held);
        c.get().setPacketHandled(true);
    }
}
