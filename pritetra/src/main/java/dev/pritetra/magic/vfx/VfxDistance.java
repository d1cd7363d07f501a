package dev.pritetra.magic.vfx;

/** Range test for effects and projectiles: squared distance, no square root. */
public final class VfxDistance {
    public static boolean within(double x, double y, double z, double x2, double y2, double z2, double range) {
        double dx = x - x2, dy = y - y2, dz = z - z2;
        return dx * dx + dy * dy + dz * dz <= range * range;
    }

    private VfxDistance() {}
}
