/*
 * Describes one world visual effect for WorldEffects on the client: owner, ability name, effect
 * kind, position, direction, duration, scale and seed. The private vec pair writes a vector as
 * three doubles and reads it back, and the reader rejects NaN and infinite components. decode
 * clamps duration and scale but passes the seed through unchanged as a full int.
 */
package dev.pritetra.network.s2c;

import dev.pritetra.client.vfx.WorldEffects;
import dev.pritetra.magic.vfx.EffectKind;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record WorldEffectPacket(UUID owner, String ability, EffectKind kind,
                                 Vec3 position, Vec3 direction, int duration, float scale,
                                 int seed) {

    public static void encode(WorldEffectPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130077_(packet.owner);
        buffer.m_130072_(packet.ability, 64);
        buffer.m_130068_(packet.kind);
        vec(buffer, packet.position);
        vec(buffer, packet.direction);
        buffer.m_130130_(packet.duration);
        buffer.writeFloat(packet.scale);
        buffer.writeInt(packet.seed);
    }

    /**
     * Components are written in the order the reading vec expects; changing one order without the
     * other mixes up the axes.
     */
    private static void vec(FriendlyByteBuf buffer, Vec3 vector) {
        buffer.writeDouble(vector.f_82479_);
        buffer.writeDouble(vector.f_82480_);
        buffer.writeDouble(vector.f_82481_);
    }

    private static Vec3 vec(FriendlyByteBuf buffer) {
        double x = buffer.readDouble();
        double y = buffer.readDouble();
        double z = buffer.readDouble();
        // One bad component aborts the whole packet, because the exception leaves decode.
        if (!Double.isFinite(x) || !Double.isFinite(y) || !Double.isFinite(z)) {
            throw new IllegalArgumentException("Non-finite effect");
        }
        return new Vec3(x, y, z);
    }

    public static WorldEffectPacket decode(FriendlyByteBuf buffer) {
        // Argument order is read order, so position is read before direction, as encode wrote
        // them. Duration is clamped to 1 to 1200 and scale to 0.1 to 20; for example, a duration
        // of 0 becomes 1, and a scale of 50.0 becomes 20.0.
        return new WorldEffectPacket(buffer.m_130259_(), buffer.m_130136_(64),
                buffer.m_130066_(EffectKind.class), vec(buffer), vec(buffer),
                Math.max(1, Math.min(1200, buffer.m_130242_())),
                Math.max(0.1F, Math.min(20.0F, buffer.readFloat())), buffer.readInt());
    }

    public static void handle(WorldEffectPacket packet, Supplier<NetworkEvent.Context> context) {
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> WorldEffects.accept(packet));
        context.get().setPacketHandled(true);
    }
}
