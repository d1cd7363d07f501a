/*
 * Holds one player's character state and converts it to and from a CompoundTag. That state covers
 * race, core stage, progress and purity, two elements, class path, cosmetics, a name, a six-slot
 * ability loadout with a selected slot, mana, rune and equipment data, and tag-backed maps and
 * lists for mastery, flags, reputation and unlocks. Setters validate or clamp their input and keep
 * PURE_MANA rules between the elements and the class path. Loading first runs the source through
 * PlayerDataMigrations.upgrade, then reads each field with fallbacks and clamps; saving starts
 * from the tag kept at the last load and writes every known key on top. copyFrom chains the two.
 */
package dev.pritetra.player.data;

import dev.pritetra.alacrya.rune.RuneProgress;
import dev.pritetra.equipment.EquipmentData;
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

public final class PRITETRAPlayerData {
    private Race race = Race.UNSET;
    private CoreStage coreStage = CoreStage.BLACK;
    private ClassPath classPath = ClassPath.NONE;
    private Element primaryElement = Element.NONE;
    private Element secondaryElement = Element.NONE;
    private double coreProgress;
    private double corePurity;
    private boolean characterSetupComplete;
    private CosmeticData cosmetics = CosmeticData.defaults();
    private String characterName = "";
    private CompoundTag progressionLedger = new CompoundTag();
    /**
     * Ability ids by slot, with the empty string marking an empty slot; the initializer below
     * fills every slot so no entry is ever null.
     */
    private final String[] loadout = new String[6];
    /**
     * Index into loadout, held in 0..5 by its setter and by the clamp applied on load.
     */
    private int selectedAbilitySlot;
    { Arrays.fill(loadout, ""); }
    private final RuneProgress runeProgress = new RuneProgress();
    public RuneProgress runeProgress() { return runeProgress; }
    private final EquipmentData equipment = new EquipmentData();
    public EquipmentData equipment() { return equipment; }
    private final ManaPool mana = new ManaPool();
    /**
     * The whole upgraded tag from the last load, used as the base that serializeNBT writes its own
     * keys onto.
     */
    private CompoundTag extensions = new CompoundTag();
    private ListTag deviants = new ListTag();
    private ListTag beastWills = new ListTag();
    private ListTag phoenixArts = new ListTag();
    private String decay = "";
    private String activeBeastWill = "";
    private CompoundTag skillMastery = new CompoundTag();
    private CompoundTag questFlags = new CompoundTag();
    private CompoundTag mentorFlags = new CompoundTag();
    private CompoundTag reputation = new CompoundTag();
    private CompoundTag unlocks = new CompoundTag();

    public boolean characterCreated() { return characterSetupComplete; }
    public String characterName() { return characterName; }
    /**
     * Accepts 1 to 24 letters, digits, spaces, underscores, apostrophes or hyphens; null is
     * rejected. For example "Ash Vale" passes and "Ash!" throws.
     */
    public void setCharacterName(String value) { if(value == null || !value.matches("[\\p{L}\\p{N} _'\\-]{1,24}")) throw new IllegalArgumentException("Invalid name"); characterName = value; }
    public CosmeticData cosmetics() { return cosmetics; }
    public void setCosmetics(CosmeticData value) { cosmetics = Objects.requireNonNull(value); }
    public CompoundTag progressionLedger() { return progressionLedger; }
    public boolean unlocked(String id) { return unlocks.m_128471_(id); }
    public String abilitySlot(int index) { if(index < 0 || index >= loadout.length) throw new IllegalArgumentException("Slot"); return loadout[index]; }
    /**
     * Ids longer than 64 characters are rejected, and an empty id clears the slot without touching
     * others. A non-empty id is first removed from every other slot, so it appears at most once:
     * with "fire" in slot 0, setting slot 2 to "fire" leaves slot 0 empty.
     */
    public void setAbilitySlot(int index,String id){if(index<0||index>=loadout.length||id==null||id.length()>64)throw new IllegalArgumentException("Slot");if(!id.isEmpty())for(int i=0;i<loadout.length;i++)if(i!=index&&id.equals(loadout[i]))loadout[i]="";loadout[index]=id;}
    public int selectedAbilitySlot(){return selectedAbilitySlot;}
    public void setSelectedAbilitySlot(int value){if(value<0||value>=loadout.length)throw new IllegalArgumentException("Selection");selectedAbilitySlot=value;}
    /**
     * Empties every slot, resets the selection to 0 and drops unlock keys that start with
     * "pritetra:ability/". The keys are gathered into a new set first, so removal never runs over
     * the set being iterated.
     */
    public void clearAbilities(){selectedAbilitySlot=0;for(int i=0;i<loadout.length;i++)loadout[i]="";new HashSet<>(unlocks.m_128431_()).stream().filter(k->k.startsWith("pritetra:ability/")).forEach(unlocks::m_128473_);}
    /**
     * Returns to the pre-creation state; name, core stage, progress, purity, mana and unlocks that
     * are not ability unlocks are kept.
     */
    public void resetCreation(){characterSetupComplete=false;race=Race.UNSET;classPath=ClassPath.NONE;primaryElement=Element.NONE;secondaryElement=Element.NONE;clearAbilities();cosmetics=CosmeticData.defaults();}

    public int schemaVersion() { return PlayerDataMigrations.CURRENT_SCHEMA; }
    public Race race() { return race; }
    public CoreStage coreStage() { return coreStage; }
    public ClassPath classPath() { return classPath; }
    public Element primaryElement() { return primaryElement; }
    public Element secondaryElement() { return secondaryElement; }
    public double coreProgress() { return coreProgress; }
    public double corePurity() { return corePurity; }
    public ManaPool mana() { return mana; }
    public boolean characterSetupComplete() { return characterSetupComplete; }
    public void setCharacterSetupComplete(boolean value) { characterSetupComplete = value; }
    public void setUnlock(String id, boolean value) { unlocks.m_128379_(id, value); }
    /**
     * Amount must be finite and non-negative. It is added to the stored value and capped at 100,
     * so 95 plus 10 stores 100.
     */
    public void addSkillMastery(String id, double amount) { if(!Double.isFinite(amount) || amount < 0) throw new IllegalArgumentException("Invalid mastery"); skillMastery.m_128347_(id, Math.min(100, skillMastery.m_128459_(id) + amount)); }
    public void setSkillMastery(String id, double value) { skillMastery.m_128347_(id, percent(value)); }
    public boolean mentor(String id) { return mentorFlags.m_128471_(id); }
    public void setMentor(String id, boolean value) { mentorFlags.m_128379_(id, value); }
    /**
     * Linear scan comparing each entry's string form with id; grantDeviant relies on it so an id
     * is added at most once.
     */
    public boolean hasDeviant(String id) { return deviants.stream().anyMatch(tag -> tag.m_7916_().equals(id)); }
    public void grantDeviant(String id) { if(!hasDeviant(id)) deviants.add(StringTag.m_129297_(id)); }
    public double skillMastery(String id) { return skillMastery.m_128459_(id); }
    public void setRace(Race value) { race = Objects.requireNonNull(value); }
    public void setCoreStage(CoreStage value) { coreStage = Objects.requireNonNull(value); }
    /**
     * While the primary element is PURE_MANA the argument is ignored, not even null-checked, and
     * the class path stays PURE_MANA.
     */
    public void setClassPath(ClassPath value) { classPath = primaryElement == Element.PURE_MANA ? ClassPath.PURE_MANA : Objects.requireNonNull(value); }
    /**
     * A PURE_MANA primary forces the secondary element to NONE and the class path to PURE_MANA.
     * Switching to another primary drops a PURE_MANA class path back to NONE so it is not left
     * paired with another element.
     */
    public void setPrimaryElement(Element value) { primaryElement = Objects.requireNonNull(value); if(value == Element.PURE_MANA) { secondaryElement = Element.NONE; classPath = ClassPath.PURE_MANA; } else if(classPath == ClassPath.PURE_MANA) classPath = ClassPath.NONE; }
    /**
     * The secondary element becomes NONE whenever the primary element or the argument is
     * PURE_MANA; the null check runs first.
     */
    public void setSecondaryElement(Element value) { value = Objects.requireNonNull(value); secondaryElement = primaryElement == Element.PURE_MANA || value == Element.PURE_MANA ? Element.NONE : value; }
    public void setCoreProgress(double value) { coreProgress = percent(value); }
    public void setCorePurity(double value) { corePurity = percent(value); }
    /**
     * Non-finite values throw; others are clamped to 0..100, so -5 becomes 0 and 140 becomes 100.
     */
    private static double percent(double value) { if(!Double.isFinite(value)) throw new IllegalArgumentException("Non-finite progress"); return Math.max(0, Math.min(100, value)); }

    /**
     * Matches the stored name against the constants of the fallback's enum; a name that matches
     * none raises IllegalArgumentException and yields the fallback.
     */
    private static <E extends Enum<E>> E readEnum(CompoundTag tag, String key, E fallback) {
        try { return Enum.valueOf(fallback.getDeclaringClass(), tag.m_128461_(key)); }
        catch (IllegalArgumentException ignored) { return fallback; }
    }
    /**
     * Unlike percent this never throws: NaN, infinities and negatives give the fallback, and
     * larger values are capped, so safe(250, 0, 100) returns 100.
     */
    private static double safe(double value, double fallback, double max) { return Double.isFinite(value) && value >= 0 ? Math.min(value, max) : fallback; }

    public CompoundTag serializeNBT() {
        CompoundTag tag = extensions.m_6426_();
        tag.m_128379_("characterSetupComplete", characterSetupComplete);
        // The same flag goes under two keys; deserializeNBT reads only "characterCreated".
        tag.m_128379_("characterCreated", characterSetupComplete);
        tag.m_128359_("characterName", characterName);
        tag.m_128365_("cosmetics", cosmetics.save());
        tag.m_128365_("progressionLedger", progressionLedger.m_6426_());
        ListTag loadoutTag = new ListTag(); for (String abilityId : loadout) loadoutTag.add(StringTag.m_129297_(abilityId)); tag.m_128365_("loadout", loadoutTag);
        tag.m_128405_("selectedAbilitySlot", selectedAbilitySlot);
        tag.m_128405_("schemaVersion", schemaVersion());
        tag.m_128359_("race", race.name());
        tag.m_128359_("coreStage", coreStage.name());
        tag.m_128347_("coreProgress", coreProgress);
        tag.m_128347_("corePurity", corePurity);
        tag.m_128359_("classPath", classPath.name());
        tag.m_128359_("primaryElement", primaryElement.name());
        tag.m_128359_("secondaryElement", secondaryElement.name());
        tag.m_128347_("currentMana", mana.current());
        tag.m_128347_("maxMana", mana.maximum());
        tag.m_128365_("deviants", deviants.m_6426_());
        tag.m_128359_("decay", decay);
        // Rune data is written into the top-level tag rather than a nested one, matching
        // runeProgress.load(tag) on read.
        runeProgress.save(tag);
        tag.m_128365_("equipment", equipment.save());
        tag.m_128365_("skillMastery", skillMastery.m_6426_());
        tag.m_128365_("beastWills", beastWills.m_6426_());
        tag.m_128359_("activeBeastWill", activeBeastWill);
        tag.m_128365_("phoenixArts", phoenixArts.m_6426_());
        tag.m_128365_("questFlags", questFlags.m_6426_());
        tag.m_128365_("mentorFlags", mentorFlags.m_6426_());
        tag.m_128365_("reputation", reputation.m_6426_());
        tag.m_128365_("unlocks", unlocks.m_6426_());
        return tag;
    }

    public void deserializeNBT(CompoundTag source) {
        // Migration runs before any field is read, and its result becomes the extensions base for
        // the next save.
        CompoundTag tag = PlayerDataMigrations.upgrade(source);
        extensions = tag.m_6426_();
        characterSetupComplete = tag.m_128471_("characterCreated");
        // A name longer than 24 characters is discarded; the full pattern from setCharacterName is
        // not applied here. Slots past the list's end or holding ids longer than 64 characters
        // become empty, and a repeated id keeps only its first slot, so ["a","b","a"] becomes
        // ["a","b",""]. The selected slot is clamped to 0..5, so 9 becomes 5.
        characterName = tag.m_128461_("characterName"); if(characterName.length()>24) characterName=""; cosmetics = tag.m_128441_("cosmetics")?CosmeticData.load(tag.m_128469_("cosmetics")):CosmeticData.defaults(); progressionLedger = tag.m_128469_("progressionLedger").m_6426_(); ListTag loadoutTag=tag.m_128437_("loadout",8); for(int i=0;i<loadout.length;i++) loadout[i]=i<loadoutTag.size()&&loadoutTag.m_128778_(i).length()<=64?loadoutTag.m_128778_(i):""; HashSet<String> seen=new HashSet<>(); for(int i=0;i<loadout.length;i++) if(!loadout[i].isEmpty()&&!seen.add(loadout[i])) loadout[i]=""; selectedAbilitySlot=Math.max(0,Math.min(loadout.length-1,tag.m_128451_("selectedAbilitySlot")));
        race = readEnum(tag, "race", Race.UNSET);
        coreStage = readEnum(tag, "coreStage", CoreStage.BLACK);
        classPath = readEnum(tag, "classPath", ClassPath.NONE);
        primaryElement = readEnum(tag, "primaryElement", Element.NONE);
        // The primary element is already assigned, so the setter applies the PURE_MANA rule
        // against the loaded value; the class path, read raw above, is corrected on the next line.
        setSecondaryElement(readEnum(tag, "secondaryElement", Element.NONE));
        if (primaryElement == Element.PURE_MANA) classPath = ClassPath.PURE_MANA;
        coreProgress = safe(tag.m_128459_("coreProgress"), 0, 100);
        corePurity = safe(tag.m_128459_("corePurity"), 0, 100);
        // The maximum is set before the current value because a missing current value falls back
        // to maximum(); a missing maximum becomes INITIAL_MANA.
        mana.setMaximum(tag.m_128441_("maxMana") ? safe(tag.m_128459_("maxMana"), ManaPool.INITIAL_MANA, ManaPool.LIMIT) : ManaPool.INITIAL_MANA);
        mana.set(tag.m_128441_("currentMana") ? safe(tag.m_128459_("currentMana"), 0, ManaPool.LIMIT) : mana.maximum());
        // Rune and equipment state load into the existing final objects rather than replacing
        // them.
        deviants = tag.m_128437_("deviants", 8).m_6426_(); runeProgress.load(tag); equipment.load(tag.m_128469_("equipment")); beastWills = tag.m_128437_("beastWills", 10).m_6426_(); phoenixArts = tag.m_128437_("phoenixArts", 8).m_6426_();
        decay = tag.m_128461_("decay"); activeBeastWill = tag.m_128461_("activeBeastWill"); skillMastery = tag.m_128469_("skillMastery").m_6426_(); questFlags = tag.m_128469_("questFlags").m_6426_(); mentorFlags = tag.m_128469_("mentorFlags").m_6426_(); reputation = tag.m_128469_("reputation").m_6426_(); unlocks = tag.m_128469_("unlocks").m_6426_();
    }

    /**
     * Copies by saving other and loading the result, so migration, clamping and the loadout checks
     * all apply to the copy.
     */
    public void copyFrom(PRITETRAPlayerData other) { deserializeNBT(other.serializeNBT()); }
}
