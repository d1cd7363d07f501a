/*
 * Holds the registry of ability definitions and the rules that turn a player's data into a usable
 * kit. A static block registers eighty elemental entries through add, four elements with ten
 * augmenter and ten conjurer tiers each, then merges ExpandedAbilityCatalog entries into the same
 * map. Lookups layer StageSixData spellforms over that map, so find and all also return forms. kit
 * filters everything by element access and class path; refresh and learn write unlock flags, and
 * initializeLoadout clears abilities, refreshes unlocks and fills up to six slots in kit order.
 */
package dev.pritetra.magic.ability;

import dev.pritetra.alacrya.rune.RuneRules;
import dev.pritetra.alacrya.spellform.SpellformDefinition;
import dev.pritetra.config.StageSixData;
import dev.pritetra.magic.deviant.DeviantRules;
import dev.pritetra.mana.affinity.Element;
import dev.pritetra.mana.core.CoreStage;
import dev.pritetra.player.classpath.ClassPath;
import dev.pritetra.player.data.PRITETRAPlayerData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

public final class AbilityCatalog {
    /**
     * Insertion order is kept, so all(), tree() and kit() list abilities as registered: fire,
     * water, earth, wind, then expanded entries, with spellform abilities appended after.
     */
    private static final Map<String, AbilityDefinition> ALL = new LinkedHashMap<>();
    /**
     * Tier index per id, written by add and by the expanded-entry loop, which takes the index from
     * the entry rather than from the definition.
     */
    private static final Map<String, Integer> INDEX = new HashMap<>();
    static {
        // Arguments run id, display name, element, path, cast type, tier index, range, power,
        // cooldown, animation key, weapon flag. Each element follows one pattern: augmenter range
        // is 4, rising to 9 at tiers 8 and 9; conjurer range is 20 + 2 × index, so tier 5 gets 30;
        // fire and water power is 3 + 2 × index, so tier 4 gets 11; cooldown steps 50, 50, 70, 70,
        // 90, 90, 110, 110, 140, 140.
        add("fire_reinforce","Flame Reinforcement",Element.FIRE,ClassPath.AUGMENTER,CastType.STATE,0,4,3,50,"reinforce",false);
        add("burning_strike","Burning Fist",Element.FIRE,ClassPath.AUGMENTER,CastType.MELEE_ENHANCEMENT,1,4,5,50,"strike",false);
        add("flame_step","Flame Step",Element.FIRE,ClassPath.AUGMENTER,CastType.DASH,2,4,7,70,"dash",false);
        // Tier 3 augmenter entries are the only static ones with the weapon flag set, in each of
        // the four elements.
        add("burning_blade","Burning Blade",Element.FIRE,ClassPath.AUGMENTER,CastType.STATE,3,4,9,70,"reinforce",true);
        add("explosive_strike","Explosive Strike",Element.FIRE,ClassPath.AUGMENTER,CastType.INSTANT,4,4,11,90,"cast",false);
        add("flame_guard","Flame Guard",Element.FIRE,ClassPath.AUGMENTER,CastType.STATE,5,4,13,90,"reinforce",false);
        add("crimson_rush","Crimson Rush",Element.FIRE,ClassPath.AUGMENTER,CastType.DASH,6,4,15,110,"dash",false);
        add("infernal_coat","Infernal Coat",Element.FIRE,ClassPath.AUGMENTER,CastType.STATE,7,4,17,110,"reinforce",false);
        add("volcanic_impact","Volcanic Impact",Element.FIRE,ClassPath.AUGMENTER,CastType.AREA,8,9,19,140,"heavy",false);
        add("phoenix_break","Phoenix Break",Element.FIRE,ClassPath.AUGMENTER,CastType.AREA,9,9,21,140,"heavy",false);
        // Conjurer tiers reuse the augmenter power and cooldown for the same index; only range and
        // cast types differ.
        add("fireball","Fireball",Element.FIRE,ClassPath.CONJURER,CastType.PROJECTILE,0,20,3,50,"cast",false);
        add("fire_lance","Flame Lance",Element.FIRE,ClassPath.CONJURER,CastType.PROJECTILE,1,22,5,50,"cast",false);
        add("flame_wall","Flame Wall",Element.FIRE,ClassPath.CONJURER,CastType.AREA,2,24,7,70,"cast",false);
        add("ember_burst","Fire Burst",Element.FIRE,ClassPath.CONJURER,CastType.AREA,3,26,9,70,"cast",false);
        add("fire_barrage","Flame Barrage",Element.FIRE,ClassPath.CONJURER,CastType.CHANNEL,4,28,11,90,"channel",false);
        add("fire_serpent","Fire Serpent",Element.FIRE,ClassPath.CONJURER,CastType.PROJECTILE,5,30,13,90,"cast",false);
        add("blazing_pillar","Blazing Pillar",Element.FIRE,ClassPath.CONJURER,CastType.AREA,6,32,15,110,"cast",false);
        add("inferno","Inferno Field",Element.FIRE,ClassPath.CONJURER,CastType.AREA,7,34,17,110,"cast",false);
        add("flame_meteor","Flame Meteor",Element.FIRE,ClassPath.CONJURER,CastType.PROJECTILE,8,36,19,140,"heavy",false);
        add("crimson_inferno","Crimson Inferno",Element.FIRE,ClassPath.CONJURER,CastType.AREA,9,38,21,140,"heavy",false);

        add("water_mantle","Flow Reinforcement",Element.WATER,ClassPath.AUGMENTER,CastType.STATE,0,4,3,50,"reinforce",false);
        add("water_strike","Pressure Fist",Element.WATER,ClassPath.AUGMENTER,CastType.MELEE_ENHANCEMENT,1,4,5,50,"strike",false);
        add("water_step","Water Step",Element.WATER,ClassPath.AUGMENTER,CastType.DASH,2,4,7,70,"dash",false);
        add("tidal_blade","Tidal Blade",Element.WATER,ClassPath.AUGMENTER,CastType.STATE,3,4,9,70,"reinforce",true);
        add("flow_guard","Flow Guard",Element.WATER,ClassPath.AUGMENTER,CastType.STATE,4,4,11,90,"reinforce",false);
        add("riptide_strike","Riptide Strike",Element.WATER,ClassPath.AUGMENTER,CastType.INSTANT,5,4,13,90,"cast",false);
        add("current_rush","Current Rush",Element.WATER,ClassPath.AUGMENTER,CastType.DASH,6,4,15,110,"dash",false);
        add("pressure_coat","Pressure Coat",Element.WATER,ClassPath.AUGMENTER,CastType.STATE,7,4,17,110,"reinforce",false);
        add("tidal_impact","Tidal Impact",Element.WATER,ClassPath.AUGMENTER,CastType.AREA,8,9,19,140,"heavy",false);
        add("abyssal_break","Abyssal Break",Element.WATER,ClassPath.AUGMENTER,CastType.AREA,9,9,21,140,"heavy",false);
        add("water_bolt","Water Bullet",Element.WATER,ClassPath.CONJURER,CastType.PROJECTILE,0,20,3,50,"cast",false);
        add("pressure_jet","Pressure Jet",Element.WATER,ClassPath.CONJURER,CastType.PROJECTILE,1,22,5,50,"cast",false);
        add("water_wall","Water Wall",Element.WATER,ClassPath.CONJURER,CastType.AREA,2,24,7,70,"cast",false);
        add("tidal_burst","Tidal Burst",Element.WATER,ClassPath.CONJURER,CastType.AREA,3,26,9,70,"cast",false);
        add("aqua_barrage","Aqua Barrage",Element.WATER,ClassPath.CONJURER,CastType.CHANNEL,4,28,11,90,"channel",false);
        add("water_serpent","Water Serpent",Element.WATER,ClassPath.CONJURER,CastType.PROJECTILE,5,30,13,90,"cast",false);
        add("geyser","Geyser",Element.WATER,ClassPath.CONJURER,CastType.AREA,6,32,15,110,"cast",false);
        add("water_field","Tidal Field",Element.WATER,ClassPath.CONJURER,CastType.AREA,7,34,17,110,"cast",false);
        add("great_wave","Great Wave",Element.WATER,ClassPath.CONJURER,CastType.AREA,8,36,19,140,"heavy",false);
        add("abyssal_deluge","Abyssal Deluge",Element.WATER,ClassPath.CONJURER,CastType.AREA,9,38,21,140,"heavy",false);

        // Earth power is the fire and water value times 1.15, e.g. tier 3 gives 9 × 1.15 = 10.35.
        add("earth_mantle","Stone Reinforcement",Element.EARTH,ClassPath.AUGMENTER,CastType.STATE,0,4,3.45F,50,"reinforce",false);
        add("earth_strike","Earthen Fist",Element.EARTH,ClassPath.AUGMENTER,CastType.MELEE_ENHANCEMENT,1,4,5.75F,50,"strike",false);
        add("ground_step","Ground Step",Element.EARTH,ClassPath.AUGMENTER,CastType.DASH,2,4,8.05F,70,"dash",false);
        add("stone_blade","Stone Blade",Element.EARTH,ClassPath.AUGMENTER,CastType.STATE,3,4,10.35F,70,"reinforce",true);
        add("earth_guard","Earth Guard",Element.EARTH,ClassPath.AUGMENTER,CastType.STATE,4,4,12.65F,90,"reinforce",false);
        add("crushing_strike","Crushing Strike",Element.EARTH,ClassPath.AUGMENTER,CastType.INSTANT,5,4,14.95F,90,"cast",false);
        add("bedrock_rush","Bedrock Rush",Element.EARTH,ClassPath.AUGMENTER,CastType.DASH,6,4,17.25F,110,"dash",false);
        add("granite_coat","Granite Coat",Element.EARTH,ClassPath.AUGMENTER,CastType.STATE,7,4,19.55F,110,"reinforce",false);
        add("seismic_impact","Seismic Impact",Element.EARTH,ClassPath.AUGMENTER,CastType.AREA,8,9,21.85F,140,"heavy",false);
        add("titan_break","Titan Break",Element.EARTH,ClassPath.AUGMENTER,CastType.AREA,9,9,24.15F,140,"heavy",false);
        add("earth_bolt","Stone Shot",Element.EARTH,ClassPath.CONJURER,CastType.PROJECTILE,0,20,3.45F,50,"cast",false);
        add("earth_spike","Earth Spike",Element.EARTH,ClassPath.CONJURER,CastType.PROJECTILE,1,22,5.75F,50,"cast",false);
        add("stone_wall","Stone Wall",Element.EARTH,ClassPath.CONJURER,CastType.AREA,2,24,8.05F,70,"cast",false);
        add("ground_burst","Ground Burst",Element.EARTH,ClassPath.CONJURER,CastType.AREA,3,26,10.35F,70,"cast",false);
        add("rock_barrage","Rock Barrage",Element.EARTH,ClassPath.CONJURER,CastType.CHANNEL,4,28,12.65F,90,"channel",false);
        add("stone_pillar","Stone Pillar",Element.EARTH,ClassPath.CONJURER,CastType.AREA,5,30,14.95F,90,"cast",false);
        add("earth_prison","Earth Prison",Element.EARTH,ClassPath.CONJURER,CastType.AREA,6,32,17.25F,110,"cast",false);
        add("earth_field","Seismic Field",Element.EARTH,ClassPath.CONJURER,CastType.AREA,7,34,19.55F,110,"cast",false);
        add("boulder_crash","Boulder Crash",Element.EARTH,ClassPath.CONJURER,CastType.PROJECTILE,8,36,21.85F,140,"heavy",false);
        add("earthen_catastrophe","Earthen Catastrophe",Element.EARTH,ClassPath.CONJURER,CastType.AREA,9,38,24.15F,140,"heavy",false);

        // Wind power is the fire and water value times 0.9, e.g. tier 8 gives 19 × 0.9 = 17.1.
        add("wind_mantle","Wind Reinforcement",Element.WIND,ClassPath.AUGMENTER,CastType.STATE,0,4,2.7F,50,"reinforce",false);
        add("gale_fist","Gale Fist",Element.WIND,ClassPath.AUGMENTER,CastType.MELEE_ENHANCEMENT,1,4,4.5F,50,"strike",false);
        add("wind_step","Wind Step",Element.WIND,ClassPath.AUGMENTER,CastType.DASH,2,4,6.3F,70,"dash",false);
        add("air_blade_coat","Air Blade Coat",Element.WIND,ClassPath.AUGMENTER,CastType.STATE,3,4,8.1F,70,"reinforce",true);
        add("gale_guard","Gale Guard",Element.WIND,ClassPath.AUGMENTER,CastType.STATE,4,4,9.9F,90,"reinforce",false);
        add("vacuum_strike","Vacuum Strike",Element.WIND,ClassPath.AUGMENTER,CastType.INSTANT,5,4,11.7F,90,"cast",false);
        add("tempest_rush","Tempest Rush",Element.WIND,ClassPath.AUGMENTER,CastType.DASH,6,4,13.5F,110,"dash",false);
        add("cyclone_coat","Cyclone Coat",Element.WIND,ClassPath.AUGMENTER,CastType.STATE,7,4,15.3F,110,"reinforce",false);
        add("tempest_impact","Tempest Impact",Element.WIND,ClassPath.AUGMENTER,CastType.AREA,8,9,17.1F,140,"heavy",false);
        add("sky_break","Sky Break",Element.WIND,ClassPath.AUGMENTER,CastType.AREA,9,9,18.9F,140,"heavy",false);
        add("wind_bolt","Air Bullet",Element.WIND,ClassPath.CONJURER,CastType.PROJECTILE,0,20,2.7F,50,"cast",false);
        add("wind_blade","Wind Blade",Element.WIND,ClassPath.CONJURER,CastType.PROJECTILE,1,22,4.5F,50,"cast",false);
        add("wind_wall","Wind Wall",Element.WIND,ClassPath.CONJURER,CastType.AREA,2,24,6.3F,70,"cast",false);
        add("vacuum_burst","Vacuum Burst",Element.WIND,ClassPath.CONJURER,CastType.AREA,3,26,8.1F,70,"cast",false);
        add("air_barrage","Air Barrage",Element.WIND,ClassPath.CONJURER,CastType.CHANNEL,4,28,9.9F,90,"channel",false);
        add("cyclone","Cyclone",Element.WIND,ClassPath.CONJURER,CastType.AREA,5,30,11.7F,90,"cast",false);
        add("tornado_pillar","Tornado Pillar",Element.WIND,ClassPath.CONJURER,CastType.AREA,6,32,13.5F,110,"cast",false);
        add("wind_field","Tempest Field",Element.WIND,ClassPath.CONJURER,CastType.AREA,7,34,15.3F,110,"cast",false);
        add("great_tornado","Great Tornado",Element.WIND,ClassPath.CONJURER,CastType.AREA,8,36,17.1F,140,"heavy",false);
        add("skyfall_tempest","Skyfall Tempest",Element.WIND,ClassPath.CONJURER,CastType.AREA,9,38,18.9F,140,"heavy",false);

        // Expanded entries go in after the static ones with putIfAbsent, so an id already
        // registered aborts class initialization with IllegalStateException, and INDEX is written
        // only after that check passes.
        for(ExpandedAbilityCatalog.Entry entry : ExpandedAbilityCatalog.entries()) {
            if(ALL.putIfAbsent(entry.ability().id(), entry.ability()) != null) {
                throw new IllegalStateException("Duplicate ability ID");
            }
            INDEX.put(entry.ability().id(), entry.index());
        }
    }
    /**
     * Filters the combined list, spellform abilities included, to augmenter and conjurer paths and
     * drops the NONE and PURE_MANA elements; a new list is built on each call.
     */
    public static Collection<AbilityDefinition> elemental() { return all().stream().filter(a -> (a.path()==ClassPath.AUGMENTER||a.path()==ClassPath.CONJURER) && a.element()!=Element.NONE && a.element()!=Element.PURE_MANA).toList(); }
    /**
     * Core requirement and mana cost both come from TechniqueRules by tier, with the cost also
     * told whether the ability is a toggle state. The description joins name, cast type and a
     * control hint, where STATE is checked before index 8, then the element blurb; fireball yields
     * "Fireball · ", the type's string form, then " · Press Z to cast. Burning pressure and
     * burst." The lowercased element name is passed as a separate field.
     */
    private static void add(String id,String name,Element e,ClassPath path,CastType type,int index,double range,float power,int cd,String anim,boolean weapon) {
        INDEX.put(id,index); ALL.put(id,new AbilityDefinition(id,name,e,path,TechniqueRules.core(index),TechniqueRules.cost(index,type==CastType.STATE),cd,type,range,power,anim,e.name().toLowerCase(Locale.ROOT),weapon,name+" · "+type+" · "+(type==CastType.STATE?"Toggle state; continuous mana drain.":index>=8?"Hold Z to charge, release to cast.":"Press Z to cast.")+" "+identity(e)));
    }
    /**
     * Elements other than the four listed return an empty string, leaving the description ending
     * in a space.
     */
    private static String identity(Element e) { return switch(e){case FIRE->"Burning pressure and burst."; case WATER->"Fluid control and slowing pressure."; case EARTH->"Heavy gravity, stagger and solid denial."; case WIND->"Fast range, lift and displacement."; default->"";}; }
    /**
     * Unknown ids return 0, which cannot be told apart from a real tier 0 entry.
     */
    public static int index(String id) { return INDEX.getOrDefault(id,0); }
    /**
     * A spellform with the same id wins over a catalog entry. all() rebuilds the list on every
     * call, copying the map values and appending each form's ability, and returns a read-only view
     * of that copy.
     */
    public static Optional<AbilityDefinition> find(String id) { return StageSixData.form(id).map(SpellformDefinition::ability).or(() -> Optional.ofNullable(ALL.get(id))); }    public static Collection<AbilityDefinition> all() { ArrayList<AbilityDefinition> all = new ArrayList<>(ALL.values()); StageSixData.forms().forEach(f -> all.add(f.ability())); return Collections.unmodifiableCollection(all); }
    /**
     * Exact element and path match over all(), keeping registration order.
     */
    public static List<AbilityDefinition> tree(Element e,ClassPath path) { return all().stream().filter(a->a.element()==e&&a.path()==path).toList(); }
    /**
     * An ability must pass two tests. Access: Alacryan abilities ask RuneRules; others mapped to a
     * deviant type need that type unlocked; the rest need the player's primary or secondary
     * element. Path: the ability's path equals the player's, or is NONE, or the player's core is
     * WHITE and their class is not PURE_MANA, which opens every other path's matching entries.
     */
    public static List<AbilityDefinition> kit(PRITETRAPlayerData d){return all().stream().filter(a->(a.path()==ClassPath.ALACRYAN?RuneRules.eligible(d,a.id()):DeviantRules.type(a.id()).map(t->DeviantRules.unlocked(d,t)).orElse(a.element()==d.primaryElement()||a.element()==d.secondaryElement())) && (a.path()==d.classPath()||a.path()==ClassPath.NONE||(d.coreStage()==CoreStage.WHITE&&d.classPath()!=ClassPath.PURE_MANA))).toList();}
    /**
     * Walks the kit but only unlocks entries of the player's own path or NONE, so cross-path
     * abilities opened by a WHITE core are not unlocked here; returns true if at least one flag
     * was set.
     */
    public static boolean refresh(PRITETRAPlayerData d){boolean changed=false;for(AbilityDefinition a:kit(d))if((a.path()==d.classPath()||a.path()==ClassPath.NONE)&&a.eligible(d)&&!d.unlocked(a.unlockKey())){d.setUnlock(a.unlockKey(),true);changed=true;}return changed;}
    /**
     * Does not consult kit(), so any found ability can be unlocked if eligible; returns false for
     * an unknown id, an ineligible player or an entry already unlocked.
     */
    public static boolean learn(PRITETRAPlayerData d,String id){Optional<AbilityDefinition>a=find(id);if(a.isEmpty()||!a.get().eligible(d)||d.unlocked(a.get().unlockKey()))return false;d.setUnlock(a.get().unlockKey(),true);return true;}
    /**
     * Slots are cleared first, refresh then adds newly earned unlocks, and kit order fills slots 0
     * to 5 with entries both eligible and unlocked, which can include cross-path ones learned
     * earlier; after six are placed the loop keeps walking but assigns nothing more.
     */
    public static void initializeLoadout(PRITETRAPlayerData d){d.clearAbilities();refresh(d);int i=0;for(AbilityDefinition a:kit(d))if(a.eligible(d)&&d.unlocked(a.unlockKey())&&i<6)d.setAbilitySlot(i++,a.id());}
    private AbilityCatalog(){}
}
