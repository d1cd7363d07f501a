/*
 * Ships the stage-six definitions as one JSON string, limited to 262,144 on both write and read,
 * and feeds it to StageSixData.apply.
 */
package dev.pritetra.network.s2c;

import dev.pritetra.config.StageSixData;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record StageSixDefinitionsPacket(String json) {
    public static void encode(StageSixDefinitionsPacket packet, FriendlyByteBuf buffer) { buffer.m_130072_(packet.json, 262_144); }
    public static StageSixDefinitionsPacket decode(FriendlyByteBuf buffer) { return new StageSixDefinitionsPacket(buffer.m_130136_(262_144)); }
    /**
     * Unlike the other handlers, this call has no DistExecutor guard, so it runs on whichever side
     * handles the packet.
     */
    public static void handle(StageSixDefinitionsPacket packet, Supplier<NetworkEvent.Context> context) { StageSixData.apply(packet.json); context.get().setPacketHandled(true); }
}
