/*
 * Tells the client that a progression event, either training or breakthrough, happened for one
 * player. ClientProgressionFeedback receives it on the client only. The payload is the player id
 * followed by the kind.
 */
package dev.pritetra.network.s2c;

import dev.pritetra.client.ClientProgressionFeedback;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record ProgressionFeedbackPacket(UUID playerId, Kind kind) {

    public enum Kind { TRAINING, BREAKTHROUGH }

    public static void encode(ProgressionFeedbackPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130077_(packet.playerId);
        buffer.m_130068_(packet.kind);
    }

    public static ProgressionFeedbackPacket decode(FriendlyByteBuf buffer) {
        // Java evaluates these arguments left to right, so the id is read before the kind, the
        // same order encode writes them.
        return new ProgressionFeedbackPacket(buffer.m_130259_(), buffer.m_130066_(Kind.class));
    }

    public static void handle(ProgressionFeedbackPacket packet, Supplier<NetworkEvent.Context> context) {
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientProgressionFeedback.accept(packet));
        context.get().setPacketHandled(true);
    }
}
