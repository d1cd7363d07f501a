/*
 * Runs Forge game tests on the magic and progression rules for a fake player placed in an empty
 * template. Each test first builds the same baseline through the player helper: a human with the
 * given class path, fire as primary element, core stage RED_DARK and a fresh loadout. It then
 * changes stage, race, mana or blocks and checks the services' answers, each check pairing a
 * condition with the message shown on failure. Tests that keep per-player service state clear it
 * before they pass, and timed tests schedule their later checks on a given tick.
 */
package dev.pritetra.devtools.gametest;

import com.mojang.authlib.GameProfile;

import dev.pritetra.magic.ability.AbilityCatalog;
import dev.pritetra.magic.ability.AbilityService;
import dev.pritetra.magic.ability.TechniqueRules;
import dev.pritetra.mana.affinity.Element;
import dev.pritetra.mana.core.CoreRules;
import dev.pritetra.mana.core.CoreStage;
import dev.pritetra.player.classpath.ClassPath;
import dev.pritetra.player.cosmetic.CosmeticData;
import dev.pritetra.player.data.PlayerDataEvents;
import dev.pritetra.player.data.PlayerDataService;
import dev.pritetra.player.data.PRITETRAPlayerData;
import dev.pritetra.player.progression.ActiveTrainingService;
import dev.pritetra.player.progression.CharacterCreationService;
import dev.pritetra.player.progression.SecondaryAffinityService;
import dev.pritetra.player.progression.TrainingMode;
import dev.pritetra.player.race.Race;
import dev.pritetra.registry.PRITETRARegistries;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

/**
 * With the class-name prefix off, the template name "empty" is used as written and is not prefixed
 * with this class's name.
 */
@GameTestHolder("pritetra")
@PrefixGameTestTemplate(false)
public final class ElementalRulesGameTests {
    /**
     * Creates the player at relative (1, 8, 1), turned into absolute coordinates and centred in
     * the block with +0.5 on x and z, marked on the ground, then runs character creation. Setting
     * the stage and building the loadout must come after creation, because the player data is read
     * only once creation has finished.
     */
    private static FakePlayer player(GameTestHelper h, ClassPath path) {
        FakePlayer p = new FakePlayer(h.m_177100_(), new GameProfile(UUID.randomUUID(), "RuleFixture"));
        BlockPos at = h.m_177449_(new BlockPos(1, 8, 1));
        p.m_6034_(at.m_123341_() + 0.5, at.m_123342_(), at.m_123343_() + 0.5);
        p.m_6853_(true);
        p.m_146922_(0.0F);
        // Fire is the primary element here, so fire counts as a duplicate and water, earth and
        // wind count as other elements in the tests below.
        CharacterCreationService.finish(p, Race.HUMAN, path, Element.FIRE, "QA", CosmeticData.defaults(), false);
        PRITETRAPlayerData d = PlayerDataService.require(p);
        // RED_DARK is a stage where the tests expect a secondary choice to be refused.
        d.setCoreStage(CoreStage.RED_DARK);
        AbilityCatalog.initializeLoadout(d);
        return p;
    }

    @GameTest(template = "empty")
    public static void secondaryChoiceIsOneTimeRacialAndCoreValidated(GameTestHelper h) {
        FakePlayer p = player(h, ClassPath.CONJURER);
        // Runs at the baseline RED_DARK stage, before the stage is raised to ORANGE_DARK on the
        // next line.
        h.m_246336_(!SecondaryAffinityService.choose(p, Element.WATER), "Red secondary accepted");
        PRITETRAPlayerData d = PlayerDataService.require(p); d.setCoreStage(CoreStage.ORANGE_DARK);
        // The order matters: the duplicate and valid picks must run before the reroll check,
        // because once water is accepted, any later choice must fail whatever element it names.
        h.m_246336_(!SecondaryAffinityService.choose(p, Element.FIRE), "Duplicate primary accepted");
        h.m_246336_(SecondaryAffinityService.choose(p, Element.WATER), "Valid secondary rejected");
        h.m_246336_(!SecondaryAffinityService.choose(p, Element.EARTH), "Reroll accepted");
        // Equipping water_bolt into slot 5 shows that accepting the water secondary also made its
        // skills usable.
        h.m_246336_(AbilityService.equip(p, 5, "water_bolt"), "Secondary skills missing");
        h.m_177412_();
    }

    @GameTest(template = "empty")
    public static void dwarfAutoAndPhoenixNoSecondary(GameTestHelper h) {
        FakePlayer p = player(h, ClassPath.AUGMENTER); PRITETRAPlayerData d = PlayerDataService.require(p);
        // The dwarf gets no call to choose; one tick at ORANGE_DARK must assign earth on its own.
        d.setCoreStage(CoreStage.ORANGE_DARK); d.setRace(Race.DWARF); SecondaryAffinityService.tick(p);
        h.m_246336_(d.secondaryElement() == Element.EARTH, "Dwarf secondary missing");
        // The secondary is reset to NONE so the phoenix refusal comes from the race and not from
        // an element already held.
        d.setSecondaryElement(Element.NONE); d.setRace(Race.PHOENIX);
        h.m_246336_(!SecondaryAffinityService.choose(p, Element.WATER), "Phoenix secondary accepted");
        h.m_177412_();
    }

    @GameTest(template = "empty")
    public static void whiteOppositeClassMustBeLearnedThenCanCast(GameTestHelper h) {
        FakePlayer p = player(h, ClassPath.AUGMENTER); PRITETRAPlayerData d = PlayerDataService.require(p);
        // SILVER_HIGH is still too early for the opposite class's fireball. At WHITE the equip
        // still fails until the skill has been learned.
        d.setCoreStage(CoreStage.SILVER_HIGH);
        h.m_246336_(!AbilityService.equip(p, 5, "fireball"), "Early cross class");
        d.setCoreStage(CoreStage.WHITE);
        h.m_246336_(!AbilityService.equip(p, 5, "fireball"), "Unlearned opposite equip");
        h.m_246336_(AbilityCatalog.learn(d, "fireball"), "White learn failed");
        h.m_246336_(AbilityService.equip(p, 5, "fireball"), "White equip failed");
        // Selecting slot 5 makes the press act on the fireball just equipped. Clearing afterwards
        // drops the service's per-player state.
        d.setSelectedAbilitySlot(5);
        h.m_246336_(AbilityService.press(p), "White cast failed");
        AbilityService.clear(p); h.m_177412_();
    }

    @GameTest(template = "empty", timeoutTicks = 70)
    public static void highTierNeedsPressHoldReleaseAndMana(GameTestHelper h) {
        FakePlayer p = player(h, ClassPath.CONJURER); PRITETRAPlayerData d = PlayerDataService.require(p);
        // The maximum is raised to 2900 and refilled so the charge cost can be paid. The catalog
        // is refreshed after the stage change so that flame_meteor can be equipped into slot 0.
        d.setCoreStage(CoreStage.SILVER_HIGH); d.mana().setMaximum(2900.0); d.mana().refill();
        AbilityCatalog.refresh(d); AbilityService.equip(p, 0, "flame_meteor");
        // Mana and cost are read before any press, so the later check can match the exact amount
        // spent.
        double mana = d.mana().current();
        double cost = TechniqueRules.cost(AbilityCatalog.find("flame_meteor").orElseThrow(), d);
        h.m_246336_(AbilityService.press(p), "Charge press rejected");
        // Releasing at once must neither cast nor spend anything, so current mana must still equal
        // the value read before.
        h.m_246336_(!AbilityService.release(p) && d.mana().current() == mana, "Instant release cast");
        h.m_246336_(AbilityService.press(p), "Second press failed");
        // At tick 42 the charge has been held long enough. The timeout of 70 leaves room for the
        // checks after it.
        h.m_177306_(42L, () -> {
            h.m_246336_(AbilityService.release(p), "Held release rejected");
            // The tolerance of 0.001 absorbs floating-point error in the subtraction.
            h.m_246336_(Math.abs(d.mana().current() - (mana - cost)) < 0.001, "Charge mana cost wrong");
            h.m_246336_(!AbilityService.press(p), "Cooldown bypass"); AbilityService.clear(p); h.m_177412_();
        });
    }

    @GameTest(template = "empty")
    public static void lowManaForgedSlotAndUnlearnedRequestsCannotMutate(GameTestHelper h) {
        FakePlayer p = player(h, ClassPath.CONJURER); PRITETRAPlayerData d = PlayerDataService.require(p);
        // With mana set to 0, the full NBT is taken as a snapshot. Every rejected call below must
        // leave it byte-equal.
        d.mana().set(0.0); CompoundTag before = d.serializeNBT();
        h.m_246336_(!AbilityService.press(p), "Free cast");
        // Slots 99 and -1 lie outside the loadout, so both calls must fail.
        h.m_246336_(!AbilityService.cast(p, 99) && !AbilityService.equip(p, -1, "fireball"), "Forged slot accepted");
        // wind_bolt belongs neither to the fire primary nor to a secondary, and the baseline
        // player has no secondary.
        h.m_246336_(!AbilityService.equip(p, 0, "wind_bolt"), "Forged affinity accepted");
        h.m_246336_(before.equals(d.serializeNBT()), "Rejected intent mutated"); h.m_177412_();
    }

    @GameTest(template = "empty", timeoutTicks = 120)
    public static void controlTrainingRequiresFlowTimingAndStopsOnMovement(GameTestHelper h) {
        FakePlayer p = player(h, ClassPath.CONJURER); PRITETRAPlayerData d = PlayerDataService.require(p);
        h.m_246336_(ActiveTrainingService.start(p, TrainingMode.CONTROL), "Training start rejected");
        // A pulse before any ticks have passed misses the timing and must give no reward.
        h.m_246336_(!ActiveTrainingService.pulse(p), "Untimed pulse rewarded");
        // steer the flow until it sits within the goal window
        for (int i = 0; i < 20; i++) {
            // Moves the flow one step toward the goal until they are within 4 of each other, for
            // at most 20 steps. For example, flow 10 and goal 17 take three steps, reaching 13
            // with a gap of 4.
            var state = ActiveTrainingService.snapshot(p); if (Math.abs(state.flow() - state.goal()) <= 4) break;
            ActiveTrainingService.flow(p, state.flow() < state.goal() ? 1 : -1);
        }
        // Schedules one service tick on each of ticks 1 to 80, so the pulse at tick 81 falls after
        // the timing has run.
        for (int i = 1; i <= 80; i++) h.m_177306_(i, () -> ActiveTrainingService.tick(p));
        h.m_177306_(81L, () -> {
            h.m_246336_(ActiveTrainingService.pulse(p), "Timed correct pulse rejected");
            // A reward means exactly one counted success, fatigue above zero and core progress
            // above zero.
            h.m_246336_(d.progressionLedger().m_128451_("trainingSuccesses") == 1 && d.progressionLedger().m_128459_("trainingFatigue") > 0.0
                    && d.coreProgress() > 0.0, "Training reward missing");
            h.m_246336_(!ActiveTrainingService.pulse(p), "Training cooldown bypass");
            // Shifting the player 0.6 blocks on x and then ticking must end the session.
            p.m_6034_(p.m_20185_() + 0.6, p.m_20186_(), p.m_20189_()); ActiveTrainingService.tick(p);
            h.m_246336_(!ActiveTrainingService.active(p), "Movement did not cancel");
            ActiveTrainingService.clear(p.m_20148_()); h.m_177412_();
        });
    }

    @GameTest(template = "empty")
    public static void outputTrainingRequiresCrystalAndCostsMana(GameTestHelper h) {
        FakePlayer p = player(h, ClassPath.CONJURER); PRITETRAPlayerData d = PlayerDataService.require(p);
        h.m_246336_(ActiveTrainingService.start(p, TrainingMode.OUTPUT), "Output unavailable");
        // steer the flow until it sits within the goal window
        for (int i = 0; i < 20; i++) { var s = ActiveTrainingService.snapshot(p); if (Math.abs(s.flow()-s.goal())<=4) break;
            ActiveTrainingService.flow(p, s.flow()<s.goal()?1:-1); }
        // Without a crystal nearby, the steered pulse is still refused.
        h.m_246336_(!ActiveTrainingService.pulse(p), "Output without crystal");
        // Clears the refused session so training can start again once the crystal is in place.
        ActiveTrainingService.clear(p.m_20148_());
        // Places the training crystal's default state one block toward +x from the player's block.
        h.m_177100_().m_46597_(p.m_20183_().m_7918_(1,0,0), PRITETRARegistries.TRAINING_CRYSTAL.get().m_49966_());
        ActiveTrainingService.start(p, TrainingMode.OUTPUT);
        // Clearing threw away the earlier flow, so it is steered again before the pulse.
        for (int i = 0; i < 20; i++) { var s = ActiveTrainingService.snapshot(p); if (Math.abs(s.flow()-s.goal())<=4) break;
            ActiveTrainingService.flow(p, s.flow()<s.goal()?1:-1); }
        h.m_246336_(ActiveTrainingService.pulse(p), "Crystal output rejected");
        // Mana ending below capacity shows the pulse cost mana, and one success shows it was
        // rewarded.
        h.m_246336_(d.mana().current() < CoreRules.capacity(d) && d.progressionLedger().m_128451_("trainingSuccesses") == 1, "Output free/no reward");
        ActiveTrainingService.clear(p.m_20148_()); h.m_177412_();
    }

    @GameTest(template = "empty")
    public static void fullStageFourDeathCloneKeepsIdentityAndFatigue(GameTestHelper h) {
        FakePlayer p = player(h, ClassPath.CONJURER); PRITETRAPlayerData d = PlayerDataService.require(p);
        d.setCoreStage(CoreStage.WHITE); d.setSecondaryElement(Element.WIND); AbilityCatalog.refresh(d);
        // Sets distinct values for the selected slot, mastery (17), fatigue (33) and core progress
        // (64) so that any field the clone drops breaks the NBT match.
        d.setAbilitySlot(5, "wind_bolt"); d.setSelectedAbilitySlot(5); d.addSkillMastery("pritetra:wind_bolt", 17.0);
        d.progressionLedger().m_128347_("trainingFatigue", 33.0); d.setCoreProgress(64.0);
        // The original's capabilities are invalidated before the event, as on a real respawn. The
        // true flag marks the clone as caused by death.
        FakePlayer clone = new FakePlayer(h.m_177100_(), new GameProfile(UUID.randomUUID(), "RespawnFixture")); p.invalidateCaps();
        PlayerDataEvents.clone(new PlayerEvent.Clone(clone, p, true));
        // Compares the whole serialized data, so every stored field must survive the death clone.
        h.m_246336_(PlayerDataService.require(clone).serializeNBT().equals(d.serializeNBT()), "Clone lost Stage4 persistence");
        h.m_177412_();
    }
}
