/*
 * Carries training figures to ClientTrainingState. mode, goal, flow and phase travel as single
 * bytes, and stable, successes and errors go through m_130130_. decode reads the seven values in
 * encode's order.
 */
package dev.pritetra.network.s2c;

import dev.pritetra.client.ClientTrainingState;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record TrainingStatePacket(int mode, int goal, int flow, int stable,
                                   int successes, int errors, int phase) {

    public static void encode(TrainingStatePacket packet, FriendlyByteBuf buffer) {
        // writeByte keeps only the low 8 bits, so larger values wrap; for example, 300 is sent as
        // 44.
        buffer.writeByte(packet.mode);
        buffer.writeByte(packet.goal);
        buffer.writeByte(packet.flow);
        buffer.m_130130_(packet.stable);
        buffer.m_130130_(packet.successes);
        buffer.m_130130_(packet.errors);
        buffer.writeByte(packet.phase);
    }

    public static TrainingStatePacket decode(FriendlyByteBuf buffer) {
        // mode is read signed and the other byte fields unsigned. A mode written as 200 comes back
        // as -56, while a goal of 200 stays 200.
        return new TrainingStatePacket(buffer.readByte(), buffer.readUnsignedByte(),
                buffer.readUnsignedByte(), buffer.m_130242_(), buffer.m_130242_(),
                buffer.m_130242_(), buffer.readUnsignedByte());
    }

    public static void handle(TrainingStatePacket packet, Supplier<NetworkEvent.Context> context) {
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientTrainingState.accept(packet));
        context.get().setPacketHandled(true);
    }
}
