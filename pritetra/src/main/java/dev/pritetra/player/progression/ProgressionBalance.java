/*
 * Bundles every tunable progression number into one immutable value, so a computation works from a
 * single consistent set. defaults returns fixed numbers, while configured reads each config entry
 * on every call, in component order. Callers such as TrainingService take one snapshot and pass it
 * down.
 */
package dev.pritetra.player.progression;

import dev.pritetra.config.PRITETRAConfig;

/** Computation snapshot; configs enter only through {@link #configured()}. */
public record ProgressionBalance(double progression, double mastery, double regen, double meditationRegen,
        double meditationEffort, double manaEffort, double trainingEffort, double trainingCost, int trainingCooldown,
        double meditationPurity, double trainingPurity, int breakthroughDuration, double breakthroughCost,
        int combatCooldown) {

    public static ProgressionBalance defaults() {
        // The arguments are positional and must follow component order; for example, 4.0 is
        // meditationRegen, 120 is trainingCooldown and the final 100 is combatCooldown.
        return new ProgressionBalance(1.0, 1.0, 1.0, 4.0, 0.5, 0.025, 3.0, 18.0, 120, 0.04, 0.15, 100, 0.20, 100);
    }

    public static ProgressionBalance configured() {
        // Config is read on every call, so a changed value applies to the next snapshot taken.
        return new ProgressionBalance(PRITETRAConfig.PROGRESSION_MULTIPLIER.get(), PRITETRAConfig.MASTERY_MULTIPLIER.get(),
                PRITETRAConfig.MANA_REGEN_MULTIPLIER.get(), PRITETRAConfig.MEDITATION_REGEN_MULTIPLIER.get(),
                PRITETRAConfig.MEDITATION_EFFORT.get(), PRITETRAConfig.MANA_USE_EFFORT.get(),
                PRITETRAConfig.TRAINING_EFFORT.get(), PRITETRAConfig.TRAINING_MANA_COST.get(),
                PRITETRAConfig.TRAINING_COOLDOWN.get(), PRITETRAConfig.MEDITATION_PURITY.get(),
                PRITETRAConfig.TRAINING_PURITY.get(), PRITETRAConfig.BREAKTHROUGH_DURATION.get(),
                PRITETRAConfig.BREAKTHROUGH_COST.get(), PRITETRAConfig.COMBAT_COOLDOWN.get());
    }
}
