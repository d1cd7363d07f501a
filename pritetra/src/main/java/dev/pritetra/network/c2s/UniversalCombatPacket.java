/*
 * Asks the server to start a basic combat action for the sending player, carried as a single enum
 * constant. The handler drops the request unless the action passes permitted and the request
 * limiter allows it. Only then does the combat service start the action.
 */
package dev.pritetra.network.c2s;

import dev.pritetra.magic.ability.BasicCombatService;
import dev.pritetra.magic.ability.UniversalAction;
import dev.pritetra.network.RequestLimiter;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record UniversalCombatPacket(UniversalAction action) {
    public static void encode(UniversalCombatPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130068_(packet.action);
    }

    public static UniversalCombatPacket decode(FriendlyByteBuf buffer) {
        return new UniversalCombatPacket(buffer.m_130066_(UniversalAction.class));
    }

    public static boolean permitted(UniversalAction action) {
        // Rejects null and NORMAL, so a packet carrying NORMAL never starts combat, while any
        // other constant passes.
        return action != null && action != UniversalAction.NORMAL;
    }

    public static void handle(UniversalCombatPacket packet, Supplier<NetworkEvent.Context> context) {
        ServerPlayer player = context.get().getSender();
        // permitted is tested before the limiter, so a rejected action never reaches the limiter
        // call for this sender.
        if (player != null && permitted(packet.action) && RequestLimiter.allow(player, "universal", 3))
            BasicCombatService.start(player, packet.action);
        context.get().setPacketHandled(true);
    }
}
