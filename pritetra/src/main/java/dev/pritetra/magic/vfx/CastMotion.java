/*
 * Maps an action id to an animation name and a duration in ticks, and finds the tick at which that
 * animation lands. select tries id prefixes first, then spellform definitions, then the ability
 * catalog, where path, cast type, catalog index and element decide the motion. The first matching
 * rule wins.
 */
package dev.pritetra.magic.vfx;

import dev.pritetra.alacrya.spellform.SpellformDefinition;
import dev.pritetra.config.StageSixData;
import dev.pritetra.magic.ability.AbilityCatalog;
import dev.pritetra.magic.ability.AbilityDefinition;
import dev.pritetra.magic.ability.CastType;
import dev.pritetra.mana.affinity.Element;
import dev.pritetra.player.classpath.ClassPath;

import java.util.Locale;
import java.util.Optional;

/** Animation name and duration in ticks for a selected action, with the tick at which it makes contact. */
public record CastMotion(String animation, int ticks) {
    /**
     * Depends only on the animation name. For example, "uppercut" lands at tick 12, and any name
     * not listed lands at tick 6.
     */
    public int contact() { return switch (animation) { case "fire_punch", "water_elbow" -> 4; case "fire_heavy", "water_palm", "earth_heavy" -> 8; case "wind_kick" -> 6; case "uppercut", "downward_strike" -> 12; default -> 6; }; }
    public static CastMotion select(String id) {
        if (id.startsWith("charge:")) return new CastMotion("charge", 200);
        // substring(6) strips only "basic_", so "basic_weapon_heavy" becomes animation
        // "weapon_heavy" with 24 ticks. This check must come before the plain "basic_" rule.
        if (id.startsWith("basic_weapon_")) return new CastMotion(id.substring(6), id.endsWith("_heavy") ? 24 : 12);
        // Any suffix that is not listed plays "aura_activate". Durations are barrage 26, heavy 25,
        // knockback 24 and everything else 14.
        if (id.startsWith("basic_")) { String s = id.substring(6); return new CastMotion(switch (s) { case "normal", "punch_right" -> "punch_right"; case "punch_left" -> "punch_left"; case "heavy" -> "heavy_punch"; case "knockback" -> "mana_knockback"; case "barrage" -> "barrage"; default -> "aura_activate"; }, s.equals("barrage") ? 26 : s.equals("heavy") ? 25 : s.equals("knockback") ? 24 : 14); }
        Optional<SpellformDefinition> formDef = StageSixData.form(id);
        // A spellform id never reaches the catalog. Channel forms run 100 ticks and all other
        // forms run 28.
        if (formDef.isPresent()) return new CastMotion(formDef.get().animation(), formDef.get().type() == SpellformDefinition.Type.CHANNEL ? 100 : 28);
        // Throws if the id is unknown. The catalog index r acts as a rank that the thresholds 3, 4
        // and 8 below compare against.
        AbilityDefinition a = AbilityCatalog.find(id).orElseThrow(); int r = AbilityCatalog.index(id);
        if (a.path() == ClassPath.AUGMENTER) {
            String e = a.element().name().toLowerCase(Locale.ROOT);
            if (a.weaponRequired()) return new CastMotion(r == 3 ? "weapon_slash" : "weapon_thrust", 20);
            if (a.castType() == CastType.STATE) return new CastMotion("aura_activate", 22);
            if (a.castType() == CastType.DASH) return new CastMotion("dash_strike", 20);
            // Example: a wind ability at index 8 plays "uppercut" for 32 ticks, and it lands at
            // tick 12.
            if (r >= 8) return new CastMotion(e.equals("wind") ? "uppercut" : "downward_strike", 32);
            // Fire and any element not named fall to the default case. Example: water at index 5
            // plays "water_palm" for 25 ticks.
            String animation = switch (e) { case "water" -> r >= 4 ? "water_palm" : "water_elbow"; case "earth" -> "earth_heavy"; case "wind" -> "wind_kick"; default -> r >= 4 ? "fire_heavy" : "fire_punch"; }; return new CastMotion(animation, r >= 4 ? 25 : 18);
        }
        // These checks match substrings in order, so an id containing both "wall" and "meteor"
        // gets "wall_cast".
        if (id.equals("abyssal_deluge")) return new CastMotion("area_cast", 36); if (id.equals("great_wave")) return new CastMotion("wave", 36); if (id.contains("wall")) return new CastMotion("wall_cast", 28); if (id.contains("prison")) return new CastMotion("ground_cast", 30); if (id.contains("meteor")) return new CastMotion("projectile_heavy", 34); if (id.contains("serpent") || id.contains("tornado") || id.equals("cyclone")) return new CastMotion("summon", 32); if (id.contains("construct") || id.equals("guardian_arrow")) return new CastMotion("construct", 28); if (id.equals("wind_blade")) return new CastMotion("wind_crescent", 22); if (id.equals("pressure_jet")) return new CastMotion("beam", 22);
        if (a.castType() == CastType.CHANNEL) return new CastMotion("channel", 100); if (a.castType() == CastType.STATE) return new CastMotion("aura_activate", 22); if (a.castType() == CastType.DASH) return new CastMotion("dash", 20); if (a.castType() == CastType.AREA) return new CastMotion(r >= 8 ? "area_cast" : "ground_cast", 30); if (a.castType() == CastType.MELEE_ENHANCEMENT) return new CastMotion("palm", 20);
        // Each element gets its own projectile, and any element not named here uses
        // "projectile_small".
        return new CastMotion(a.element() == Element.WATER ? "water_projectile" : a.element() == Element.EARTH ? "earth_projectile" : a.element() == Element.WIND ? "wind_projectile" : a.element() == Element.PURE_MANA ? "pure_projectile" : "projectile_small", 18);
    }
}
