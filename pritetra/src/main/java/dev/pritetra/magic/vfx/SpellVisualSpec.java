/*
 * Chooses a model name and an envelope for a spell effect by fixed branching, with no table behind
 * it. projectile branches on an element string and an integer index, and ground branches on an
 * element plus an effect id. Both build a new record on every call.
 */
package dev.pritetra.magic.vfx;

/** Model and envelope bound to a spell effect. An empty model means there is no art for it. */
public record SpellVisualSpec(String model, double width, double height, double depth)
{
    /**
     * Switches on element. A null element throws NullPointerException, as any String switch does.
     * Elements with no case fall to the default branch.
     */
    public static SpellVisualSpec projectile(final String element, final int index)
    {
        return switch (element)
        {
            // Checks run in order 5, then 1, then at least 8. For example, index 5 gives
            // fire_serpent, index 9 gives flame_meteor, and index 3 gives fireball.
            case "fire" -> index == 5 ? new SpellVisualSpec("fire_serpent", 1.2, 1.3, 10.0) :
                    index == 1 ? new SpellVisualSpec("flame_lance", 0.5, 0.5, 4.0) :
                    index >= 8 ? new SpellVisualSpec("flame_meteor", 4.3, 4.3, 5.6) :
                    new SpellVisualSpec("fireball", 0.8, 0.8, 1.5);
            case "water" -> index == 5 ? new SpellVisualSpec("water_serpent", 2.0, 1.2, 12.0) :
                    new SpellVisualSpec("water_bullet", 0.5, 0.4, 2.0);
            case "earth" -> new SpellVisualSpec(index == 1 ? "earth_spike" : "stone_shot", 1.0, 1.2, 1.3);
            case "wind" -> index == 0 ? new SpellVisualSpec("wind_bullet", 0.9, 0.45, 1.8) :
                    new SpellVisualSpec("wind_blade", 3.3, 1.9, 0.3);
            case "pure_mana" -> new SpellVisualSpec("mana_arrow", 0.34, 0.34, 1.95);
            // Builds the model name from the element, so an element of "ice" gives
            // "ice_projectile" with a 0.8 × 0.8 × 1.8 envelope.
            default -> new SpellVisualSpec(element + "_projectile", 0.8, 0.8, 1.8);
        };
    }

    /**
     * Exact id matches are checked first, then substring tests, then element fallbacks, so order
     * decides overlaps. For example, "stone_wall" with element "earth" gives earth_wall at width
     * 8.0, while "wind_field" with "wind" reaches the empty-model fallback.
     */
    public static SpellVisualSpec ground(final String element, final String id)
    {
        if (id.equals("great_wave")) return new SpellVisualSpec("great_wave", 12.0, 5.4, 8.0);
        if (id.equals("abyssal_deluge")) return new SpellVisualSpec("abyssal_deluge", 20.0, 8.4, 11.0);
        if (id.contains("wall")) return new SpellVisualSpec(element + "_wall", element.equals("earth") ? 8.0 : 7.6, 3.8, 1.1);
        if (id.contains("prison")) return new SpellVisualSpec("earth_prison", 6.0, 4.4, 6.0);
        if (id.contains("catastrophe")) return new SpellVisualSpec("earthen_catastrophe", 18.0, 5.0, 18.0);
        if (id.contains("tornado") || id.contains("tempest")) return new SpellVisualSpec("great_tornado", 8.0, 10.0, 8.0);
        if (id.equals("cyclone")) return new SpellVisualSpec("cyclone", 4.0, 5.5, 4.0);
        if (element.equals("fire")) return new SpellVisualSpec("inferno_field", 12.0, 4.0, 12.0);
        if (element.equals("earth")) return new SpellVisualSpec("earth_spike", 2.5, 3.5, 2.5);
        return new SpellVisualSpec("", 5.0, 2.0, 5.0);
    }
}
