/*
 * Carries an area-of-effect debug shape from server to client: an ability name, a center vector, a
 * direction vector and a small bit mask. encode writes these fields in a fixed order, decode reads
 * them back in that order and checks them, and handle passes the decoded packet to
 * AoEDebugRenderer on the client side only.
 */
package dev.pritetra.network.s2c;

import dev.pritetra.client.vfx.AoEDebugRenderer;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record AoEDebugPacket(String ability, Vec3 center, Vec3 direction, int mask) {
    /**
     * Writes the ability string with a limit of 64, then the three components of center, then the
     * three of direction, and last the mask.
     */
    public static void encode(AoEDebugPacket packet, FriendlyByteBuf buffer) { buffer.m_130072_(packet.ability, 64); for (double value : new double[]{packet.center.f_82479_, packet.center.f_82480_, packet.center.f_82481_, packet.direction.f_82479_, packet.direction.f_82480_, packet.direction.f_82481_}) buffer.writeDouble(value); buffer.m_130130_(packet.mask); }
    /**
     * Rejects NaN or infinite coordinates and any mask outside 0 to 15; encode does no such check,
     * so a mask of 16 is written but fails here.
     */
    public static AoEDebugPacket decode(FriendlyByteBuf buffer) { String id = buffer.m_130136_(64); double[] v = new double[6]; for (int i = 0; i < v.length; i++) { v[i] = buffer.readDouble(); if (!Double.isFinite(v[i])) throw new IllegalArgumentException("Invalid debug coordinates"); } int mask = buffer.m_130242_(); if (mask < 0 || mask > 15) throw new IllegalArgumentException("Invalid debug mask"); return new AoEDebugPacket(id, new Vec3(v[0], v[1], v[2]), new Vec3(v[3], v[4], v[5]), mask); }
    public static void handle(AoEDebugPacket packet, Supplier<NetworkEvent.Context> context) { DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> AoEDebugRenderer.accept(packet)); context.get().setPacketHandled(true); }
}
