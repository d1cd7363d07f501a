/*
 * Tells clients that a player cast a named ability. handle passes the record to the client cast
 * handler only when it runs on the client. The ability name is written and read with the same
 * limit of 64.
 */
package dev.pritetra.network.s2c;

import dev.pritetra.client.ClientPacketHandlers;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record CastVfxPacket(UUID playerId, String ability) {

    public static void encode(CastVfxPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130077_(packet.playerId);
        // This limit of 64 must stay equal to the one decode reads with.
        buffer.m_130072_(packet.ability, 64);
    }

    public static CastVfxPacket decode(FriendlyByteBuf buffer) {
        return new CastVfxPacket(buffer.m_130259_(), buffer.m_130136_(64));
    }

    public static void handle(CastVfxPacket packet, Supplier<NetworkEvent.Context> context) {
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientPacketHandlers.cast(packet));
        context.get().setPacketHandled(true);
    }
}
