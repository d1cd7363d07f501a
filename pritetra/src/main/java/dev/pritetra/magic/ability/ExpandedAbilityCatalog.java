/*
 * Builds the expanded ability list in a fixed order: pure mana techniques first, then six
 * techniques for each of the first eight deviant types, then premonition. Each id is the display
 * name lowercased with spaces turned into underscores, with a "deviant_<type>_" prefix for deviant
 * techniques.
 */
package dev.pritetra.magic.ability;

import dev.pritetra.magic.deviant.DeviantType;
import dev.pritetra.mana.affinity.Element;
import dev.pritetra.mana.core.CoreStage;
import dev.pritetra.player.classpath.ClassPath;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The 59 expanded ability definitions: pure mana, deviant techniques and premonition. */
final class ExpandedAbilityCatalog {
    /**
     * The index counts from zero within its own group (0–9 for pure, 0–5 per deviant type, 0 for
     * premonition), not across the whole list.
     */
    record Entry(AbilityDefinition ability, int index) {}

    static List<Entry> entries() {
        // pure and types are parallel arrays, so types[i] is the cast type of pure[i] and both
        // must keep the same length.
        List<Entry> result = new ArrayList<>(); String[] pure = {"Mana Arrow","Piercing Mana Arrow","Split Arrow","Guardian Arrow","Guided Mana Shot","Mana Construct","Construct Array","Explosive Construct","Mana Transfer","Mana Reservoir"}; CastType[] types = {CastType.PROJECTILE,CastType.PROJECTILE,CastType.PROJECTILE,CastType.AREA,CastType.PROJECTILE,CastType.STATE,CastType.STATE,CastType.PROJECTILE,CastType.CHANNEL,CastType.STATE};
        // Gate and cost come from TechniqueRules using the index, with the STATE flag passed
        // along. The third numeric value is 50+12i (86 at i=3), range is 48 except 12 for index 8,
        // and the next value is 4+2i. The key is "pure_construct" for STATE, "pure_channel" for
        // index 8, and "pure_cast" otherwise.
        for (int i=0;i<pure.length;i++) result.add(new Entry(new AbilityDefinition(pure[i].toLowerCase(Locale.ROOT).replace(' ','_'), pure[i], Element.PURE_MANA, ClassPath.PURE_MANA, TechniqueRules.core(i), TechniqueRules.cost(i, types[i] == CastType.STATE), 50+i*12, types[i], i == 8 ? 12D : 48D, 4+i*2, "pure_" + (types[i] == CastType.STATE ? "construct" : i == 8 ? "channel" : "cast"), "pure_mana", false, "Hybrid shaping · " + (i == 8 ? "Channel mana to a consenting ally." : i == 9 ? "Store temporary mana with conversion loss; toggle to withdraw." : i >= 8 ? "Hold Z and release." : "Press Z to shape mana.")), i));
        // Row t names the techniques of DeviantType.values()[t], so the rows must follow that
        // enum's declaration order.
        String[][] n = {{"Arc Bolt","Thunder Step","Lightning Chain","Storm Spear","Thunder Field","Heaven Splitter"},{"Ice Shard","Frost Guard","Glacial Lance","Ice Prison","Frozen Field","Glacial Rupture"},{"Vine Lash","Living Guard","Root Snare","Thorn Array","Verdant Field","Ancient Bloom"},{"Magma Shot","Molten Coat","Lava Lance","Magma Pool","Volcanic Pillar","Magma Eruption"},{"Iron Needle","Iron Guard","Metal Lance","Iron Prison","Iron Array","Iron Cataclysm"},{"Gravity Pulse","Gravity Mantle","Gravity Well","Crushing Field","Orbital Mass","Singularity"},{"Sonic Shot","Resonance Coat","Sonic Beam","Silence Field","Resonant Burst","Sonic Rupture"},{"Healing Pulse","Vital Guard","Restoration Beam","Recovery Field","Purifying Pulse","Life Surge"}};
        // Slot 1 is always STATE. For EMITTER, slot 2 is CHANNEL and the rest are AREA. For other
        // types, slots 0 and 2 are PROJECTILE and the rest AREA, except that GRAVITY turns 0 and 2
        // into AREA and SOUND makes slot 2 CHANNEL. Slots 0–1 are gated at ORANGE_LIGHT, 2–3 at
        // YELLOW_LIGHT and 4–5 at SILVER_HIGH. The cost position holds 12 for slot 1 and 30+35i
        // otherwise, so slot 3 gives 135.
        for (int t=0;t<8;t++) for (int i=0;i<6;i++) { DeviantType dev=DeviantType.values()[t]; CastType type=i==1?CastType.STATE:dev==DeviantType.EMITTER?(i==2?CastType.CHANNEL:CastType.AREA):(i==0||i==2?CastType.PROJECTILE:CastType.AREA); if (dev==DeviantType.GRAVITY&&(i==0||i==2)) type=CastType.AREA; if (dev==DeviantType.SOUND&&i==2) type=CastType.CHANNEL; CoreStage gate=i<2?CoreStage.ORANGE_LIGHT:i<4?CoreStage.YELLOW_LIGHT:CoreStage.SILVER_HIGH; String id="deviant_"+dev.name().toLowerCase(Locale.ROOT)+"_"+n[t][i].toLowerCase(Locale.ROOT).replace(' ','_'); result.add(new Entry(new AbilityDefinition(id,n[t][i],Element.NONE,ClassPath.NONE,gate,i==1?12D:30D+i*35D,80+i*20,type,32D,5+i*3,"deviant_"+(type==CastType.STATE?"reinforce":type==CastType.CHANNEL?"channel":"cast"),dev.name().toLowerCase(Locale.ROOT),false,"Requires mentor, contextual training and completed trial. "+dev+" technique."),i)); }
        result.add(new Entry(new AbilityDefinition("premonition","Premonition",Element.NONE,ClassPath.NONE,CoreStage.ORANGE_LIGHT,0,20,CastType.STATE,128,0,"reinforce","premonition",false,"Elf sense: living presences through obstacles. Drains health, never mana. Stops before critical health."),0));
        return result;
    }
    private ExpandedAbilityCatalog() {}
}
