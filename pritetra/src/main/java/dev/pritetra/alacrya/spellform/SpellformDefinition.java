/*
 * Holds the checked data for one rune spellform and turns it into the generic ability definition
 * that the casting code uses. The compact constructor first turns a null element into NONE and
 * rejects PURE_MANA. It then checks the id format and every numeric range, so any instance that
 * exists has passed those checks. ability() maps the larger spellform Type set onto the smaller
 * CastType set.
 */
package dev.pritetra.alacrya.spellform;

import dev.pritetra.alacrya.rune.AlacryanRole;
import dev.pritetra.alacrya.rune.RuneTier;
import dev.pritetra.magic.ability.AbilityDefinition;
import dev.pritetra.magic.ability.CastType;
import dev.pritetra.mana.affinity.Element;
import dev.pritetra.mana.core.CoreStage;
import dev.pritetra.player.classpath.ClassPath;

public record SpellformDefinition(String id, String name, String description, AlacryanRole role, RuneTier tier,
                                  SpellformDefinition.Type type, double manaCost, int cooldown, double range, double aoe, float damage, int duration,
                                  String animation, String vfxProfile, double masteryScaling, CoreStage requirement, Element element) {
    public enum Type {PROJECTILE, BEAM, BARRIER, FIELD, TRAP, BUFF, DEBUFF, CHANNEL, CONSTRUCT, DASH, AREA}

    /**
     * The id must be "rune_" followed by 1 to 55 lowercase letters, digits or underscores, so
     * "rune_x" passes while "Rune_x" and "rune_" fail. The exception message embeds the id even
     * when it is null.
     */
    public SpellformDefinition {
        element = element == null ? Element.NONE : element;
        if (element == Element.PURE_MANA) throw new IllegalArgumentException("Rune spellforms require a natural element");
        if (id == null || !id.matches("rune_[a-z0-9_]{1,55}") || name == null || role == null || tier == null
                || type == null || requirement == null || manaCost < 0 || !Double.isFinite(manaCost) || cooldown < 1 || range < 1 || range > 128
                || aoe < 0 || aoe > 30 || damage < 0 || damage > 100 || duration < 1 || duration > 1200
                || masteryScaling < 0 || masteryScaling > .005) throw new IllegalArgumentException("Invalid spellform: " + id);
    }

    public AbilityDefinition ability() {
        // Several types share one cast type: BEAM and CHANNEL cast as CHANNEL, BUFF, BARRIER and
        // CONSTRUCT as STATE, and FIELD, TRAP and AREA reach AREA through the default.
        CastType cast = switch (type) {
            case PROJECTILE -> CastType.PROJECTILE;
            case BEAM, CHANNEL -> CastType.CHANNEL;
            case BUFF, BARRIER, CONSTRUCT -> CastType.STATE;
            case DASH -> CastType.DASH;
            case DEBUFF -> CastType.INSTANT;
            default -> CastType.AREA;
        };

        return new AbilityDefinition(id, name, element, ClassPath.ALACRYAN, requirement,
                manaCost, cooldown, cast, range, damage, animation, vfxProfile, false, description);
    }
}
