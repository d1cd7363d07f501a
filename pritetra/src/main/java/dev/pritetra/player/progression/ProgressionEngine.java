/*
 * Applies one second of regeneration and meditation gains, a training action, and a core
 * breakthrough to player data. Point grants go through ProgressionService.apply, which enforces
 * the per-stage caps; purity changes here bypass those caps.
 */
package dev.pritetra.player.progression;

import dev.pritetra.mana.core.CoreRules;
import dev.pritetra.player.data.PRITETRAPlayerData;

/** Per-second progression rules; point helpers delegate to {@link ProgressionService}. */
public final class ProgressionEngine {
    private ProgressionEngine() {}

    public static void earn(PRITETRAPlayerData data, double effort, ProgressionBalance balance) {
        ProgressionService.apply(data, effort, ProgressionSource.TRAINING, balance);
    }

    public static void second(PRITETRAPlayerData data, boolean meditating, ProgressionBalance balance) {
        // Reconciling first means regeneration uses the current stage's pool.
        CoreRules.reconcileMana(data);
        var profile = CoreRules.profile(data.coreStage());
        // Regeneration is the stage rate × regen × meditationRegen while meditating; with
        // defaults, a rate of 2 gives 2 × 1 × 4 = 8 per second.
        data.mana().add(profile.regeneration() * balance.regen() * (meditating ? balance.meditationRegen() : 1));
        // Meditation before character setup is complete refills mana but grants no progression.
        if (!meditating || !data.characterSetupComplete()) return;
        ProgressionService.apply(data, balance.meditationEffort(), ProgressionSource.MEDITATION, balance);
        // Each meditating second adds meditationPurity × progression to purity, 0.04 with
        // defaults, uncapped by the stage ledger.
        data.setCorePurity(data.corePurity() + balance.meditationPurity() * balance.progression());
    }

    public static boolean spend(PRITETRAPlayerData data, double amount, ProgressionBalance balance) {
        // The balance is not consulted here; the result of consume alone decides.
        if (!data.mana().consume(amount)) return false;
        return true;
    }

    public static boolean train(PRITETRAPlayerData data, ProgressionBalance balance) {
        // The setup check comes first, so a player without setup spends no mana.
        if (!data.characterSetupComplete() || !spend(data, balance.trainingCost(), balance)) return false;
        earn(data, balance.trainingEffort(), balance);
        data.setCorePurity(data.corePurity() + balance.trainingPurity() * balance.progression());
        data.addSkillMastery("pritetra:mana_control", .2 * balance.mastery());
        return true;
    }

    public static boolean advance(PRITETRAPlayerData data, ProgressionBalance balance) {
        if (!CoreRules.ready(data)) return false;
        // The cost is a fraction of the current maximum, 0.20 by default; a maximum of 500 costs
        // 100.
        double cost = data.mana().maximum() * balance.breakthroughCost();
        if (!data.mana().consume(cost)) return false;
        // Carry the filled fraction of the mana pool into the new stage.
        double carry = data.mana().maximum() > 0
                ? data.mana().current() / data.mana().maximum() : 0.0;
        // Throws if the current stage has no successor.
        data.setCoreStage(CoreRules.next(data.coreStage()).orElseThrow()); data.setCoreProgress(0);
        // Clears the stage_ ledger keys so the per-stage caps in ProgressionService start fresh.
        ProgressionService.resetStage(data);
        // Purity decays by 25% on breakthrough.
        data.setCorePurity(data.corePurity() * .75);
        data.mana().setMaximum(CoreRules.capacity(data));
        // The maximum is set before the carried fraction is applied, so the fraction scales the
        // new pool.
        data.mana().set(data.mana().maximum() * carry);
        data.setUnlock("pritetra:secondary_element_eligible", CoreRules.secondaryEligible(data.coreStage()));
        return true;
    }
}
