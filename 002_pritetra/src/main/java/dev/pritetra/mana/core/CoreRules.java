package dev.pritetra.mana.core;

import dev.pritetra.player.data.PRITETRAPlayerData;
import dev.pritetra.player.race.RacialRules;

import java.util.Optional;

/** Core stage profiles, progression readiness, and mana capacity derivation. */
public final class CoreRules {
    public record Profile(double capacity, double regeneration, double effort, int color) {}
    private static final Profile[] PROFILES = {
        new Profile(100, 1.0,1200,0x7890A6), new Profile(140, 1.2,3500,0x962F46), new Profile(190, 1.4,7000,0xC64B59),
        new Profile(250, 1.7,12000,0xF08082), new Profile(340, 2,24000,0xB96036), new Profile(440, 2.4,45000,0xE98B47),
        new Profile(580, 2.9,80000,0xFFB76B), new Profile(760, 3.4,150000,0xC19B3D), new Profile(980, 4,260000,0xE2C358),
        new Profile(1260, 4.8,450000,0xFFE791), new Profile(1650, 5.8,900000,0x91A8BE), new Profile(2200, 7,1800000,0xB5CBDC),
        new Profile(2900, 8.5,3600000,0xDAE7EF), new Profile(3800, 10,0,0xF1F8FF)
    };
    private CoreRules() {}
    public static Profile profile(CoreStage stage) { return PROFILES[stage.ordinal()]; }
    public static Optional<CoreStage> next(CoreStage stage) { return stage == CoreStage.WHITE ? Optional.empty() : Optional.of(CoreStage.values()[stage.ordinal()+1]); }
    public static boolean secondaryEligible(CoreStage stage) { return stage.ordinal() >= CoreStage.ORANGE_DARK.ordinal(); }
    public static boolean ready(PRITETRAPlayerData data) { return data.characterSetupComplete() && next(data.coreStage()).isPresent() && data.coreProgress() >= 100D; }
    public static double capacity(PRITETRAPlayerData data) { return profile(data.coreStage()).capacity() * RacialRules.manaMultiplier(data.race()); }
    public static void reconcileMana(PRITETRAPlayerData data) {
        double cap = capacity(data);
        if (Math.abs(data.mana().maximum()-cap) < 1.0E-4) return;
        double fraction = data.mana().maximum() > 0 ? data.mana().current()/data.mana().maximum() : 0;
        data.mana().setMaximum(cap); data.mana().set(cap*fraction);
    }
}
