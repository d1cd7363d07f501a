/*
 * Defines core stage progression and mana capacity. profile() combines the mana and regeneration
 * of the stage's core power data with the effort and color from PROFILES. next() and ready()
 * decide whether a player may advance. capacity() and reconcileMana() keep the player's mana pool
 * matched to the stage, the config scale and race.
 */
package dev.pritetra.mana.core;

import dev.pritetra.config.CorePowerConfig;
import dev.pritetra.config.StageSixData;
import dev.pritetra.config.PRITETRAConfig;
import dev.pritetra.player.data.PRITETRAPlayerData;
import dev.pritetra.player.race.RacialRules;

import java.util.Optional;

public final class CoreRules {
    public record Profile(double capacity, double regeneration, double effort, int color) {
    }

    /**
     * One entry per stage, read by ordinal. profile() uses only effort and color from here.
     */
    private static final Profile[] PROFILES = {new Profile(100, 1, 1200, 0x7890a6), new Profile(140, 1.2, 3500, 0x962f46), new Profile(190, 1.4, 7000, 0xc64b59), new Profile(250, 1.7, 12000, 0xf08082), new Profile(340, 2, 24000, 0xb96036), new Profile(440, 2.4, 45000, 0xe98b47), new Profile(580, 2.9, 80000, 0xffb76b), new Profile(760, 3.4, 150000, 0xc19b3d), new Profile(980, 4, 260000, 0xe2c358), new Profile(1260, 4.8, 450000, 0xffe791), new Profile(1650, 5.8, 900000, 0x91a8be), new Profile(2200, 7, 1800000, 0xb5cbdc), new Profile(2900, 8.5, 3600000, 0xdae7ef), new Profile(3800, 10, 0, 0xf1f8ff)};

    private CoreRules() {
    }

    // Capacity and regeneration come from the core power data; effort and color from the table above.
    public static Profile profile(CoreStage stage) {
        Profile old = PROFILES[stage.ordinal()];
        CorePowerProfile power = StageSixData.core(stage);
        return new Profile(
                power.mana(),
                power.regeneration(),
                old.effort(),
                old.color());
    }

    public static Optional<CoreStage> next(CoreStage stage) {
        // WHITE is the final stage. Every other stage advances to the constant declared after it.
        return stage == CoreStage.WHITE ? Optional.empty() : Optional.of(CoreStage.values()[stage.ordinal() + 1]);
    }

    public static boolean secondaryEligible(CoreStage stage) {
        // Depends on declaration order: ORANGE_DARK and every later stage qualify.
        return stage.ordinal() >= CoreStage.ORANGE_DARK.ordinal();
    }

    public static boolean ready(PRITETRAPlayerData data) {
        // Progress must reach 100, the player must have finished character setup, and a next stage
        // must exist.
        return data.characterSetupComplete() && next(data.coreStage()).isPresent() && data.coreProgress() >= 100;
    }

    public static double capacity(PRITETRAPlayerData data) {
        // For example, stage mana 580 with scale 1 and a racial multiplier of 1.5 gives 870.
        return profile(data.coreStage()).capacity()
                * CorePowerConfig.value(PRITETRAConfig.CORE_MANA_SCALE, 1)
                * RacialRules.manaMultiplier(data.race());
    }

    public static void reconcileMana(PRITETRAPlayerData data) {
        double cap = capacity(data);
        // The tolerance avoids rewriting mana when the maximum differs only by rounding.
        if (Math.abs(data.mana().maximum() - cap) < .0001) return;
        // The fill fraction is kept, so 50 of 100 becomes 70 of 140. A zero maximum gives fraction
        // 0, so mana is set to zero.
        double fraction = data.mana().maximum() > 0
                ? data.mana().current() / data.mana().maximum() : 0;
        data.mana().setMaximum(cap);
        data.mana().set(cap * fraction);
    }
}
