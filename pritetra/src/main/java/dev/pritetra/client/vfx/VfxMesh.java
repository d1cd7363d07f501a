/*
 * Geometry emitters that write coloured triangles into a VertexConsumer. Every shape reduces to
 * triangle, which pushes three vertices transformed by the PoseStack's current matrix. ribbon,
 * ring, sphere and spike compose triangles, and glow returns the buffer for the GLOW render type.
 */
package dev.pritetra.client.vfx;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.phys.Vec3;

public final class VfxMesh {
    private VfxMesh() {}
    public static void triangle(PoseStack pose, VertexConsumer consumer, Vec3 a, Vec3 b, Vec3 c, int rgb, float alpha) {
        vertex(pose, consumer, a, rgb, alpha);
        vertex(pose, consumer, b, rgb, alpha);
        vertex(pose, consumer, c, rgb, alpha);
    }
    /**
     * The matrix is read when each vertex is emitted, so pose pushes and pops must bracket the
     * calls they affect. Colour is unpacked from 0xRRGGBB, and alpha is clamped to 0–1 before
     * scaling, e.g. 0.7 gives 178.
     */
    private static void vertex(PoseStack pose, VertexConsumer consumer, Vec3 point, int rgb, float alpha) {
        consumer.m_252986_(pose.m_85850_().m_252922_(), (float) point.f_82479_, (float) point.f_82480_, (float) point.f_82481_)
                .m_6122_((rgb >> 16) & 255, (rgb >> 8) & 255, rgb & 255, (int)(255 * Math.max(0, Math.min(1, alpha))))
                .m_5752_();
    }
    /**
     * A flat quad whose total width is 2 × width, offset to both sides of the a→c line and split
     * into two triangles.
     */
    public static void ribbon(PoseStack p, VertexConsumer b, Vec3 a, Vec3 c, float width, int rgb, float alpha) {
        Vec3 axis = c.m_82546_(a).m_82541_(), side = axis.m_82537_(Math.abs(axis.f_82480_) < .9 ? new Vec3(0,1,0) : new Vec3(1,0,0)).m_82541_().m_82490_(width);
        Vec3 a0 = a.m_82549_(side), a1 = a.m_82546_(side), c0 = c.m_82549_(side), c1 = c.m_82546_(side);
        triangle(p, b, a0, c0, c1, rgb, alpha); triangle(p, b, a0, c1, a1, rgb, alpha);
    }
    /**
     * Approximates a circle in a horizontal plane at height y with segments ribbons, e.g. 4
     * segments give a square.
     */
    public static void ring(PoseStack pose, VertexConsumer b, double radius, double y, double width, int segments, int rgb, float alpha) {
        for (int i = 0; i < segments; i++) {
            double a0 = Math.PI * 2 * i / segments, a1 = Math.PI * 2 * (i + 1) / segments;
            Vec3 p0 = new Vec3(Math.cos(a0) * radius, y, Math.sin(a0) * radius), p1 = new Vec3(Math.cos(a1) * radius, y, Math.sin(a1) * radius);
            ribbon(pose, b, p0, p1, (float) width, rgb, alpha);
        }
    }
    public static void sphere(PoseStack pose, VertexConsumer consumer, double radius, int segments, int rgb, float alpha, double roughness) {
        // The number of rows is half of segments, with a minimum of 4, e.g. 12 segments give 6
        // rows and 12 × 6 × 2 = 144 triangles.
        int vertical = Math.max(4, segments / 2);
        for (int y = 0; y < vertical; y++) for (int x = 0; x < segments; x++) {
            Vec3 p00 = point(radius, y, x, vertical, segments, roughness), p10 = point(radius, y, x + 1, vertical, segments, roughness);
            Vec3 p11 = point(radius, y + 1, x + 1, vertical, segments, roughness), p01 = point(radius, y + 1, x, vertical, segments, roughness);
            triangle(pose, consumer, p00, p10, p11, rgb, alpha); triangle(pose, consumer, p00, p11, p01, rgb, alpha);
        }
    }
    private static Vec3 point(double r, int y, int x, int ys, int xs, double rough) {
        // Latitude runs from -π/2 at row 0 to π/2 at the last row. With rough 0 the radius stays
        // r; otherwise it is scaled by 1 ± rough, depending on the grid cell.
        double lat = -Math.PI / 2 + Math.PI * y / ys, lon = 2 * Math.PI * x / xs;
        double n = 1.0 + rough * Math.sin(x * 2.3 + y * 1.7); return new Vec3(Math.cos(lat) * Math.cos(lon) * r * n, Math.sin(lat) * r * n, Math.cos(lat) * Math.sin(lon) * r * n);
    }
    /**
     * Builds a cone of 2 × sides triangles: one set fans from the base ring to the tip, and the
     * other closes the base against its centre.
     */
    public static void spike(PoseStack pose, VertexConsumer consumer, Vec3 base, Vec3 tip, double radius, int sides, int color, float alpha) {
        Vec3 axis = tip.m_82546_(base).m_82541_(), u = axis.m_82537_(Math.abs(axis.f_82480_) < .9 ? new Vec3(0,1,0) : new Vec3(1,0,0)).m_82541_(), w = axis.m_82537_(u).m_82541_();
        for (int i = 0; i < sides; i++) {
            double a0 = Math.PI * 2 * i / sides, a1 = Math.PI * 2 * (i + 1) / sides;
            Vec3 p0 = base.m_82549_(u.m_82490_(Math.cos(a0) * radius)).m_82549_(w.m_82490_(Math.sin(a0) * radius)), p1 = base.m_82549_(u.m_82490_(Math.cos(a1) * radius)).m_82549_(w.m_82490_(Math.sin(a1) * radius));
            triangle(pose, consumer, p0, p1, tip, color, alpha); triangle(pose, consumer, base, p1, p0, color, alpha);
        }
    }
    public static VertexConsumer glow(MultiBufferSource buffers) { return buffers.m_6299_(VfxRenderTypes.GLOW); }
}
