/*
 * Holds a fixed table from spell effect keys to visual envelopes, filled once while the class
 * initializes and read only through find and ids. Each profile pairs a model name with width,
 * height and depth and a flag for body-attached effects, and cullingRadius turns the three extents
 * into one radius. Callers look a key up with find, getting an empty Optional when the key is
 * absent, and can list every key in declaration order through ids. The table is private and only
 * the static initializer writes to it, so every lookup during a run sees the same entries.
 */
package dev.pritetra.magic.vfx;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * Visual envelope for every bespoke spell effect. Body-attached effects have no
 * model of their own and use a player-sized envelope.
 */
public record SpellVisualProfile(String model, double width, double height, double depth, boolean bodyAttached)
{
    /**
     * Keyed by spell effect id. A LinkedHashMap is used so iteration follows the order of the put
     * calls below, which is the order ids() hands out. A repeated key in the initializer would
     * replace the earlier profile but keep the key at its first position. Nothing removes or adds
     * entries after class initialization.
     */
    private static final Map<String, SpellVisualProfile> ALL = new LinkedHashMap<>();

    /**
     * Runs once, during class initialization and before any static method of this record can
     * return, so find and ids never observe a half-filled table. Every body-attached row shown
     * uses an empty model with the 0.600 × 1.800 × 0.600 envelope. In every row with a model, the
     * model string is the key prefixed with r4_.
     */
    static
    {
        // The first run of rows uses fire-themed keys. Plain effects such as burning_strike get
        // their own model and measured extents, while body-attached ones such as fire_reinforce
        // use the shared player envelope. That envelope gives a culling radius of 1.800 + 1.0 =
        // 2.8.
        ALL.put("fire_reinforce", new SpellVisualProfile("", 0.600, 1.800, 0.600, true));
        ALL.put("burning_strike", new SpellVisualProfile("r4_burning_strike", 1.746, 1.400, 1.388, false));
        ALL.put("flame_step", new SpellVisualProfile("r4_flame_step", 1.598, 0.700, 1.844, false));
        ALL.put("burning_blade", new SpellVisualProfile("", 0.600, 1.800, 0.600, true));
        ALL.put("explosive_strike", new SpellVisualProfile("r4_explosive_strike", 1.860, 2.300, 1.861, false));
        ALL.put("flame_guard", new SpellVisualProfile("", 0.600, 1.800, 0.600, true));
        ALL.put("crimson_rush", new SpellVisualProfile("r4_crimson_rush", 1.880, 1.200, 4.551, false));
        ALL.put("infernal_coat", new SpellVisualProfile("", 0.600, 1.800, 0.600, true));
        // volcanic_impact and phoenix_break share a 9.300 footprint and differ only in height.
        // Their culling radius is 9.300 + 1.0 = 10.3 for both, since the height (4.000 or 6.000)
        // never exceeds the width.
        ALL.put("volcanic_impact", new SpellVisualProfile("r4_volcanic_impact", 9.300, 4.000, 9.300, false));
        ALL.put("phoenix_break", new SpellVisualProfile("r4_phoenix_break", 9.300, 6.000, 9.300, false));
        ALL.put("fireball", new SpellVisualProfile("r4_fireball", 1.696, 1.705, 2.300, false));
        ALL.put("fire_lance", new SpellVisualProfile("r4_fire_lance", 1.366, 0.758, 4.682, false));
        ALL.put("flame_wall", new SpellVisualProfile("r4_flame_wall", 9.798, 4.685, 0.530, false));
        ALL.put("ember_burst", new SpellVisualProfile("r4_ember_burst", 7.480, 0.800, 7.480, false));
        ALL.put("fire_barrage", new SpellVisualProfile("r4_fire_barrage", 1.309, 1.145, 2.568, false));
        ALL.put("fire_serpent", new SpellVisualProfile("r4_fire_serpent", 1.652, 1.998, 12.072, false));
        ALL.put("blazing_pillar", new SpellVisualProfile("r4_blazing_pillar", 4.760, 7.800, 4.760, false));
        ALL.put("inferno", new SpellVisualProfile("r4_inferno", 6.677, 3.000, 9.707, false));
        ALL.put("flame_meteor", new SpellVisualProfile("r4_flame_meteor", 4.948, 4.710, 7.524, false));
        ALL.put("crimson_inferno", new SpellVisualProfile("r4_crimson_inferno", 9.403, 7.000, 15.199, false));
        // Water-themed rows follow the same pattern as the fire block: body-attached rows with an
        // empty model are interleaved with modelled rows.
        ALL.put("water_mantle", new SpellVisualProfile("", 0.600, 1.800, 0.600, true));
        ALL.put("water_strike", new SpellVisualProfile("r4_water_strike", 2.270, 1.420, 0.310, false));
        ALL.put("water_step", new SpellVisualProfile("r4_water_step", 0.960, 0.722, 0.910, false));
        ALL.put("tidal_blade", new SpellVisualProfile("", 0.600, 1.800, 0.600, true));
        ALL.put("flow_guard", new SpellVisualProfile("", 0.600, 1.800, 0.600, true));
        ALL.put("riptide_strike", new SpellVisualProfile("r4_riptide_strike", 2.798, 1.915, 0.610, false));
        ALL.put("current_rush", new SpellVisualProfile("r4_current_rush", 1.560, 1.421, 2.510, false));
        ALL.put("pressure_coat", new SpellVisualProfile("", 0.600, 1.800, 0.600, true));
        ALL.put("tidal_impact", new SpellVisualProfile("r4_tidal_impact", 9.446, 3.243, 9.446, false));
        ALL.put("abyssal_break", new SpellVisualProfile("r4_abyssal_break", 12.594, 4.243, 12.594, false));
        ALL.put("water_bolt", new SpellVisualProfile("r4_water_bolt", 1.014, 0.704, 2.700, false));
        // pressure_jet is thin but very long. Depth 16.240 dominates, giving a culling radius of
        // 17.24, even though width and height are near half a block.
        ALL.put("pressure_jet", new SpellVisualProfile("r4_pressure_jet", 0.548, 0.537, 16.240, false));
        ALL.put("water_wall", new SpellVisualProfile("r4_water_wall", 9.200, 4.543, 1.047, false));
        ALL.put("tidal_burst", new SpellVisualProfile("r4_tidal_burst", 7.870, 2.400, 7.870, false));
        ALL.put("aqua_barrage", new SpellVisualProfile("r4_aqua_barrage", 1.284, 1.019, 3.800, false));
        ALL.put("water_serpent", new SpellVisualProfile("r4_water_serpent", 3.168, 1.432, 13.501, false));
        ALL.put("geyser", new SpellVisualProfile("r4_geyser", 4.912, 7.727, 4.986, false));
        ALL.put("water_field", new SpellVisualProfile("r4_water_field", 9.860, 1.743, 9.860, false));
        ALL.put("great_wave", new SpellVisualProfile("r4_great_wave", 13.200, 5.698, 9.347, false));
        // abyssal_deluge has the widest extent in the table. Its width of 22.000 gives a culling
        // radius of 23.0.
        ALL.put("abyssal_deluge", new SpellVisualProfile("r4_abyssal_deluge", 22.000, 8.962, 14.092, false));
        // Earth-themed rows. earth_field and earthen_catastrophe share a width of 17.516, so both
        // get a culling radius of 18.516.
        ALL.put("earth_mantle", new SpellVisualProfile("", 0.600, 1.800, 0.600, true));
        ALL.put("earth_strike", new SpellVisualProfile("r4_earth_strike", 1.652, 1.214, 1.141, false));
        ALL.put("ground_step", new SpellVisualProfile("r4_ground_step", 1.553, 0.348, 1.990, false));
        ALL.put("stone_blade", new SpellVisualProfile("", 0.600, 1.800, 0.600, true));
        ALL.put("earth_guard", new SpellVisualProfile("", 0.600, 1.800, 0.600, true));
        ALL.put("crushing_strike", new SpellVisualProfile("r4_crushing_strike", 1.807, 1.247, 1.541, false));
        ALL.put("bedrock_rush", new SpellVisualProfile("r4_bedrock_rush", 1.804, 0.359, 3.990, false));
        ALL.put("granite_coat", new SpellVisualProfile("", 0.600, 1.800, 0.600, true));
        ALL.put("seismic_impact", new SpellVisualProfile("r4_seismic_impact", 8.122, 4.099, 6.931, false));
        ALL.put("titan_break", new SpellVisualProfile("r4_titan_break", 10.733, 4.125, 10.789, false));
        ALL.put("earth_bolt", new SpellVisualProfile("r4_earth_bolt", 1.750, 1.372, 1.800, false));
        ALL.put("earth_spike", new SpellVisualProfile("r4_earth_spike", 1.720, 0.652, 4.088, false));
        ALL.put("stone_wall", new SpellVisualProfile("r4_stone_wall", 9.725, 4.866, 2.354, false));
        ALL.put("ground_burst", new SpellVisualProfile("r4_ground_burst", 7.666, 6.703, 5.771, false));
        ALL.put("rock_barrage", new SpellVisualProfile("r4_rock_barrage", 1.396, 1.359, 3.098, false));
        ALL.put("stone_pillar", new SpellVisualProfile("r4_stone_pillar", 3.359, 7.673, 4.957, false));
        ALL.put("earth_prison", new SpellVisualProfile("r4_earth_prison", 8.528, 5.823, 8.500, false));
        ALL.put("earth_field", new SpellVisualProfile("r4_earth_field", 17.516, 3.665, 14.507, false));
        ALL.put("boulder_crash", new SpellVisualProfile("r4_boulder_crash", 4.965, 4.535, 5.200, false));
        ALL.put("earthen_catastrophe", new SpellVisualProfile("r4_earthen_catastrophe", 17.516, 6.688, 17.495, false));
        // Wind-themed rows. tornado_pillar and great_tornado share a height of 10.051, which sets
        // their culling radius to 11.051 because it exceeds both horizontal extents.
        ALL.put("wind_mantle", new SpellVisualProfile("", 0.600, 1.800, 0.600, true));
        ALL.put("gale_fist", new SpellVisualProfile("r4_gale_fist", 2.200, 1.077, 0.340, false));
        ALL.put("wind_step", new SpellVisualProfile("r4_wind_step", 1.170, 0.619, 0.930, false));
        ALL.put("air_blade_coat", new SpellVisualProfile("", 0.600, 1.800, 0.600, true));
        ALL.put("gale_guard", new SpellVisualProfile("", 0.600, 1.800, 0.600, true));
        ALL.put("vacuum_strike", new SpellVisualProfile("r4_vacuum_strike", 2.600, 1.403, 0.540, false));
        ALL.put("tempest_rush", new SpellVisualProfile("r4_tempest_rush", 1.952, 1.231, 2.610, false));
        ALL.put("cyclone_coat", new SpellVisualProfile("", 0.600, 1.800, 0.600, true));
        ALL.put("tempest_impact", new SpellVisualProfile("r4_tempest_impact", 6.718, 4.501, 0.940, false));
        ALL.put("sky_break", new SpellVisualProfile("r4_sky_break", 8.758, 6.184, 1.540, false));
        ALL.put("wind_bolt", new SpellVisualProfile("r4_wind_bolt", 1.522, 0.768, 0.590, false));
        ALL.put("wind_blade", new SpellVisualProfile("r4_wind_blade", 3.896, 2.298, 0.240, false));
        ALL.put("wind_wall", new SpellVisualProfile("r4_wind_wall", 9.760, 5.703, 0.570, false));
        ALL.put("vacuum_burst", new SpellVisualProfile("r4_vacuum_burst", 6.798, 4.318, 0.928, false));
        ALL.put("air_barrage", new SpellVisualProfile("r4_air_barrage", 1.700, 1.122, 1.620, false));
        ALL.put("cyclone", new SpellVisualProfile("r4_cyclone", 4.188, 5.551, 4.142, false));
        ALL.put("tornado_pillar", new SpellVisualProfile("r4_tornado_pillar", 4.527, 10.051, 4.548, false));
        ALL.put("wind_field", new SpellVisualProfile("r4_wind_field", 11.184, 1.367, 9.070, false));
        ALL.put("great_tornado", new SpellVisualProfile("r4_great_tornado", 7.805, 10.051, 7.840, false));
        ALL.put("skyfall_tempest", new SpellVisualProfile("r4_skyfall_tempest", 17.700, 9.296, 18.188, false));
        // Mana-named rows. None is body-attached, so each has its own model and extents.
        // mana_arrow, for example, is 0.340 square in section and 1.950 deep, giving a radius of
        // 2.95.
        ALL.put("mana_arrow", new SpellVisualProfile("r4_mana_arrow", 0.340, 0.340, 1.950, false));
        ALL.put("piercing_mana_arrow", new SpellVisualProfile("r4_piercing_mana_arrow", 0.476, 0.476, 3.140, false));
        ALL.put("split_arrow", new SpellVisualProfile("r4_split_arrow", 1.020, 0.401, 1.950, false));
        ALL.put("guardian_arrow", new SpellVisualProfile("r4_guardian_arrow", 2.840, 3.036, 0.566, false));
        ALL.put("guided_mana_shot", new SpellVisualProfile("r4_guided_mana_shot", 0.784, 0.530, 1.950, false));
        ALL.put("mana_construct", new SpellVisualProfile("r4_mana_construct", 0.950, 2.337, 0.226, false));
        ALL.put("construct_array", new SpellVisualProfile("r4_construct_array", 3.004, 1.159, 2.706, false));
        ALL.put("explosive_construct", new SpellVisualProfile("r4_explosive_construct", 1.220, 1.138, 1.034, false));
        ALL.put("mana_transfer", new SpellVisualProfile("r4_mana_transfer", 0.277, 0.210, 12.242, false));
        ALL.put("mana_reservoir", new SpellVisualProfile("r4_mana_reservoir", 2.200, 1.480, 2.269, false));
        // Keys from here on follow a deviant_<group>_<name> pattern. Each group mixes one
        // body-attached row with modelled rows whose model is still the full key prefixed with
        // r4_.
        ALL.put("deviant_lightning_arc_bolt", new SpellVisualProfile("r4_deviant_lightning_arc_bolt", 1.106, 0.672, 2.964, false));
        ALL.put("deviant_lightning_thunder_step", new SpellVisualProfile("", 0.600, 1.800, 0.600, true));
        ALL.put("deviant_lightning_lightning_chain", new SpellVisualProfile("r4_deviant_lightning_lightning_chain", 3.454, 1.821, 5.684, false));
        ALL.put("deviant_lightning_storm_spear", new SpellVisualProfile("r4_deviant_lightning_storm_spear", 6.007, 7.085, 4.935, false));
        ALL.put("deviant_lightning_thunder_field", new SpellVisualProfile("r4_deviant_lightning_thunder_field", 11.551, 6.193, 9.545, false));
        ALL.put("deviant_lightning_heaven_splitter", new SpellVisualProfile("r4_deviant_lightning_heaven_splitter", 12.751, 6.194, 12.320, false));
        ALL.put("deviant_ice_ice_shard", new SpellVisualProfile("r4_deviant_ice_ice_shard", 0.795, 0.661, 2.300, false));
        ALL.put("deviant_ice_frost_guard", new SpellVisualProfile("", 0.600, 1.800, 0.600, true));
        ALL.put("deviant_ice_glacial_lance", new SpellVisualProfile("r4_deviant_ice_glacial_lance", 0.800, 0.713, 4.800, false));
        ALL.put("deviant_ice_ice_prison", new SpellVisualProfile("r4_deviant_ice_ice_prison", 8.000, 6.000, 7.829, false));
        ALL.put("deviant_ice_frozen_field", new SpellVisualProfile("r4_deviant_ice_frozen_field", 9.657, 6.000, 8.577, false));
        ALL.put("deviant_ice_glacial_rupture", new SpellVisualProfile("r4_deviant_ice_glacial_rupture", 9.927, 6.000, 9.747, false));
        ALL.put("deviant_plant_vine_lash", new SpellVisualProfile("r4_deviant_plant_vine_lash", 1.817, 0.587, 5.354, false));
        ALL.put("deviant_plant_living_guard", new SpellVisualProfile("", 0.600, 1.800, 0.600, true));
        ALL.put("deviant_plant_root_snare", new SpellVisualProfile("r4_deviant_plant_root_snare", 2.558, 0.682, 3.127, false));
        ALL.put("deviant_plant_thorn_array", new SpellVisualProfile("r4_deviant_plant_thorn_array", 6.124, 3.924, 5.896, false));
        ALL.put("deviant_plant_verdant_field", new SpellVisualProfile("r4_deviant_plant_verdant_field", 10.757, 1.121, 10.640, false));
        ALL.put("deviant_plant_ancient_bloom", new SpellVisualProfile("r4_deviant_plant_ancient_bloom", 8.651, 4.886, 8.516, false));
        ALL.put("deviant_magma_magma_shot", new SpellVisualProfile("r4_deviant_magma_magma_shot", 1.431, 1.405, 1.792, false));
        ALL.put("deviant_magma_molten_coat", new SpellVisualProfile("", 0.600, 1.800, 0.600, true));
        ALL.put("deviant_magma_lava_lance", new SpellVisualProfile("r4_deviant_magma_lava_lance", 1.431, 1.405, 3.700, false));
        ALL.put("deviant_magma_magma_pool", new SpellVisualProfile("r4_deviant_magma_magma_pool", 7.229, 1.212, 5.323, false));
        ALL.put("deviant_magma_volcanic_pillar", new SpellVisualProfile("r4_deviant_magma_volcanic_pillar", 8.459, 6.587, 6.896, false));
        ALL.put("deviant_magma_magma_eruption", new SpellVisualProfile("r4_deviant_magma_magma_eruption", 9.845, 7.028, 8.805, false));
        ALL.put("deviant_iron_iron_needle", new SpellVisualProfile("r4_deviant_iron_iron_needle", 0.420, 0.340, 2.675, false));
        ALL.put("deviant_iron_iron_guard", new SpellVisualProfile("", 0.600, 1.800, 0.600, true));
        ALL.put("deviant_iron_metal_lance", new SpellVisualProfile("r4_deviant_iron_metal_lance", 0.560, 0.340, 4.922, false));
        ALL.put("deviant_iron_iron_prison", new SpellVisualProfile("r4_deviant_iron_iron_prison", 7.040, 4.815, 6.580, false));
        ALL.put("deviant_iron_iron_array", new SpellVisualProfile("r4_deviant_iron_iron_array", 9.240, 5.136, 8.396, false));
        ALL.put("deviant_iron_iron_cataclysm", new SpellVisualProfile("r4_deviant_iron_iron_cataclysm", 11.652, 5.136, 11.228, false));
        ALL.put("deviant_gravity_gravity_pulse", new SpellVisualProfile("r4_deviant_gravity_gravity_pulse", 3.896, 1.989, 3.977, false));
        ALL.put("deviant_gravity_gravity_mantle", new SpellVisualProfile("", 0.600, 1.800, 0.600, true));
        ALL.put("deviant_gravity_gravity_well", new SpellVisualProfile("r4_deviant_gravity_gravity_well", 6.476, 2.036, 6.527, false));
        ALL.put("deviant_gravity_crushing_field", new SpellVisualProfile("r4_deviant_gravity_crushing_field", 9.410, 2.040, 9.411, false));
        ALL.put("deviant_gravity_orbital_mass", new SpellVisualProfile("r4_deviant_gravity_orbital_mass", 8.468, 2.380, 8.469, false));
        ALL.put("deviant_gravity_singularity", new SpellVisualProfile("r4_deviant_gravity_singularity", 12.667, 2.720, 12.757, false));
        ALL.put("deviant_sound_sonic_shot", new SpellVisualProfile("r4_deviant_sound_sonic_shot", 0.990, 0.990, 2.766, false));
        ALL.put("deviant_sound_resonance_coat", new SpellVisualProfile("", 0.600, 1.800, 0.600, true));
        ALL.put("deviant_sound_sonic_beam", new SpellVisualProfile("r4_deviant_sound_sonic_beam", 1.790, 1.790, 3.088, false));
        ALL.put("deviant_sound_silence_field", new SpellVisualProfile("r4_deviant_sound_silence_field", 10.485, 1.326, 10.968, false));
        ALL.put("deviant_sound_resonant_burst", new SpellVisualProfile("r4_deviant_sound_resonant_burst", 11.035, 1.326, 12.062, false));
        ALL.put("deviant_sound_sonic_rupture", new SpellVisualProfile("r4_deviant_sound_sonic_rupture", 11.585, 1.326, 13.160, false));
        ALL.put("deviant_emitter_healing_pulse", new SpellVisualProfile("r4_deviant_emitter_healing_pulse", 4.248, 1.975, 4.090, false));
        ALL.put("deviant_emitter_vital_guard", new SpellVisualProfile("", 0.600, 1.800, 0.600, true));
        ALL.put("deviant_emitter_restoration_beam", new SpellVisualProfile("r4_deviant_emitter_restoration_beam", 0.303, 0.306, 12.110, false));
        ALL.put("deviant_emitter_recovery_field", new SpellVisualProfile("r4_deviant_emitter_recovery_field", 6.870, 2.880, 6.886, false));
        ALL.put("deviant_emitter_purifying_pulse", new SpellVisualProfile("r4_deviant_emitter_purifying_pulse", 7.850, 3.181, 7.690, false));
        ALL.put("deviant_emitter_life_surge", new SpellVisualProfile("r4_deviant_emitter_life_surge", 8.670, 3.482, 8.702, false));
        // The final row has no group prefix and is body-attached with the shared envelope. Being
        // last, it is also the last key yielded by ids().
        ALL.put("premonition", new SpellVisualProfile("", 0.600, 1.800, 0.600, true));
    }

    /**
     * Looks up a profile by its exact key, case included. An unknown id yields Optional.empty(). A
     * null id also yields empty, because LinkedHashMap.get accepts a null key and returns null
     * when no such key was stored.
     */
    public static Optional<SpellVisualProfile> find(final String id)
    {
        return Optional.ofNullable(ALL.get(id));
    }

    /** Largest extent of the envelope plus one block of margin. */
    public double cullingRadius()
    {
        // Takes the largest of the three extents rather than half of it or the diagonal, then adds
        // 1.0. Example for fire_lance (1.366, 0.758, 4.682): max(0.758, 4.682) = 4.682, max(1.366,
        // 4.682) = 4.682, plus 1.0 gives 5.682.
        return Math.max(width, Math.max(height, depth)) + 1.0D;
    }

    /**
     * Returns a read-only view over the map's key set, so iteration follows insertion order.
     * Calling add or remove on the result throws UnsupportedOperationException.
     */
    public static Set<String> ids()
    {
        return Collections.unmodifiableSet(ALL.keySet());
    }
}
