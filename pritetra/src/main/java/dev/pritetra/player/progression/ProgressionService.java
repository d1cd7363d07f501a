/*
 * Converts raw points from any source into core progress while enforcing per-stage budgets kept in
 * the player's progression ledger. Each grant records its gain under stage_ and total_ keys for
 * its source; resetStage wipes only the stage_ keys after a breakthrough. grantCoreProgress wraps
 * apply in a data mutation for server-player callers.
 */
package dev.pritetra.player.progression;

import dev.pritetra.mana.core.CoreRules;
import dev.pritetra.mana.core.CoreStage;
import dev.pritetra.player.data.PlayerDataService;
import dev.pritetra.player.data.PRITETRAPlayerData;
import dev.pritetra.player.race.Race;

import java.util.HashSet;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;

/** Server-authoritative progression arithmetic. */
public final class ProgressionService {
    private ProgressionService() {}

    public static double apply(PRITETRAPlayerData d, double points, ProgressionSource source, ProgressionBalance b) {
        // Negative, NaN or infinite points throw instead of being clamped.
        if (!Double.isFinite(points) || points < 0) throw new IllegalArgumentException("Progress points");
        // Before character creation, or at the WHITE stage, nothing is granted and 0 is returned.
        if (!d.characterCreated() || d.coreStage() == CoreStage.WHITE) return 0;
        var profile = CoreRules.profile(d.coreStage());
        CompoundTag ledger = d.progressionLedger(); String key = "stage_" + source.name();
        boolean trainingLike = switch (source) { case TRAINING, MANA_CONTROL, MANA_OUTPUT,
                AUGMENTER_TRAINING, CONJURER_TRAINING, CORE_PURIFICATION -> true; default -> false; };
        // The six training-like sources share a cap of 20% of stage effort, meditation gets 15%,
        // and every other source is uncapped.
        double stageCap = trainingLike ? profile.effort() * .20 : source == ProgressionSource.MEDITATION ? profile.effort() * .15 : Double.POSITIVE_INFINITY;
        // For training-like sources, usage is summed across all six of them, so they draw from one
        // shared budget.
        double usedBeforeCap = ledger.m_128459_(key); if (trainingLike) {
            usedBeforeCap = 0; for (ProgressionSource type : new ProgressionSource[] { ProgressionSource.TRAINING,
                ProgressionSource.MANA_CONTROL, ProgressionSource.MANA_OUTPUT, ProgressionSource.AUGMENTER_TRAINING,
                ProgressionSource.CONJURER_TRAINING, ProgressionSource.CORE_PURIFICATION }) usedBeforeCap += ledger.m_128459_("stage_" + type.name());
        }
        // Phoenix divides the points, so 10 points at progression 1 become about 7.41.
        double multiplier = d.race() == Race.PHOENIX ? 1.35 : 1;
        double amount = points * b.progression() / multiplier;
        // Clamped to the remaining budget; with effort 1000 and 190 already used, training can add
        // at most 10.
        amount = Math.min(amount, Math.max(0, stageCap - usedBeforeCap));
        double before = d.coreProgress();
        // Progress is stored as a percentage of the stage's effort.
        d.setCoreProgress(before + amount * 100 / profile.effort());
        // The gain is recomputed from the stored change, so any clamping inside setCoreProgress is
        // reflected in both the ledger and the return value.
        double gained = (d.coreProgress() - before) * profile.effort() / 100;
        ledger.m_128347_(key, ledger.m_128459_(key) + gained);
        ledger.m_128347_("total_" + source.name(), ledger.m_128459_("total_" + source.name()) + gained);
        ledger.m_128359_("lastSource", source.name());
        return gained;
    }

    public static double grantCoreProgress(ServerPlayer p, double amount, ProgressionSource source) {
        // A one-element array carries the result out of the lambda.
        double[] gained = {0}; PlayerDataService.mutate(p, d -> gained[0] = apply(d, amount, source,
                ProgressionBalance.configured()));
        return gained[0];
    }

    public static void resetStage(PRITETRAPlayerData d) {
        // Iterates over a copy of the key set because keys are removed during the loop.
        for (String key : new HashSet<>(d.progressionLedger().m_128431_()))
            if (key.startsWith("stage_")) d.progressionLedger().m_128473_(key);
    }
}
