/*
 * Sends meditation progress and two cooldowns to the client, where ClientRuntimeState takes them.
 * decode reads the flag and then four integers, in encode's order. Each integer goes through
 * bounded: elapsed and duration must be 0 to 600, and both cooldowns 0 to 2400. An out-of-range
 * value throws and the whole packet fails; nothing is clamped.
 */
package dev.pritetra.network.s2c;

import dev.pritetra.client.ClientRuntimeState;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record ProgressionStatePacket(boolean meditating, int elapsed, int duration,
                                      int trainingCooldown, int combatCooldown) {

    public static void encode(ProgressionStatePacket packet, FriendlyByteBuf buffer) {
        buffer.writeBoolean(packet.meditating);
        buffer.m_130130_(packet.elapsed);
        buffer.m_130130_(packet.duration);
        buffer.m_130130_(packet.trainingCooldown);
        buffer.m_130130_(packet.combatCooldown);
    }

    public static ProgressionStatePacket decode(FriendlyByteBuf buffer) {
        // Left-to-right evaluation of these arguments keeps each read matched with encode's field
        // order and with its own limit.
        return new ProgressionStatePacket(buffer.readBoolean(), bounded(buffer, 600),
                bounded(buffer, 600), bounded(buffer, 2400), bounded(buffer, 2400));
    }

    /**
     * For example, with max 600 a value of 600 passes, while 601 or -1 throws.
     */
    private static int bounded(FriendlyByteBuf buffer, int max) {
        int value = buffer.m_130242_();
        if (value < 0 || value > max) throw new IllegalArgumentException("Invalid progression state");
        return value;
    }

    public static void handle(ProgressionStatePacket packet, Supplier<NetworkEvent.Context> context) {
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientRuntimeState.accept(packet));
        context.get().setPacketHandled(true);
    }
}
