/*
 * Broadcasts one player's equipment visuals to clients: race, a horns count and four display
 * flags. handle passes the decoded packet to EquipmentVisuals.update on the client side only.
 */
package dev.pritetra.network.s2c;

import dev.pritetra.client.equipment.EquipmentVisuals;
import dev.pritetra.player.race.Race;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record EquipmentVisualPacket(UUID player, Race race, int horns, boolean hidden, boolean disguised, boolean panels, boolean suppressed) {
    public static void encode(EquipmentVisualPacket p, FriendlyByteBuf b) { b.m_130077_(p.player); b.m_130068_(p.race); b.m_130130_(p.horns); b.writeBoolean(p.hidden); b.writeBoolean(p.disguised); b.writeBoolean(p.panels); b.writeBoolean(p.suppressed); }
    /**
     * Reads the seven fields in exactly the order encode writes them, with no range check on
     * horns, unlike the other packets.
     */
    public static EquipmentVisualPacket decode(FriendlyByteBuf b) { return new EquipmentVisualPacket(b.m_130259_(), b.m_130066_(Race.class), b.m_130242_(), b.readBoolean(), b.readBoolean(), b.readBoolean(), b.readBoolean()); }
    public static void handle(EquipmentVisualPacket packet, Supplier<NetworkEvent.Context> context) { DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> EquipmentVisuals.update(packet)); context.get().setPacketHandled(true); }
}
