/*
 * Sends a ceremony's state to the client: the owner's UUID, an altar position, a phase, a progress
 * fraction and a result tag. decode checks the values that encode wrote before it builds the
 * record, and handle passes the record to BestowmentOverlay on the client side only.
 */
package dev.pritetra.network.s2c;

import dev.pritetra.client.gui.BestowmentOverlay;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record BestowmentStatePacket(UUID owner, BlockPos altar, int phase, float progress, CompoundTag result) {
    /**
     * Every construction, including the one in decode, replaces result with the value of m_6426_
     * called on it, so a null result throws here.
     */
    public BestowmentStatePacket { result = result.m_6426_(); }
    public static void encode(BestowmentStatePacket packet, FriendlyByteBuf buffer) { buffer.m_130077_(packet.owner); buffer.m_130064_(packet.altar); buffer.m_130130_(packet.phase); buffer.writeFloat(packet.progress); buffer.m_130079_(packet.result); }
    /**
     * Accepts phase 0 to 2 and finite progress from 0 to 1 inclusive; phase 3, progress 1.5 or a
     * null result tag each throw.
     */
    public static BestowmentStatePacket decode(FriendlyByteBuf buffer) { UUID owner = buffer.m_130259_(); BlockPos altar = buffer.m_130135_(); int phase = buffer.m_130242_(); float progress = buffer.readFloat(); CompoundTag result = buffer.m_130260_(); if (phase < 0 || phase > 2 || !Float.isFinite(progress) || progress < 0 || progress > 1 || result == null) throw new IllegalArgumentException("Invalid ceremony state"); return new BestowmentStatePacket(owner, altar, phase, progress, result); }
    public static void handle(BestowmentStatePacket packet, Supplier<NetworkEvent.Context> context) { DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> BestowmentOverlay.accept(packet)); context.get().setPacketHandled(true); }
}
