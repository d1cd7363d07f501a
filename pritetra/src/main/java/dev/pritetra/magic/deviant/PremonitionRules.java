/*
 * Scales premonition by mastery. range steps from 32 to 128, cap runs from 16 to 64, and scan
 * ticks fall from 40 at zero mastery to 10. hpCost grows with range and is cut by up to half as
 * mastery rises.
 */
package dev.pritetra.magic.deviant;

public final class PremonitionRules {
    public static final float SAFE_HEALTH = 4;

    public static int range(double mastery) {
        return mastery >= 100 ? 128 : mastery >= 75 ? 96 : mastery >= 50 ? 64 : mastery >= 25 ? 48 : 32;
    }

    public static int cap(double mastery) {
        return 16 + (int) Math.min(48, Math.max(0, mastery) * 0.48);
    }

    public static int scanTicks(double mastery) {
        return Math.max(10, 40 - (int) Math.min(30, mastery * 0.30));
    }

    public static float hpCost(double mastery, int range) {
        // Example: at mastery 50 and range 64 the cost is (0.10 + 0.256) × 0.75 ≈ 0.267.
        return (float) ((0.10 + range * 0.004) * (1.0 - Math.min(0.50, Math.max(0, mastery) * 0.005)));
    }

    private PremonitionRules() {
    }
}
