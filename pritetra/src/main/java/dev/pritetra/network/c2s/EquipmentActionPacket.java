/*
 * Carries a client's equipment request to the server as two integers, an action and a value. The
 * server passes them to the equipment service for the sending player only when the request limiter
 * allows it.
 */
package dev.pritetra.network.c2s;

import dev.pritetra.equipment.EquipmentService;
import dev.pritetra.network.RequestLimiter;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record EquipmentActionPacket(int action, int value) {
    /**
     * Fields are written action first, then value, and decode reads them back in that order, so
     * these two methods must change together.
     */
    public static void encode(EquipmentActionPacket packet, FriendlyByteBuf buf) {
        buf.m_130130_(packet.action);
        buf.m_130130_(packet.value);
    }

    public static EquipmentActionPacket decode(FriendlyByteBuf buf) {
        return new EquipmentActionPacket(buf.m_130242_(), buf.m_130242_());
    }

    public static void handle(EquipmentActionPacket packet, Supplier<NetworkEvent.Context> context) {
        ServerPlayer sender = context.get().getSender();
        if (sender != null && RequestLimiter.allow(sender, "equipment", 4))
            EquipmentService.action(sender, packet.action, packet.value);
        // Marked handled whether or not the service ran, including when there is no sender or the
        // limiter refuses.
        context.get().setPacketHandled(true);
    }
}
