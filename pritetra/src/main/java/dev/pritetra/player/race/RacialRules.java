/*
 * Maps each race to fixed stat modifiers through independent static lookups. Any race a method
 * does not name, UNSET included, gets the neutral value: 1 for multipliers and 0 for bonuses.
 */
package dev.pritetra.player.race;

public final class RacialRules {
    /**
     * A null race throws NullPointerException in this switch, while the other lookups return their
     * neutral value for null.
     */
    public static double manaMultiplier(Race race) {
        return switch (race) {
            case HUMAN -> 1.25;
            case PHOENIX -> 2;
            default -> 1;
        };
    }

    public static double healthBonus(Race race) {
        return race == Race.DWARF || race == Race.ALACRYAN ? 5.0 : 0.0;
    }

    public static double movementMultiplier(Race race) {
        return race == Race.ELF ? 1.5 : 1.0;
    }

    public static double armorBonus(Race race) {
        return race == Race.ALACRYAN ? 10.0 : 0.0;
    }

    public static double knockbackBonus(Race race) {
        return race == Race.DWARF ? 0.65 : 0.0;
    }

    public static float miningMultiplier(Race race) {
        return race == Race.DWARF ? 4.0f : 1.0f;
    }

    public static float fireMultiplier(Race race) {
        return race == Race.PHOENIX ? 0.0f : race == Race.ELF ? 1.125f : 1.0f;
    }
    /**
     * Private, as the class holds only static lookups.
     */
    private RacialRules() { }
}
