/*
 * Carries one player's meditation flag and duration in ticks from the server to the client. encode
 * and decode must handle the three fields in the same order, because the buffer has no field tags.
 * handle passes the decoded record to the client handler only on the client dist, and marks the
 * packet handled on either dist.
 */
package dev.pritetra.network.s2c;

import dev.pritetra.client.ClientPacketHandlers;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record AbilityStatePacket(UUID playerId, boolean meditating, int durationTicks) {

    public static void encode(AbilityStatePacket packet, FriendlyByteBuf buffer) {
        buffer.m_130077_(packet.playerId);
        buffer.writeBoolean(packet.meditating);
        buffer.m_130130_(packet.durationTicks);
    }

    public static AbilityStatePacket decode(FriendlyByteBuf buffer) {
        return new AbilityStatePacket(buffer.m_130259_(), buffer.readBoolean(), buffer.m_130242_());
    }

    public static void handle(AbilityStatePacket packet, Supplier<NetworkEvent.Context> context) {
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientPacketHandlers.abilityState(packet));
        context.get().setPacketHandled(true);
    }
}
