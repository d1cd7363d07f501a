package dev.pritetra.player.data;

import dev.pritetra.mana.ManaPool;
import dev.pritetra.mana.affinity.Element;
import dev.pritetra.mana.core.CoreStage;
import dev.pritetra.player.classpath.ClassPath;
import dev.pritetra.player.cosmetic.CosmeticData;
import dev.pritetra.player.race.Race;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Objects;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;

public final class PRITETRAPlayerData {
    private Race race = Race.UNSET;
    private CoreStage coreStage = CoreStage.BLACK;
    private ClassPath classPath = ClassPath.NONE;
    private Element primaryElement = Element.NONE;
    private Element secondaryElement = Element.NONE;
    private double coreProgress;
    private double corePurity;
    private final ManaPool mana = new ManaPool();
    private boolean characterSetupComplete; private CosmeticData cosmetics=CosmeticData.defaults(); private String characterName=""; private CompoundTag progressionLedger=new CompoundTag(); private final String[] loadout=new String[6]; private int selectedAbilitySlot;
    public PRITETRAPlayerData(){Arrays.fill(loadout,"");}
    public boolean characterCreated(){return characterSetupComplete;} public String characterName(){return characterName;} public void setCharacterName(String n){if(n==null||!n.matches("[\\p{L}\\p{N} _'\\-]{1,24}"))throw new IllegalArgumentException("Invalid name");characterName=n;}
    public CosmeticData cosmetics(){return cosmetics;} public void setCosmetics(CosmeticData c){cosmetics=Objects.requireNonNull(c);} public CompoundTag progressionLedger(){return progressionLedger;} public boolean unlocked(String id){return unlocks.m_128471_(id);} public String abilitySlot(int i){if(i<0||i>=loadout.length)throw new IllegalArgumentException("Slot");return loadout[i];}
    public void setAbilitySlot(int i,String id){if(i<0||i>=loadout.length||id==null||id.length()>64)throw new IllegalArgumentException("Slot");if(!id.isEmpty()) for(int other=0;other<loadout.length;other++) if(other!=i&&id.equals(loadout[other])) loadout[other]="";loadout[i]=id;}
    public int selectedAbilitySlot(){return selectedAbilitySlot;}public void setSelectedAbilitySlot(int value){if(value<0||value>=loadout.length)throw new IllegalArgumentException("Selection");selectedAbilitySlot=value;}
    public void clearAbilities(){selectedAbilitySlot=0;for(int i=0;i<loadout.length;i++)loadout[i]="";for(String key:new java.util.HashSet<>(unlocks.m_128431_()))if(key.startsWith("pritetra:ability/"))unlocks.m_128473_(key);}
    public void resetCreation(){characterSetupComplete=false;race=Race.UNSET;classPath=ClassPath.NONE;primaryElement=Element.NONE;secondaryElement=Element.NONE;clearAbilities();cosmetics=CosmeticData.defaults();}
    private CompoundTag extensions = new CompoundTag();
    private ListTag deviants = new ListTag(); private ListTag runes = new ListTag(); private ListTag beastWills = new ListTag();
    private ListTag phoenixArts = new ListTag(); private String decay = ""; private String activeBeastWill = "";
    private CompoundTag skillMastery = new CompoundTag(); private CompoundTag questFlags = new CompoundTag();
    private CompoundTag mentorFlags = new CompoundTag(); private CompoundTag reputation = new CompoundTag();
    private CompoundTag unlocks = new CompoundTag();

    public int schemaVersion() { return PlayerDataMigrations.CURRENT_SCHEMA; }
    public Race race() { return race; }
    public CoreStage coreStage() { return coreStage; }
    public ClassPath classPath() { return classPath; }
    public Element primaryElement() { return primaryElement; }
    public Element secondaryElement() { return secondaryElement; }
    public double coreProgress() { return coreProgress; }
    public double corePurity() { return corePurity; }
    public ManaPool mana() { return mana; }
    public boolean characterSetupComplete(){return characterSetupComplete;}
    public void setCharacterSetupComplete(boolean value){characterSetupComplete=value;}public void setUnlock(String id,boolean value){unlocks.m_128379_(id,value);} public void addSkillMastery(String id,double amount){if(!Double.isFinite(amount)||amount<0)throw new IllegalArgumentException("Invalid mastery");skillMastery.m_128347_(id,Math.min(100,skillMastery.m_128459_(id)+amount));}public void setSkillMastery(String id,double value){skillMastery.m_128347_(id,percent(value));}public boolean mentor(String id){return mentorFlags.m_128471_(id);}public void setMentor(String id,boolean value){mentorFlags.m_128379_(id,value);}public boolean hasDeviant(String id){return deviants.stream().anyMatch(t->t.m_7916_().equals(id));}public void grantDeviant(String id){if(!hasDeviant(id))deviants.add(StringTag.m_129297_(id));}
    public double skillMastery(String id){return skillMastery.m_128459_(id);}
    public void setRace(Race value){race=Objects.requireNonNull(value);} public void setCoreStage(CoreStage value){coreStage=Objects.requireNonNull(value);}
    public void setClassPath(ClassPath value){classPath=primaryElement==Element.PURE_MANA?ClassPath.PURE_MANA:Objects.requireNonNull(value);}
    public void setPrimaryElement(Element value){primaryElement=Objects.requireNonNull(value);if(value==Element.PURE_MANA){secondaryElement=Element.NONE;classPath=ClassPath.PURE_MANA;}else if(classPath==ClassPath.PURE_MANA)classPath=ClassPath.NONE;}
    public void setSecondaryElement(Element value){Objects.requireNonNull(value);secondaryElement=primaryElement==Element.PURE_MANA||value==Element.PURE_MANA?Element.NONE:value;}
    public void setCoreProgress(double value){coreProgress=percent(value);} public void setCorePurity(double value){corePurity=percent(value);}
    private static double percent(double value){if(!Double.isFinite(value))throw new IllegalArgumentException("Non-finite progress");return Math.max(0,Math.min(100,value));}

    private static <E extends Enum<E>> E readEnum(CompoundTag tag, String key, E fallback) {
        try { return Enum.valueOf(fallback.getDeclaringClass(), tag.m_128461_(key)); }
        catch (IllegalArgumentException ex) { return fallback; }
    }

    private static double safe(double value, double fallback, double max) { return Double.isFinite(value) && value >= 0 ? Math.min(value, max) : fallback; }

    public CompoundTag serializeNBT() {
        CompoundTag t = extensions.m_6426_();
        t.m_128379_("characterSetupComplete",characterSetupComplete); t.m_128379_("characterCreated",characterSetupComplete); t.m_128359_("characterName",characterName); t.m_128365_("cosmetics",cosmetics.save()); t.m_128365_("progressionLedger",progressionLedger.m_6426_());
        ListTag slots=new ListTag(); for(String id:loadout) slots.add(StringTag.m_129297_(id)); t.m_128365_("loadout",slots); t.m_128405_("selectedAbilitySlot",selectedAbilitySlot); t.m_128405_("schemaVersion", schemaVersion());
        t.m_128359_("race", race.name()); t.m_128359_("coreStage", coreStage.name());
        t.m_128347_("coreProgress", coreProgress); t.m_128347_("corePurity", corePurity);
        t.m_128359_("classPath", classPath.name()); t.m_128359_("primaryElement", primaryElement.name()); t.m_128359_("secondaryElement", secondaryElement.name());
        t.m_128347_("currentMana", mana.current()); t.m_128347_("maxMana", mana.maximum());
        t.m_128365_("deviants",deviants.m_6426_()); t.m_128359_("decay",decay); t.m_128365_("runes",runes.m_6426_());
        t.m_128365_("skillMastery",skillMastery.m_6426_());
        t.m_128365_("beastWills",beastWills.m_6426_()); t.m_128359_("activeBeastWill",activeBeastWill); t.m_128365_("phoenixArts",phoenixArts.m_6426_()); t.m_128365_("questFlags",questFlags.m_6426_());
        t.m_128365_("mentorFlags",mentorFlags.m_6426_()); t.m_128365_("reputation",reputation.m_6426_()); t.m_128365_("unlocks",unlocks.m_6426_()); return t;
    }

    public void deserializeNBT(CompoundTag source){
        CompoundTag t=PlayerDataMigrations.upgrade(source); extensions=t.m_6426_();
        characterSetupComplete=t.m_128471_("characterCreated");characterName=t.m_128461_("characterName");if(characterName.length()>24)characterName="";cosmetics=t.m_128441_("cosmetics")?CosmeticData.load(t.m_128469_("cosmetics")):CosmeticData.defaults();progressionLedger=t.m_128469_("progressionLedger").m_6426_();
        ListTag slots=t.m_128437_("loadout",Tag.TAG_STRING);for(int i=0;i<loadout.length;i++)loadout[i]=i<slots.size()&&slots.m_128778_(i).length()<=64?slots.m_128778_(i):"";java.util.HashSet<String> seen=new java.util.HashSet<>();for(int i=0;i<loadout.length;i++)if(!loadout[i].isEmpty()&&!seen.add(loadout[i]))loadout[i]="";selectedAbilitySlot=Math.max(0,Math.min(loadout.length-1,t.m_128451_("selectedAbilitySlot")));
        race = readEnum(t, "race", Race.UNSET);coreStage = readEnum(t, "coreStage", CoreStage.BLACK);
        classPath = readEnum(t, "classPath", ClassPath.NONE); primaryElement = readEnum(t, "primaryElement", Element.NONE);setSecondaryElement(readEnum(t, "secondaryElement", Element.NONE)); if(primaryElement==Element.PURE_MANA)classPath=ClassPath.PURE_MANA;
        coreProgress = safe(t.m_128459_("coreProgress"), 0, 100); corePurity = safe(t.m_128459_("corePurity"), 0, 100);
        mana.setMaximum(t.m_128441_("maxMana")?safe(t.m_128459_("maxMana"),100,1e9):100);
        mana.set(t.m_128441_("currentMana")?safe(t.m_128459_("currentMana"),0,1e9):mana.maximum());
        deviants=t.m_128437_("deviants",Tag.TAG_STRING).m_6426_();runes=t.m_128437_("runes",Tag.TAG_COMPOUND).m_6426_();beastWills=t.m_128437_("beastWills",Tag.TAG_COMPOUND).m_6426_();
        phoenixArts=t.m_128437_("phoenixArts",Tag.TAG_STRING).m_6426_();decay=t.m_128461_("decay");activeBeastWill=t.m_128461_("activeBeastWill");skillMastery=t.m_128469_("skillMastery").m_6426_();questFlags=t.m_128469_("questFlags").m_6426_();mentorFlags=t.m_128469_("mentorFlags").m_6426_();reputation=t.m_128469_("reputation").m_6426_();unlocks=t.m_128469_("unlocks").m_6426_();
    }

    public void copyFrom(PRITETRAPlayerData other) { deserializeNBT(other.serializeNBT()); }
}
