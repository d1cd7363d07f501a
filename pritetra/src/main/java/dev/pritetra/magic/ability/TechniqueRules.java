/*
 * Computes the mana cost, sustained drain, cooldown and charge time of each technique. Fixed
 * tables are read at slot index / 2, so each pair of catalog indices shares one milestone and its
 * numbers. Alacryan techniques take their tier from spellform data instead. Player values scale
 * base numbers by core efficiency and a capped mastery discount, and charge time is also divided
 * by core stability.
 */
package dev.pritetra.magic.ability;

import dev.pritetra.config.StageSixData;
import dev.pritetra.mana.core.CorePowerService;
import dev.pritetra.mana.core.CoreStage;
import dev.pritetra.player.classpath.ClassPath;
import dev.pritetra.player.data.PRITETRAPlayerData;

/**
 * Shared technique math. Alacryan techniques take their tier from spellform data.
 *
 * <p>Other techniques are grouped two per core milestone. Mana cost and drain scale with core
 * efficiency and are reduced by mastery; stability shortens charge time.</p>
 */
public final class TechniqueRules {
    /**
     * The tables line up by slot, so valid indices run from 0 to 9; for example, index 7 reads
     * slot 3, which is YELLOW_LIGHT with a cost of 175.
     */
    private static final CoreStage[] MILESTONES = {
            CoreStage.RED_DARK, CoreStage.RED_LIGHT, CoreStage.ORANGE_SOLID,
            CoreStage.YELLOW_LIGHT, CoreStage.SILVER_HIGH};
    private static final double[] COST = {9.0, 22.0, 58.0, 175.0, 700.0};
    private static final double[] ACTIVATE = {5.0, 8.0, 12.0, 18.0, 26.0};
    private static final double[] DRAIN = {3.0, 5.0, 8.0, 15.0, 26.0};

    public static CoreStage core(int index) { return MILESTONES[index / 2]; }
    public static int tier(AbilityDefinition a) {
        return a.path() == ClassPath.ALACRYAN ? StageSixData.form(a.id()).orElseThrow().tier().ordinal() : AbilityCatalog.index(a.id()) / 2;
    }
    public static double cost(int index, boolean state) { return (state ? ACTIVATE : COST)[index / 2]; }

    public static double drain(AbilityDefinition a, PRITETRAPlayerData d) {
        // Alacryan drain is 12% of the cast cost with a floor of 1, so a cost of 50 gives 6.
        double base = a.path() == ClassPath.ALACRYAN ? Math.max(1.0, a.manaCost() * 0.12) : DRAIN[tier(a)];
        // Mastery removes 0.2% per point, reaching the 20% cap at 100 mastery.
        return base * CorePowerService.profile(d).efficiency() * (1 - Math.min(0.20, a.mastery(d) * 0.002));
    }

    public static double cost(AbilityDefinition a, PRITETRAPlayerData d) {
        return a.manaCost() * CorePowerService.profile(d).efficiency() * (1 - Math.min(0.20, a.mastery(d) * 0.002));
    }

    public static int cooldown(AbilityDefinition a, PRITETRAPlayerData d) {
        // The cast truncates the result, so a cooldown of 100 at 50 mastery gives 92.
        return (int) (a.cooldown() * (1 - Math.min(0.15, a.mastery(d) * 0.0015)));
    }

    public static boolean charged(AbilityDefinition a) {
        return a.path() != ClassPath.ALACRYAN && a.path() != ClassPath.PURE_MANA
                && AbilityCatalog.index(a.id()) >= 8 && a.castType() != CastType.STATE;
    }

    public static int chargeTicks(AbilityDefinition a, PRITETRAPlayerData d) {
        double stability = CorePowerService.profile(d).stability();
        // For example, mastery 40 and stability 1.2 give 40 × 0.9 / 1.15, which truncates to 31
        // ticks.
        return (int) (40 * (1 - Math.min(0.25, a.mastery(d) * 0.0025)) / Math.min(1.15, stability));
    }

    private TechniqueRules() {}
}
