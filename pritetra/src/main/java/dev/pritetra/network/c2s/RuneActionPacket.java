/*
 * Sends a rune request from client to server as one of four actions plus a string value. For the
 * sending player, the rune service receives the whole packet if the request limiter lets it
 * through.
 */
package dev.pritetra.network.c2s;

import dev.pritetra.alacrya.rune.RuneService;
import dev.pritetra.network.RequestLimiter;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record RuneActionPacket(Action action, String value) {
    public enum Action { ROLE, EQUIP, UNEQUIP, SELECT }

    public static void encode(RuneActionPacket p, FriendlyByteBuf b) {
        b.m_130068_(p.action);
        // The same 40 is passed when decoding, so changing one without the other would break
        // reading the string.
        b.m_130072_(p.value, 40);
    }

    public static RuneActionPacket decode(FriendlyByteBuf b) {
        return new RuneActionPacket(b.m_130066_(Action.class), b.m_130136_(40));
    }

    public static void handle(RuneActionPacket packet, Supplier<NetworkEvent.Context> context) {
        ServerPlayer player = context.get().getSender();
        // The whole packet is handed over, so the service decides how the action and value are
        // used.
        if (player != null && RequestLimiter.allow(player, "rune", 4)) RuneService.action(player, packet);
        context.get().setPacketHandled(true);
    }
}
