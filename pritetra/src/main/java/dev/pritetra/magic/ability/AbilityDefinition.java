/*
 * Immutable data for one ability, with lookups derived from it: a short display glyph, an
 * eligibility check against a player's data, an unlock key and the player's current mastery.
 * eligible sorts the ability into one kind in a fixed order: Alacryan path first, then deviant
 * type, then pure mana, then the ordinary elemental rules. The first kind that matches decides the
 * result alone.
 */
package dev.pritetra.magic.ability;

import dev.pritetra.alacrya.rune.RuneRules;
import dev.pritetra.magic.deviant.DeviantRules;
import dev.pritetra.magic.deviant.DeviantType;
import dev.pritetra.mana.affinity.Element;
import dev.pritetra.mana.core.CoreRules;
import dev.pritetra.mana.core.CoreStage;
import dev.pritetra.player.classpath.ClassPath;
import dev.pritetra.player.data.PRITETRAPlayerData;
import dev.pritetra.player.progression.CharacterService;
import dev.pritetra.player.progression.SecondaryAffinityService;

import java.util.Optional;

/** Runtime data for abilities. */
public record AbilityDefinition(
        String id,
        String displayName,
        Element element,
        ClassPath path,
        CoreStage minimumCore,
        double manaCost,
        int cooldown,
        CastType castType,
        double range,
        float power,
        String animation,
        String vfx,
        boolean weaponRequired,
        String description
) {

    /** Two-letter abbreviation for the ability, falling back to one based on the cast type. */
    public String glyph() {
        // Listed ids get fixed glyphs. Any other id falls back on its cast type: for example an
        // unlisted PROJECTILE gives "Bo", DASH gives "Ds", and any type other than STATE,
        // PROJECTILE, AREA or DASH ends at "St".
        return switch (id) {
            case "fireball" -> "Fb";
            case "fire_lance" -> "Ln";
            case "flame_wall" -> "Wl";
            case "fire_barrage" -> "Br";
            case "ember_burst" -> "Bu";
            case "inferno" -> "In";
            case "fire_reinforce" -> "Re";
            case "burning_strike" -> "St";
            case "flame_step" -> "Ds";
            case "burning_blade" -> "Bl";
            case "explosive_strike" -> "Ex";
            case "flame_guard" -> "Gd";
            default -> castType == CastType.STATE ? "Mt"
                    : castType == CastType.PROJECTILE ? "Bo"
                    : castType == CastType.AREA ? "Fi" : castType == CastType.DASH ? "Ds" : "St";
        };
    }

    public boolean eligible(PRITETRAPlayerData data) {
        // For Alacryan abilities only RuneRules is consulted; element, minimumCore and the
        // player's class path are not checked here.
        if (path == ClassPath.ALACRYAN) return RuneRules.eligible(data, id);
        Optional<DeviantType> deviant = DeviantRules.type(id);
        // Deviant abilities need only the deviant unlock and a core stage whose ordinal is at
        // least minimumCore's; element and path are ignored.
        if (deviant.isPresent())
            return DeviantRules.unlocked(data, deviant.get())
                    && data.coreStage().ordinal() >= minimumCore.ordinal();
        // Pure mana is all-or-nothing: the race pool must offer it, the character must exist,
        // primary element and class path must both be pure mana, there must be no secondary
        // element, and the core stage must be high enough.
        if (element == Element.PURE_MANA)
            return CharacterService.affinityPool(data.race()).contains(Element.PURE_MANA)
                    && data.characterCreated()
                    && data.primaryElement() == Element.PURE_MANA
                    && data.classPath() == ClassPath.PURE_MANA
                    && data.secondaryElement() == Element.NONE
                    && data.coreStage().ordinal() >= minimumCore.ordinal();
        // Because && binds tighter than ||, the path test passes either on an exact path match or
        // for any WHITE-core Augmenter or Conjurer, so such a player can meet the path test for an
        // ability of another path. The element must be the primary, or the secondary when
        // CoreRules allows the stage and the secondary pool holds it.
        return data.characterCreated()
                && data.primaryElement() != Element.PURE_MANA
                && data.classPath() != ClassPath.PURE_MANA
                && (data.classPath() == path
                    || data.coreStage() == CoreStage.WHITE
                    && (data.classPath() == ClassPath.AUGMENTER || data.classPath() == ClassPath.CONJURER))
                && (data.primaryElement() == element
                    || (data.secondaryElement() == element
                        && CoreRules.secondaryEligible(data.coreStage())
                        && SecondaryAffinityService.pool(data).contains(element)))
                && data.coreStage().ordinal() >= minimumCore.ordinal();
    }

    /**
     * For example "fireball" gives "pritetra:ability/fireball".
     */
    public String unlockKey() { return "pritetra:ability/" + id; }

    /**
     * Alacryan mastery comes from the active rune form and is 0.0 when none exists; all other
     * abilities read skill mastery under "pritetra:" plus the id, a different key from unlockKey.
     */
    public double mastery(PRITETRAPlayerData data) {
        return path == ClassPath.ALACRYAN
                ? data.runeProgress().activeForm(id).map(rune -> (double) rune.mastery()).orElse(0.0)
                : data.skillMastery("pritetra:" + id);
    }
}
