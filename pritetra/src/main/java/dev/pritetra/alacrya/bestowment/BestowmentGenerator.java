/*
 * Chooses a rune deterministically from a seed. weights scores the four tiers for the player's
 * role from the configured base weights, core stage and rune count. generate rolls a tier from
 * those scores unless a tier is fixed, then picks a spellform of that role and tier, preferring
 * ones the player has not owned. Every choice comes from one seeded Random, so the same seed and
 * player data give the same rune.
 */
package dev.pritetra.alacrya.bestowment;

import dev.pritetra.alacrya.rune.RuneData;
import dev.pritetra.alacrya.rune.RuneOrigin;
import dev.pritetra.alacrya.rune.RuneTier;
import dev.pritetra.alacrya.spellform.SpellformDefinition;
import dev.pritetra.config.StageSixData;
import dev.pritetra.player.data.PRITETRAPlayerData;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/** Seeded rune generator for the player's current role, weighted by core stage and rune count. */
public final class BestowmentGenerator {
    private BestowmentGenerator() { }

    public static double[] weights(PRITETRAPlayerData data) {
        var config = StageSixData.bestowment();
        double[] values = new double[4];
        for (int index = 0; index < 4; index++) {
            RuneTier tier = RuneTier.values()[index];
            // A tier is available only if some form of the player's role has that tier and a
            // requirement at or below the core stage; otherwise its weight is zero.
            boolean available = StageSixData.forms().stream().anyMatch(form ->
                    form.role() == data.runeProgress().role() && form.tier() == tier
                            && data.coreStage().ordinal() >= form.requirement().ordinal());
            // Example: base 10 at core stage ordinal 2 with growth 0.5 gives 10 × 2 = 20. A count
            // of 60 is capped at 50, and with pity growth 0.01 the result is 20 × 1.5 = 30.
            values[index] = !available ? 0.0 : config.baseWeights()[index]
                    * (1.0 + data.coreStage().ordinal() * config.coreWeightGrowth()[index])
                    * (1.0 + Math.min(50, data.runeProgress().count()) * config.pityGrowth()[index]);
        }
        return values;
    }

    public static RuneData generate(PRITETRAPlayerData data, long seed, long creationTime, RuneTier fixedTier) {
        Random random = new Random(seed);
        RuneTier tier = fixedTier;
        if (tier == null) {
            double[] weights = weights(data);
            double total = Arrays.stream(weights).sum();
            // nextDouble is drawn only when no tier is fixed, so fixing the tier shifts every
            // later draw from the same seed.
            double roll = random.nextDouble() * total;
            int selected = 0;
            for (int index = 0; index < weights.length; index++) {
                roll -= weights[index];
                // selected tracks the last tier with positive weight, so that tier wins if
                // rounding leaves roll at or above zero. Example: with weights 6,3,1,0 and roll
                // 7.5, roll falls to 1.5 and then -1.5, selecting index 1.
                if (weights[index] > 0.0) selected = index;
                if (roll < 0.0) {
                    selected = index;
                    break;
                }
            }
            tier = RuneTier.values()[selected];
        }

        RuneTier finalTier = tier;
        List<SpellformDefinition> matches = StageSixData.forms().stream()
                .filter(form -> form.role() == data.runeProgress().role() && form.tier() == finalTier)
                .filter(form -> fixedTier != null || data.coreStage().ordinal() >= form.requirement().ordinal())
                .sorted(Comparator.comparing(SpellformDefinition::id))
                .toList();
        if (matches.isEmpty()) {
            throw new IllegalStateException("No spellforms for role and tier");
        }

        // Prefer spellforms that this player has never owned. If every definition is already owned,
        // fall back to the full role/tier set.
        List<SpellformDefinition> preferred = matches.stream()
                .filter(form -> data.runeProgress().owned().stream()
                        .noneMatch(rune -> rune.spellformId().equals(form.id())))
                .toList();
        if (!preferred.isEmpty()) {
            matches = preferred;
        }

        SpellformDefinition selected = matches.get(random.nextInt(matches.size()));
        // The rune id comes from the same seeded Random, so regenerating from a seed reproduces
        // it.
        UUID unique = new UUID(random.nextLong(), random.nextLong());
        return new RuneData(unique, selected.id(), tier, selected.role(), 0.0F, 1, false,
                creationTime, fixedTier == null ? RuneOrigin.BESTOWMENT : RuneOrigin.DEVELOPER,
                Long.toUnsignedString(seed), Set.of());
    }
}
