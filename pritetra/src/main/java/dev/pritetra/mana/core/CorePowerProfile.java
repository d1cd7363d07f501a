/*
 * Holds the multipliers and defenses for one core stage and rejects any value outside fixed ranges
 * when it is built. Combat, attributes and mana all read these values.
 */
package dev.pritetra.mana.core;

public record CorePowerProfile(CoreStage stage, double health, double physical, double spell,
                               double augmenter, double mana, double regeneration, double efficiency,
                               double reinforcement, double knockbackResistance, double movement,
                               double stability, double duration, double construct,
                               double resistance, double magicResistance, double attackSpeed) {
    public CorePowerProfile {
        // A zero attack speed is treated as 1, meaning no change, before the range check runs.
        if (attackSpeed == 0) attackSpeed = 1;
        // Resistances are limited to 0–.8, which keeps at least 20% of damage before any config
        // scale is applied.
        if (!Double.isFinite(resistance) || resistance < 0 || resistance > .8
                || !Double.isFinite(magicResistance) || magicResistance < 0 || magicResistance > .8
                || !Double.isFinite(attackSpeed) || attackSpeed < 1 || attackSpeed > 2) {
            throw new IllegalArgumentException("Invalid defenses");
        }
        // NaN slips through plain < and > comparisons, so the remaining fields are checked for
        // finiteness before their range check.
        for (double v : new double[]{health, physical, spell, augmenter, mana,
                regeneration, efficiency, reinforcement, knockbackResistance,
                movement, stability, duration, construct}) if (!Double.isFinite(v)) {
            throw new IllegalArgumentException("Non-finite core profile " + stage);
        }
        // A null stage is rejected here, after the earlier messages have already concatenated the
        // stage.
        if (stage == null || health < 1 || health > 100 || physical < 1 || physical > 64
                || spell < 1 || spell > 64 || augmenter < 1 || augmenter > 64
                || mana < 1 || mana > 1_000_000 || regeneration <= 0 || regeneration > 10_000
                || efficiency < .1 || efficiency > 1 || reinforcement < 1 || reinforcement > 32
                || knockbackResistance < 0 || knockbackResistance > .8 || movement < 1 || movement > 2
                || stability < 1 || stability > 5 || duration < 1 || duration > 5
                || construct < 1 || construct > 64) {
            throw new IllegalArgumentException("Invalid core profile " + stage);
        }
    }
}
