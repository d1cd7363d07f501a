/*
 * Parses a short "action:value" string from a permitted player and applies one debug change to
 * that player's stored data: ability unlocks and loadout, mastery values, training and fatigue
 * entries, elements and core stage, deviant training, Premonition settings, or test effects and
 * sounds. The cases work on the PRITETRAPlayerData fetched once before the switch. Numeric
 * arguments go through number, and names go through type or Enum.valueOf; an
 * IllegalArgumentException from any of these makes execute return false. A case that finishes
 * normally falls through to a shared tail that refreshes the ability catalog, syncs player data
 * and sends ability state before returning true, while a case that returns early skips that tail.
 */
package dev.pritetra.devtools.stagefive;

import dev.pritetra.devtools.DevPermissions;
import dev.pritetra.magic.ability.AbilityCatalog;
import dev.pritetra.magic.ability.AbilityDefinition;
import dev.pritetra.magic.ability.AbilityEffects;
import dev.pritetra.magic.ability.AbilityService;
import dev.pritetra.magic.deviant.DeviantRules;
import dev.pritetra.magic.deviant.DeviantService;
import dev.pritetra.magic.deviant.DeviantType;
import dev.pritetra.magic.deviant.PremonitionService;
import dev.pritetra.magic.pure.PureManaService;
import dev.pritetra.magic.vfx.CombatFeedback;
import dev.pritetra.magic.vfx.CombatSounds;
import dev.pritetra.magic.vfx.EffectKind;
import dev.pritetra.mana.affinity.Element;
import dev.pritetra.mana.core.CoreRules;
import dev.pritetra.mana.core.CoreStage;
import dev.pritetra.player.classpath.ClassPath;
import dev.pritetra.player.data.PlayerDataService;
import dev.pritetra.player.data.PRITETRAPlayerData;
import dev.pritetra.player.progression.CharacterService;
import dev.pritetra.player.progression.ProgressionBalance;
import dev.pritetra.player.progression.ProgressionService;
import dev.pritetra.player.progression.ProgressionSource;
import dev.pritetra.player.progression.SecondaryAffinityService;
import dev.pritetra.player.race.Race;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/** Permission-gated developer commands for techniques, training, Pure Mana, Deviants and Premonition. */
public final class StageFiveDevTools {
    public static boolean execute(ServerPlayer player, String command) {
        // The 64-character limit covers the whole command, action and value together. A command
        // longer than that is refused before any parsing happens.
        if (!DevPermissions.allowed(player) || command.length() > 64) return false;
        // The split is limited to two parts, so only the first colon separates action from value.
        // "a:b:c" gives action "a" and value "b:c", and a command with no colon gets an empty
        // value.
        String[] args = command.split(":", 2);
        String action = args[0];
        String value = args.length == 2 ? args[1] : "";
        PRITETRAPlayerData data = PlayerDataService.require(player);
        try {
            switch (action) {
                case "equip" -> {
                    if (!AbilityService.equip(player, 0, value)) return false;
                    data.setSelectedAbilitySlot(0);
                }
                case "unlock_tier" -> {
                    // Only abilities that are currently eligible are unlocked here, unlike the
                    // path-based cases below, which unlock by path whatever the eligibility.
                    for (AbilityDefinition ability : AbilityCatalog.all()) if (ability.eligible(data)) data.setUnlock(ability.unlockKey(), true);
                    AbilityCatalog.refresh(data);
                }
                case "unlock_aug", "unlock_conj", "unlock_all", "unlock_pure" -> {
                    // A single loop serves all four actions. unlock_all matches every ability, and
                    // the other three match abilities whose path is Augmenter, Conjurer or Pure
                    // Mana respectively.
                    for (AbilityDefinition ability : AbilityCatalog.all()) if (action.equals("unlock_all")
                            || (action.equals("unlock_aug") && ability.path() == ClassPath.AUGMENTER)
                            || (action.equals("unlock_conj") && ability.path() == ClassPath.CONJURER)
                            || (action.equals("unlock_pure") && ability.path() == ClassPath.PURE_MANA))
                        data.setUnlock(ability.unlockKey(), true);
                }
                case "reset_abilities" -> data.clearAbilities();
                case "mastery" -> {
                    double n = number(value, 0, 100);
                    // Mastery is applied to the ability in the currently selected slot. If that
                    // slot is empty, the command fails without writing anything.
                    String id = data.abilitySlot(data.selectedAbilitySlot());
                    if (id.isEmpty()) return false;
                    data.setSkillMastery("pritetra:" + id, n);
                }
                // Sets the same 0..100 mastery on every ability in the Pure Mana element and Pure
                // Mana path tree.
                case "pure_mastery" -> { double n = number(value, 0, 100); for (AbilityDefinition ability : AbilityCatalog.tree(Element.PURE_MANA, ClassPath.PURE_MANA)) data.setSkillMastery("pritetra:" + ability.id(), n); }
                case "reset_cd" -> AbilityService.resetCooldowns(player);
                case "fill_loadout" -> {
                    // The counter caps the loadout at six slots, 0..5. Abilities are placed in
                    // catalog order and must be both eligible and unlocked, and any slots beyond
                    // the matches keep their previous contents.
                    AbilityCatalog.refresh(data); int i = 0;
                    for (AbilityDefinition ability : AbilityCatalog.all())
                        if (ability.eligible(data) && data.unlocked(ability.unlockKey()) && i < 6) data.setAbilitySlot(i++, ability.id());
                }
                case "clear_loadout" -> { for (int i = 0; i < 6; i++) data.setAbilitySlot(i, ""); data.setSelectedAbilitySlot(0); }
                // The command takes a 1-based slot, and the cast truncates it. For example,
                // "select:2.9" parses to 2.9, truncates to 2 and selects index 1.
                case "select" -> data.setSelectedAbilitySlot((int) number(value, 1, 6) - 1);
                case "training_add", "training_set", "training_reset" -> {
                    // training_reset never parses the value, so it works with no argument.
                    // training_set and training_add accept 0..1,000,000.
                    double old = data.progressionLedger().m_128459_("total_TRAINING"), n = action.equals("training_reset") ? 0 : number(value, 0, 1_000_000);
                    // Only training_add accumulates, and it is capped at 1,000,000. For example,
                    // an old total of 999,990 plus 50 is stored as 1,000,000.
                    data.progressionLedger().m_128347_("total_TRAINING", action.equals("training_add") ? Math.min(1_000_000, old + n) : n);
                    // Progression is applied only for training_add, using the added amount rather
                    // than the new total.
                    if (action.equals("training_add")) ProgressionService.apply(data, n, ProgressionSource.DEV, ProgressionBalance.configured());
                    // Mirror the change onto the active deviant training, clamped to 0..100.
                    if (!data.progressionLedger().m_128461_("activeDeviantTraining").isEmpty()) {
                        DeviantType t = DeviantType.valueOf(data.progressionLedger().m_128461_("activeDeviantTraining"));
                        // For example, a deviant at 95 with training_add of 20 reaches 115 and is
                        // clamped to 100. training_set of 500 likewise stores 100.
                        double progress = action.equals("training_add") ? DeviantRules.training(data, t) + n : n;
                        data.progressionLedger().m_128347_(DeviantRules.key(t) + "/training", Math.max(0, Math.min(100, progress)));
                    }
                }
                case "fatigue" -> data.progressionLedger().m_128347_("trainingFatigue", number(value, 0, 100));
                case "secondary_trigger" -> {
                    if (data.primaryElement() == Element.PURE_MANA || data.race() == Race.PHOENIX) return false;
                    // The core is raised to ORANGE_DARK only when its current stage is not
                    // secondary-eligible, and mana is reconciled after the stage change.
                    if (!CoreRules.secondaryEligible(data.coreStage())) { data.setCoreStage(CoreStage.ORANGE_DARK); CoreRules.reconcileMana(data); }
                    data.setSecondaryElement(Element.NONE);
                }
                case "primary" -> {
                    Element e = Element.valueOf(value.toUpperCase(Locale.ROOT));
                    // The race pool check is made only for Pure Mana. Any other element is written
                    // without consulting the pool.
                    if (e == Element.PURE_MANA && !CharacterService.affinityPool(data.race()).contains(e)) return false;
                    data.setPrimaryElement(e);
                }
                case "secondary" -> {
                    Element e = Element.valueOf(value.toUpperCase(Locale.ROOT));
                    // Reject invalid secondary choices before writing state.
                    if (e != Element.NONE) {
                        // Element.NONE skips these checks, so it always clears the secondary
                        // element.
                        if (data.primaryElement() == Element.PURE_MANA || e == Element.PURE_MANA || !SecondaryAffinityService.pool(data).contains(e) || !CoreRules.secondaryEligible(data.coreStage())) return false;
                    }
                    data.setSecondaryElement(e);
                }
                case "pure" -> {
                    if (!CharacterService.affinityPool(data.race()).contains(Element.PURE_MANA)) return false;
                    data.setPrimaryElement(Element.PURE_MANA);
                    data.setCharacterSetupComplete(true);
                    AbilityCatalog.refresh(data);
                }
                // Adds 0..100 to the current core progress; no cap is applied here.
                case "core_add" -> data.setCoreProgress(data.coreProgress() + number(value, 0, 100));
                case "core_reset" -> data.setCoreProgress(0);
                case "white" -> { data.setCoreStage(CoreStage.WHITE); CoreRules.reconcileMana(data); }
                case "native" -> { return PureManaService.nativeReinforcement(player); }
                case "test_arrow", "test_barrier", "test_construct", "test_transfer", "test_reservoir" -> {
                    // test_barrier maps to guardian_arrow. Any action not listed falls to the
                    // default, mana_reservoir.
                    String id = switch (action) {
                        case "test_arrow" -> "mana_arrow";
                        case "test_barrier" -> "guardian_arrow";
                        case "test_construct" -> "mana_construct";
                        case "test_transfer" -> "mana_transfer";
                        default -> "mana_reservoir";
                    };
                    AbilityDefinition ability = AbilityCatalog.find(id).orElseThrow();
                    if (!ability.eligible(data)) return false;
                    data.setUnlock(ability.unlockKey(), true);
                    // The steps run in order: unlock, reset cooldowns, equip into index 5 (the
                    // sixth slot), select that slot, then cast. The result of equip is not checked
                    // here, and only a failed cast returns false.
                    AbilityService.resetCooldowns(player);
                    AbilityService.equip(player, 5, id);
                    data.setSelectedAbilitySlot(5);
                    // Cast through the normal ability path.
                    if (!AbilityService.castSelected(player)) return false;
                }
                case "eligible" -> { // Raise the core to the minimum deviant stage, then report eligible types.
                    if (data.coreStage().ordinal() < CoreStage.ORANGE_LIGHT.ordinal()) data.setCoreStage(CoreStage.ORANGE_LIGHT);
                    // The ordinal comparison above only ever raises the stage, so a core past
                    // ORANGE_LIGHT keeps its stage. That comparison depends on CoreStage
                    // declaration order.
                    List<DeviantType> eligible = Arrays.stream(DeviantType.values()).filter(t -> DeviantRules.eligible(data, t)).toList();
                    player.m_213846_(Component.m_237113_("Eligible: " + eligible));
                }
                // Returns the train result directly, so this case skips the shared refresh and
                // sync tail.
                case "deviant_train" -> { DeviantType t = type(value); if (!DeviantRules.eligible(data, t)) return false; DeviantService.consult(player, DeviantRules.specialist(t)); return DeviantService.train(player, t); }
                // Marks the specialist mentor, sets training to 100 and sets the trial flag, but
                // does not call DeviantService.unlock as deviant_unlock does.
                case "deviant_complete" -> { DeviantType t = type(value); if (!DeviantRules.eligible(data, t)) return false; data.setMentor(DeviantRules.specialist(t).name(), true); data.progressionLedger().m_128347_(DeviantRules.key(t) + "/training", 100.0); data.progressionLedger().m_128379_(DeviantRules.key(t) + "/trial", true); }
                // For deviant_all the || short-circuits, so type(value) is never evaluated and an
                // empty value is accepted. Ineligible types are skipped silently, and the command
                // still returns true.
                case "deviant_unlock", "deviant_all" -> { for (DeviantType t : DeviantType.values()) if ((action.equals("deviant_all") || t == type(value)) && DeviantRules.eligible(data, t)) { data.setMentor(DeviantRules.specialist(t).name(), true); data.progressionLedger().m_128347_(DeviantRules.key(t) + "/training", 100.0); data.progressionLedger().m_128379_(DeviantRules.key(t) + "/trial", true); DeviantService.unlock(player, t); } }
                case "prem_enable" -> { if (!PremonitionService.start(player)) return false; }
                case "prem_disable" -> PremonitionService.stop(player);
                case "prem_mastery" -> data.setSkillMastery("pritetra:premonition", number(value, 0, 100));
                // The range is limited to 32..128 and truncated to an int before being passed to
                // debugRange.
                case "prem_range" -> { if (!PremonitionService.debugRange(player, (int) number(value, 32, 128))) return false; }
                case "prem_count" -> player.m_213846_(Component.m_237113_("Sensed: " + PremonitionService.scan(player).entities().size() + " in " + PremonitionService.range(player) + " blocks"));
                case "prem_entities" -> player.m_213846_(Component.m_237113_(PremonitionService.scan(player).entities().toString()));
                // Pure Mana players use mana_arrow. Otherwise the first kit ability with an
                // element other than NONE is used, falling back to fireball. AURA originates at
                // m_20182_() and other kinds at aim(player, 6.0); BEAM passes m_20154_() through
                // m_82490_(6.0), and other kinds pass it unchanged.
                case "vfx" -> { EffectKind kind = EffectKind.valueOf(value.toUpperCase(Locale.ROOT)); String id = data.primaryElement() == Element.PURE_MANA ? "mana_arrow" : AbilityCatalog.kit(data).stream().filter(a -> a.element() != Element.NONE).findFirst().map(a -> a.id()).orElse("fireball"); CombatFeedback.emit(player, id, kind, kind == EffectKind.AURA ? player.m_20182_() : AbilityEffects.aim(player, 6.0), kind == EffectKind.BEAM ? player.m_20154_().m_82490_(6.0) : player.m_20154_(), 80, 2.0f); }
                case "camera" -> CombatFeedback.emit(player, "mana_arrow", EffectKind.EXPLOSION, player.m_146892_(), 10, 2.0f);
                case "sound" -> CombatSounds.play(player.m_284548_(), "pure_mana", EffectKind.CAST, player.m_20182_(), 1.0f);
                default -> { return false; }
            }
            // The shared tail runs only for cases that did not return inside the switch.
            AbilityCatalog.refresh(data); PlayerDataService.sync(player); AbilityService.sendState(player); return true;
        } catch (IllegalArgumentException ignored) { return false; }
    }
    /**
     * The lookup is case-insensitive. An unknown name throws IllegalArgumentException, which
     * execute turns into false.
     */
    private static DeviantType type(String s){return DeviantType.valueOf(s.toUpperCase(Locale.ROOT));}
    /**
     * Empty or malformed text throws NumberFormatException, a subclass of
     * IllegalArgumentException. NaN, infinities and values outside the inclusive min..max range
     * are rejected the same way.
     */
    private static double number(String value,double min,double max){double n=Double.parseDouble(value);if(!Double.isFinite(n)||n<min||n>max)throw new IllegalArgumentException("Bounded dev value");return n;}
    /**
     * The private constructor stops instantiation, so the class is used only through its static
     * execute method.
     */
    private StageFiveDevTools() {}
}
