/*
 * Decides which deviant magic a player may learn and how far each step of learning has got,
 * reading only PRITETRAPlayerData and its progression ledger. eligible combines a core-stage gate,
 * a race check and element affinities. mentored, training and trialDone read the progress markers
 * that DeviantService writes. canUnlock needs all four, and unlocked checks eligibility again on
 * top of the granted flag.
 */
package dev.pritetra.magic.deviant;

import dev.pritetra.mana.affinity.Element;
import dev.pritetra.mana.core.CoreRules;
import dev.pritetra.mana.core.CoreStage;
import dev.pritetra.player.data.PRITETRAPlayerData;
import dev.pritetra.player.progression.SecondaryAffinityService;

import java.util.Optional;

public final class DeviantRules {
    /**
     * Ledger key prefix shared with DeviantService. For example, ICE gives "pritetra:deviant/ice",
     * and "/training" or "/trial" is appended to it.
     */
    public static String key(DeviantType type) {
        return "pritetra:deviant/" + type.name().toLowerCase(java.util.Locale.ROOT);
    }

    /**
     * Maps an ability id back to its deviant. The trailing underscore in the prefix makes
     * "deviant_ice_shard" match ICE, while plain "deviant_ice" matches nothing. "premonition" is
     * the only id accepted without the prefix.
     */
    public static Optional<DeviantType> type(String abilityId) {
        if (abilityId.equals("premonition")) return Optional.of(DeviantType.PREMONITION);
        if (!abilityId.startsWith("deviant_")) return Optional.empty();
        for (DeviantType type : DeviantType.values())
            if (abilityId.startsWith("deviant_" + type.name().toLowerCase(java.util.Locale.ROOT) + "_"))
                return Optional.of(type);
        return Optional.empty();
    }

    /**
     * && binds tighter than ||, so a primary match is enough. A secondary match also needs a core
     * stage that CoreRules allows for secondaries and the element in the secondary pool.
     */
    public static boolean affinity(PRITETRAPlayerData data, Element element) {
        return data.primaryElement() == element
                || data.secondaryElement() == element && CoreRules.secondaryEligible(data.coreStage())
                && SecondaryAffinityService.pool(data).contains(element);
    }

    public static boolean eligible(PRITETRAPlayerData data, DeviantType type) {
        if (!data.characterCreated() || data.coreStage().ordinal() < CoreStage.ORANGE_LIGHT.ordinal()) return false;
        // Pure mana primaries skip the race and affinity switches: only EMITTER, or PREMONITION
        // for elves, is open to them.
        if (data.primaryElement() == Element.PURE_MANA)
            return type == DeviantType.EMITTER
                    || type == DeviantType.PREMONITION && data.race() == dev.pritetra.player.race.Race.ELF;
        boolean raceOk = switch (type) {
            case LIGHTNING, ICE -> data.race() == dev.pritetra.player.race.Race.HUMAN
                    || data.race() == dev.pritetra.player.race.Race.ALACRYAN;
            case PLANT, PREMONITION -> data.race() == dev.pritetra.player.race.Race.ELF;
            case MAGMA, IRON -> data.race() == dev.pritetra.player.race.Race.DWARF;
            // GRAVITY, SOUND and EMITTER land here and only need a chosen race.
            default -> data.race() != dev.pritetra.player.race.Race.UNSET;
        };
        if (!raceOk) return false;
        // There is no default branch, so a new DeviantType constant will not compile until it gets
        // a case here.
        return switch (type) {
            case LIGHTNING -> affinity(data, Element.FIRE);
            case ICE -> affinity(data, Element.WATER);
            case PLANT -> affinity(data, Element.WATER) && affinity(data, Element.EARTH);
            case MAGMA -> affinity(data, Element.FIRE) && affinity(data, Element.EARTH);
            case IRON, GRAVITY -> affinity(data, Element.EARTH);
            case SOUND -> affinity(data, Element.WIND);
            case PREMONITION, EMITTER -> true;
        };
    }

    public static MentorType specialist(DeviantType type) {
        return type == DeviantType.EMITTER ? MentorType.EMITTER_SPECIALIST
                : type == DeviantType.PREMONITION ? MentorType.SEER_SPECIALIST
                : MentorType.ELEMENT_SPECIALIST;
    }

    /**
     * Either trainer counts for every type, as well as the type's own specialist.
     */
    public static boolean mentored(PRITETRAPlayerData data, DeviantType type) {
        return data.mentor(specialist(type).name()) || data.mentor(MentorType.LANCE_TRAINER.name())
                || data.mentor(MentorType.SCYTHE_TRAINER.name());
    }

    public static double training(PRITETRAPlayerData data, DeviantType type) {
        return data.progressionLedger().m_128459_(key(type) + "/training");
    }

    public static boolean trialDone(PRITETRAPlayerData data, DeviantType type) {
        return data.progressionLedger().m_128471_(key(type) + "/trial");
    }

    public static boolean canUnlock(PRITETRAPlayerData data, DeviantType type) {
        return eligible(data, type) && mentored(data, type) && training(data, type) >= 100.0 && trialDone(data, type);
    }

    public static boolean unlocked(PRITETRAPlayerData data, DeviantType type) {
        // Eligibility is rechecked, so a granted deviant reads as locked if the player later stops
        // meeting, for example, its affinity rule.
        return eligible(data, type) && data.hasDeviant(type.name());
    }

    private DeviantRules() {
    }
}
