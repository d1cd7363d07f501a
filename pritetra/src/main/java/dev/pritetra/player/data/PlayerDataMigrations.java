/*
 * Brings a saved player tag up to schema 7 by applying one-version steps in sequence. upgrade
 * reads schemaVersion, then keeps looking up the step whose fromVersion equals the current version
 * and applies it until the version reaches CURRENT_SCHEMA. Each step writes its own target version
 * into the tag.
 */
package dev.pritetra.player.data;

import java.util.List;
import java.util.function.UnaryOperator;

import net.minecraft.nbt.CompoundTag;

public final class PlayerDataMigrations {
    /**
     * Raising this number needs a step that starts from the old value; otherwise upgrade's lookup
     * throws.
     */
    public static final int CURRENT_SCHEMA = 7; private PlayerDataMigrations() {}
    /**
     * Steps 0→1, 4→5 and 6→7 only bump the version. Example: a version 2 tag with
     * characterSetupComplete false gets characterCreated false, race UNSET and the class and both
     * element fields NONE, then selectedAbilitySlot 0, then versions up to 7.
     */
    private static final List<DataMigration> STEPS = List.of(
        step(0,1,tag->{tag.m_128405_("schemaVersion",1);return tag;}),
        step(1,2,tag->{boolean created=List.of("AUGMENTER","CONJURER","ALACRYAN").contains(tag.m_128461_("classPath"));if(!tag.m_128441_("characterSetupComplete"))tag.m_128379_("characterSetupComplete",created);tag.m_128405_("schemaVersion",2);return tag;}),
        step(2,3,tag->{boolean created=tag.m_128471_("characterSetupComplete");tag.m_128379_("characterCreated",created);if(!created){tag.m_128359_("race","UNSET");tag.m_128359_("classPath","NONE");tag.m_128359_("primaryElement","NONE");tag.m_128359_("secondaryElement","NONE");}tag.m_128405_("schemaVersion",3);return tag;}),
        step(3,4,tag->{tag.m_128405_("selectedAbilitySlot",0);tag.m_128405_("schemaVersion",4);return tag;}),
        step(4,5,tag->{tag.m_128405_("schemaVersion",5);return tag;}),
        step(5,6,tag->{if(tag.m_128461_("race").equals("ALACRYAN")&&!tag.m_128461_("primaryElement").equals("PURE_MANA"))tag.m_128359_("classPath","ALACRYAN");tag.m_128405_("schemaVersion",6);return tag;}),
        step(6,7,tag->{tag.m_128405_("schemaVersion",7);return tag;}));

    /**
     * Wraps a lambda as a DataMigration with fixed from and to versions.
     */
    private static DataMigration step(int from,int to,UnaryOperator<CompoundTag> migration){return new DataMigration(){public int fromVersion(){return from;}public int toVersion(){return to;}public CompoundTag migrate(CompoundTag input){return migration.apply(input);}};}

    public static CompoundTag upgrade(CompoundTag source){
        CompoundTag tag=source.m_6426_();int version=tag.m_128451_("schemaVersion");
        // A version above 7 or below 0 throws here, before any step runs.
        if(version<0||version>CURRENT_SCHEMA)throw new IllegalStateException("Unsupported PRITETRA save schema: "+version);
        // STEPS is searched by fromVersion, so the order of the list doesn't matter. A missing
        // step throws from orElseThrow, and a step that leads back to its own from version would
        // loop forever.
        while(version<CURRENT_SCHEMA){final int from=version;DataMigration step=STEPS.stream().filter(entry->entry.fromVersion()==from).findFirst().orElseThrow();tag=step.migrate(tag);version=step.toVersion();}
        return tag;
    }
}
