package dev.pritetra.player.data;

import java.util.List;

import net.minecraft.nbt.CompoundTag;

public final class PlayerDataMigrations {
    public static final int CURRENT_SCHEMA = 5;
    private PlayerDataMigrations(){}
    private static final List<DataMigration> STEPS=List.of(new DataMigration(){public int fromVersion(){return 0;}public int toVersion(){return 1;}public CompoundTag migrate(CompoundTag t){t.m_128405_("schemaVersion",1);return t;}},
    new DataMigration(){public int fromVersion(){return 1;}public int toVersion(){return 2;}public CompoundTag migrate(CompoundTag t){boolean configured=List.of("AUGMENTER","CONJURER","ALACRYAN").contains(t.m_128461_("classPath"));if(!t.m_128441_("characterSetupComplete"))t.m_128379_("characterSetupComplete",configured);t.m_128405_("schemaVersion",2);return t;}},
    new DataMigration(){public int fromVersion(){return 2;}public int toVersion(){return 3;}public CompoundTag migrate(CompoundTag t){boolean created=t.m_128471_("characterSetupComplete");t.m_128379_("characterCreated",created);if(!created){t.m_128359_("race","UNSET");t.m_128359_("classPath","NONE");t.m_128359_("primaryElement","NONE");t.m_128359_("secondaryElement","NONE");}t.m_128405_("schemaVersion",3);return t;}},
    new DataMigration(){public int fromVersion(){return 3;}public int toVersion(){return 4;}public CompoundTag migrate(CompoundTag t){t.m_128405_("selectedAbilitySlot",0);t.m_128405_("schemaVersion",4);return t;}},new DataMigration(){public int fromVersion(){return 4;}public int toVersion(){return 5;}public CompoundTag migrate(CompoundTag t){t.m_128405_("schemaVersion",5);return t;}});
    public static CompoundTag upgrade(CompoundTag source){CompoundTag t=source.m_6426_();int version=t.m_128451_("schemaVersion");if(version<0||version>CURRENT_SCHEMA)throw new IllegalStateException("Unsupported PRITETRA save schema: "+version);while(version<CURRENT_SCHEMA){int from=version;DataMigration step=STEPS.stream().filter(x->x.fromVersion()==from).findFirst().orElseThrow();t=step.migrate(t);version=step.toVersion();}return t;}
}
