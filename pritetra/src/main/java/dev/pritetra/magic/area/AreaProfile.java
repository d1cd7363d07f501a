/*
 * Defines the footprint of a technique's area and tests whether an entity's box falls inside it.
 * The compact constructor checks every dimension. bounds gives a cheap axis-aligned box for entity
 * queries. contains first checks that box, then runs a precise sphere or rotated-rectangle test on
 * the target's centre, widened by a margin based on the target's size.
 */
package dev.pritetra.magic.area;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public record AreaProfile(Category category, Shape shape, double width, double height, double depth, double damageRadius,
        double controlRadius, double projectileHitWidth) {
    public enum Category {SINGLE_TARGET, NARROW, SMALL_AOE, MEDIUM_AOE, LARGE_AOE, ULTIMATE_AOE}
    public enum Shape {SPHERE, BOX}
    public AreaProfile {
        // Finiteness is checked first because NaN fails every comparison below, so a NaN width
        // would otherwise pass the range test.
        for (double value : new double[]{width, height, depth, damageRadius, controlRadius, projectileHitWidth}) if (!Double.isFinite(value)) throw new IllegalArgumentException("Non-finite area profile");
        if (category == null || shape == null || width <= 0.0 || width > 80.0 || height <= 0.0 || height > 40.0 || depth <= 0.0 || depth > 80.0 || damageRadius < 0.0 || damageRadius > 40.0 || controlRadius < 0.0 || controlRadius > 40.0 || projectileHitWidth < 0.1 || projectileHitWidth > 5.0) throw new IllegalArgumentException("Invalid area profile");
    }
    // Axis-aligned box enclosing the footprint rotated to the facing direction
    public AABB bounds(Vec3 floor, Vec3 facing) {
        // Yaw comes from the facing's horizontal components. Spheres widen both half extents to
        // the larger radius so the box covers the whole circle.
        double yaw = Math.atan2(facing.f_82479_, facing.f_82481_); double x = width / 2.0, z = depth / 2.0; if (shape == Shape.SPHERE) { double r = Math.max(damageRadius, controlRadius); x = Math.max(x, r); z = Math.max(z, r); }
        // Example: width 4, depth 2 and facing along positive x give yaw π/2, so ex = 1 and ez =
        // 2.
        double ex = Math.abs(Math.cos(yaw)) * x + Math.abs(Math.sin(yaw)) * z, ez = Math.abs(Math.sin(yaw)) * x + Math.abs(Math.cos(yaw)) * z;
        return new AABB(floor.f_82479_ - ex, floor.f_82480_ - 0.2, floor.f_82481_ - ez, floor.f_82479_ + ex, floor.f_82480_ + height, floor.f_82481_ + ez);
    }
    public boolean contains(Vec3 floor, Vec3 facing, AABB target) {
        if (!bounds(floor, facing).m_82381_(target)) return false;
        // The margin is a quarter of the sum of two of the target box's sizes, capped at 0.6, so
        // sizes 0.6 and 0.6 give 0.3.
        Vec3 delta = target.m_82399_().m_82546_(floor); double margin = Math.min(0.6, (target.m_82362_() + target.m_82385_()) / 4.0);
        // If both radii are zero, the sphere falls back to half the larger of width and depth.
        if (shape == Shape.SPHERE) { double r = Math.max(damageRadius, controlRadius); if (r == 0.0) r = Math.max(width, depth) / 2.0; return delta.m_165925_() <= (r + margin) * (r + margin); }
        // The offset is rotated by the facing yaw into the footprint's own frame before it is
        // compared with the half extents.
        double yaw = Math.atan2(facing.f_82479_, facing.f_82481_), x = delta.f_82479_ * Math.cos(yaw) - delta.f_82481_ * Math.sin(yaw), z = delta.f_82479_ * Math.sin(yaw) + delta.f_82481_ * Math.cos(yaw);
        return Math.abs(x) <= width / 2.0 + margin && Math.abs(z) <= depth / 2.0 + margin;
    }
}
