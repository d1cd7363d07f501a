/*
 * Sends the client an active flag, a range and a list of entities for PresenceRenderer. Each
 * entity carries its id, position, width, height and a kind category. The compact constructor
 * copies the list and rejects more than 64 entries, and decode checks the incoming count against
 * the same limit of 64 before it reads any entry. decode also clamps the range and each entity's
 * size, and it rejects entries whose position check is not finite.
 */
package dev.pritetra.network.s2c;

import dev.pritetra.client.vfx.PresenceRenderer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record PresencePacket(boolean active, int range, List<Presence> entities) {

    public enum Kind { HOSTILE, PLAYER, NEUTRAL, PASSIVE }

    public record Presence(int entityId, Vec3 position, float width, float height, Kind kind) {}

    public PresencePacket {
        entities = List.copyOf(entities);
        // The copy is made first, so the size check and the stored list refer to the same
        // unmodifiable snapshot. A null list or a null element throws inside List.copyOf.
        if (entities.size() > 64) throw new IllegalArgumentException("Presence cap");
    }

    public static void encode(PresencePacket packet, FriendlyByteBuf buffer) {
        buffer.writeBoolean(packet.active);
        buffer.m_130130_(packet.range);
        buffer.m_130130_(packet.entities.size());
        for (Presence entity : packet.entities) {
            buffer.m_130130_(entity.entityId);
            buffer.writeDouble(entity.position.f_82479_);
            buffer.writeDouble(entity.position.f_82480_);
            buffer.writeDouble(entity.position.f_82481_);
            buffer.writeFloat(entity.width);
            buffer.writeFloat(entity.height);
            buffer.m_130068_(entity.kind);
        }
    }

    public static PresencePacket decode(FriendlyByteBuf buffer) {
        boolean active = buffer.readBoolean();
        // Range is clamped to 0 to 128; for example, a sent 300 decodes as 128 and a sent -5 as 0.
        int range = Math.max(0, Math.min(128, buffer.m_130242_()));
        int count = buffer.m_130242_();
        if (count < 0 || count > 64) throw new IllegalArgumentException("Presence cap");
        ArrayList<Presence> entities = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            int id = buffer.m_130242_();
            Vec3 position = new Vec3(buffer.readDouble(), buffer.readDouble(), buffer.readDouble());
            // A failing check here throws and aborts the whole packet, not just this entry.
            if (!Double.isFinite(position.m_82556_())) throw new IllegalArgumentException("Presence position");
            // Width is clamped to 0.1 to 8 and height to 0.1 to 12; for example, a width of 0.0
            // becomes 0.1, and a height of 20.0 becomes 12.0.
            entities.add(new Presence(id, position, Math.max(0.1F, Math.min(8.0F, buffer.readFloat())),
                    Math.max(0.1F, Math.min(12.0F, buffer.readFloat())), buffer.m_130066_(Kind.class)));
        }
        return new PresencePacket(active, range, entities);
    }

    public static void handle(PresencePacket packet, Supplier<NetworkEvent.Context> context) {
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> PresenceRenderer.accept(packet));
        context.get().setPacketHandled(true);
    }
}
