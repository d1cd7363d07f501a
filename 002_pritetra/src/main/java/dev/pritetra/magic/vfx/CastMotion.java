package dev.pritetra.magic.vfx;

import dev.pritetra.magic.ability.AbilityCatalog;

/** Cast animation and its length in ticks, chosen from the ability id and its definition. */
public record CastMotion(String animation, int ticks) {

    public int contact() {
        return switch (animation) {
            case "fire_punch", "water_elbow" -> 4;
            case "uppercut", "downward_strike" -> 12;
            case "wind_kick" -> 6;
            case "fire_heavy", "water_palm", "earth_heavy" -> 8;
            default -> 6;
        };
    }

    public static CastMotion select(String abilityId) {
        if (abilityId.startsWith("charge:")) return new CastMotion("charge", 200);
        if (abilityId.startsWith("basic_")) {
            String kind = abilityId.substring("basic_".length());
            String animation = switch (kind) {
                case "normal", "punch_right" -> "punch_right";
                case "punch_left" -> "punch_left";
                case "heavy" -> "heavy_punch";
                case "knockback" -> "mana_knockback";
                case "barrage" -> "barrage";
                default -> "aura_activate";
            };
            int ticks = kind.equals("barrage") ? 26 : kind.equals("heavy") ? 25 : kind.equals("knockback") ? 24 : 14;
            return new CastMotion(animation, ticks);
        }
        var ability = AbilityCatalog.find(abilityId).orElseThrow();
        int slot = AbilityCatalog.index(abilityId);
        if (ability.path() == dev.pritetra.player.classpath.ClassPath.AUGMENTER) {
            String theme = ability.element().name().toLowerCase(java.util.Locale.ROOT);
            if (ability.weaponRequired()) return new CastMotion(slot == 3 ? "weapon_slash" : "weapon_thrust", 20);
            if (ability.castType() == dev.pritetra.magic.ability.CastType.STATE) return new CastMotion("aura_activate", 22);
            if (ability.castType() == dev.pritetra.magic.ability.CastType.DASH) return new CastMotion("dash_strike", 20);
            if (slot >= 8) return new CastMotion(theme.equals("wind") ? "uppercut" : "downward_strike", 32);
            String move = switch (theme) {
                case "fire" -> slot >= 4 ? "fire_heavy" : "fire_punch";
                case "water" -> slot >= 4 ? "water_palm" : "water_elbow";
                case "earth" -> "earth_heavy";
                case "wind" -> "wind_kick";
                default -> slot >= 4 ? "fire_heavy" : "fire_punch";
            };
            return new CastMotion(move, slot >= 4 ? 25 : 18);
        }
        if (abilityId.equals("great_wave") || abilityId.equals("abyssal_deluge")) return new CastMotion("wave", 36);
        if (abilityId.contains("wall")) return new CastMotion("wall_cast", 28);
        if (abilityId.contains("prison")) return new CastMotion("ground_cast", 30);
        if (abilityId.contains("meteor")) return new CastMotion("projectile_heavy", 34);
        if (abilityId.contains("serpent") || abilityId.contains("tornado") || abilityId.equals("cyclone")) return new CastMotion("summon", 32);
        if (abilityId.contains("construct") || abilityId.equals("guardian_arrow")) return new CastMotion("construct", 28);
        if (abilityId.equals("wind_blade")) return new CastMotion("wind_crescent", 22);
        if (abilityId.equals("pressure_jet")) return new CastMotion("beam", 22);
        if (ability.castType() == dev.pritetra.magic.ability.CastType.CHANNEL) return new CastMotion("channel", 100);
        if (ability.castType() == dev.pritetra.magic.ability.CastType.STATE) return new CastMotion("aura_activate", 22);
        if (ability.castType() == dev.pritetra.magic.ability.CastType.DASH) return new CastMotion("dash", 20);
        if (ability.castType() == dev.pritetra.magic.ability.CastType.AREA)
            return new CastMotion(slot >= 8 ? "area_cast" : "ground_cast", 30);
        if (ability.castType() == dev.pritetra.magic.ability.CastType.MELEE_ENHANCEMENT) return new CastMotion("palm", 20);
        String animation = ability.element() == dev.pritetra.mana.affinity.Element.WATER ? "water_projectile"
                : ability.element() == dev.pritetra.mana.affinity.Element.EARTH ? "earth_projectile"
                : ability.element() == dev.pritetra.mana.affinity.Element.WIND ? "wind_projectile"
                : ability.element() == dev.pritetra.mana.affinity.Element.PURE_MANA ? "pure_projectile" : "projectile_small";
        return new CastMotion(animation, 18);
    }
}
