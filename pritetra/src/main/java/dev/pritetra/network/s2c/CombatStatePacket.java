/*
 * Sends the client six ability cooldown values, a list of active ability names and an infinite
 * flag. encode writes exactly six cooldowns with no length prefix, so the cooldowns array needs at
 * least six entries, and decode reads back exactly six. decode turns negative cooldowns into zero,
 * caps the active list at 16 names and stores an unmodifiable copy.
 */
package dev.pritetra.network.s2c;

import dev.pritetra.client.ClientPacketHandlers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record CombatStatePacket(int[] cooldowns, List<String> active, boolean infinite) {

    public static void encode(CombatStatePacket packet, FriendlyByteBuf buffer) {
        // Only indexes 0 to 5 are sent; extra entries in a longer array are not transmitted.
        for (int i = 0; i < 6; i++) {
            buffer.m_130130_(packet.cooldowns[i]);
        }
        buffer.m_130130_(packet.active.size());
        for (String ability : packet.active) {
            buffer.m_130072_(ability, 64);
        }
        buffer.writeBoolean(packet.infinite);
    }

    public static CombatStatePacket decode(FriendlyByteBuf buffer) {
        int[] cooldowns = new int[6];
        for (int i = 0; i < cooldowns.length; i++) {
            cooldowns[i] = Math.max(0, buffer.m_130242_());
        }
        int count = buffer.m_130242_();
        // A count outside 0 to 16 throws before any name is read. For example, 17 fails even if
        // the sender really wrote 17 names.
        if (count < 0 || count > 16) throw new IllegalArgumentException("State count");
        ArrayList<String> active = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            active.add(buffer.m_130136_(64));
        }
        return new CombatStatePacket(cooldowns, List.copyOf(active), buffer.readBoolean());
    }

    public static void handle(CombatStatePacket packet, Supplier<NetworkEvent.Context> context) {
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientPacketHandlers.combat(packet));
        context.get().setPacketHandled(true);
    }
}
