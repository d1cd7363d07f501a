/*
 * Game tests for the universal combat actions, driven through BasicCombatService and
 * UniversalReinforcement on a fake player built by the shared fixture below. Each test builds its
 * own fixture player with a random profile id. It then calls start, tick and clear, and checks
 * mana, ability slots, target health, attribute values or saved data, each condition paired with
 * its failure message. Tests that start an action call BasicCombatService.clear before finishing.
 * Timed tests schedule one BasicCombatService.tick per game tick for ticks 1 to 10 and inspect the
 * target at tick 11.
 */
package dev.pritetra.devtools.gametest;

import com.mojang.authlib.GameProfile;

import dev.pritetra.magic.ability.AbilityCatalog;
import dev.pritetra.magic.ability.AbilityDefinition;
import dev.pritetra.magic.ability.AbilityService;
import dev.pritetra.magic.ability.BasicCombatService;
import dev.pritetra.magic.ability.UniversalAction;
import dev.pritetra.magic.ability.UniversalReinforcement;
import dev.pritetra.mana.affinity.Element;
import dev.pritetra.mana.core.CoreStage;
import dev.pritetra.player.classpath.ClassPath;
import dev.pritetra.player.cosmetic.CosmeticData;
import dev.pritetra.player.data.PlayerDataService;
import dev.pritetra.player.data.PRITETRAPlayerData;
import dev.pritetra.player.progression.CharacterCreationService;
import dev.pritetra.player.race.Race;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("pritetra")
@PrefixGameTestTemplate(false)
public final class StageFiveR2GameTests {
    /**
     * Places a fresh player 250 blocks up, centred over relative block (1,1,1), with both rotation
     * values 0F. It then finishes character creation as a human Conjurer with Fire. Maximum mana
     * is set to 1000 and refilled, so cost checks are not limited by the starting pool.
     */
    private static FakePlayer player(GameTestHelper h) {
        FakePlayer p = new FakePlayer(h.m_177100_(), new GameProfile(UUID.randomUUID(), "UniversalFixture"));
        BlockPos at = h.m_177449_(new BlockPos(1, 1, 1));
        p.m_6034_(at.m_123341_() + 0.5D, 250D, at.m_123343_() + 0.5D); p.m_6853_(true);
        p.m_146922_(0F); p.m_146926_(0F);
        CharacterCreationService.finish(p, Race.HUMAN, ClassPath.CONJURER, Element.FIRE, "Test", CosmeticData.defaults(), false);
        PRITETRAPlayerData d = PlayerDataService.require(p); d.mana().setMaximum(1000D); d.mana().refill(); return p;
    }

    @GameTest(template = "empty")
    public static void blackConjurerCanUseAllUniversalActionsWithoutSlots(GameTestHelper h) {
        // Core stage is set to BLACK before any action is tried. Clear runs before each start
        // because, as repeatedIntentDoesNotDoubleSpend shows, a second start while one action is
        // live is refused.
        FakePlayer p = player(h); PRITETRAPlayerData d = PlayerDataService.require(p); d.setCoreStage(CoreStage.BLACK);
        for (UniversalAction k : UniversalAction.values()) {
            BasicCombatService.clear(p); h.m_246336_(BasicCombatService.start(p, k), "Starter action unavailable: " + k);
        }
        // Slots 0 to 5 must all stay empty after every action has started, so universal actions
        // need no equipped slot.
        for (int i = 0; i < 6; i++) h.m_246336_(d.abilitySlot(i).isEmpty(), "Innate action occupied a slot");
        BasicCombatService.clear(p); h.m_177412_();
    }

    @GameTest(template = "empty")
    public static void pureHybridInvariantSurvivesUniversalCombat(GameTestHelper h) {
        FakePlayer p = player(h); PRITETRAPlayerData d = PlayerDataService.require(p);
        // The secondary element is set to WATER after the class becomes PURE_MANA. The later check
        // expects it to read NONE, so a Pure Mana player keeps no secondary element, even after a
        // heavy action.
        d.setPrimaryElement(Element.PURE_MANA); d.setClassPath(ClassPath.PURE_MANA); d.setSecondaryElement(Element.WATER);
        h.m_246336_(BasicCombatService.start(p, UniversalAction.HEAVY), "Pure heavy unavailable");
        h.m_246336_(d.classPath() == ClassPath.PURE_MANA && d.secondaryElement() == Element.NONE, "Pure invariant broken");
        BasicCombatService.clear(p); h.m_177412_();
    }

    @GameTest(template = "empty")
    public static void insufficientManaRejectsKnockbackButAllowsNormal(GameTestHelper h) {
        // With mana at 0, KNOCKBACK must be refused and must leave mana at exactly 0, while NORMAL
        // must still start, so the normal strike costs nothing.
        FakePlayer p = player(h); PRITETRAPlayerData d = PlayerDataService.require(p); d.mana().set(0D);
        h.m_246336_(!BasicCombatService.start(p, UniversalAction.KNOCKBACK) && d.mana().current() == 0D, "Mana gate bypassed");
        h.m_246336_(BasicCombatService.start(p, UniversalAction.NORMAL), "Free strike unavailable");
        BasicCombatService.clear(p); h.m_177412_();
    }

    @GameTest(template = "empty")
    public static void deadPlayerCannotStartInnateAttack(GameTestHelper h) {
        FakePlayer p = player(h); p.m_21153_(0F);
        // No clear is needed between attempts, because every start here is expected to fail.
        for (UniversalAction k : UniversalAction.values()) h.m_246336_(!BasicCombatService.start(p, k), "Dead action accepted");
        h.m_177412_();
    }

    @GameTest(template = "empty")
    public static void reinforcementAttributesNeverStackAndCleanup(GameTestHelper h) {
        // The baseline speed is recorded before toggling. Activation must scale it by 1.08 within
        // 1e-6, so a base of 0.1 gives 0.108. After five ticks and two clears it must equal the
        // baseline exactly, so ticking adds no second modifier and clearing twice is harmless.
        FakePlayer p = player(h); double speed = p.m_21133_(Attributes.f_22279_);
        h.m_246336_(UniversalReinforcement.toggle(p), "Activation failed");
        h.m_246336_(Math.abs(p.m_21133_(Attributes.f_22279_) - speed * 1.08D) < 1.0E-6D, "Shaping speed missing");
        for (int i = 0; i < 5; i++) UniversalReinforcement.tick(p);
        UniversalReinforcement.clear(p); UniversalReinforcement.clear(p);
        h.m_246336_(p.m_21133_(Attributes.f_22279_) == speed, "Transient modifier leaked");
        h.m_177412_();
    }

    @GameTest(template = "empty")
    public static void repeatedIntentDoesNotDoubleSpend(GameTestHelper h) {
        FakePlayer p = player(h); h.m_246336_(BasicCombatService.start(p, UniversalAction.HEAVY), "First request failed");
        // Mana is read after the first HEAVY has paid. The repeated request must return false and
        // leave that value unchanged.
        double mana = PlayerDataService.require(p).mana().current();
        h.m_246336_(!BasicCombatService.start(p, UniversalAction.HEAVY) && mana == PlayerDataService.require(p).mana().current(), "Repeated request spent mana");
        BasicCombatService.clear(p); h.m_177412_();
    }

    @GameTest(template = "empty", timeoutTicks = 40)
    public static void heavyResolvesAtContactRatherThanRequest(GameTestHelper h) {
        // The zombie stands 2 blocks along +Z from the player, who faces yaw 0. Its health is
        // still 20F right after start, which shows the request itself deals no damage.
        FakePlayer p = player(h); Zombie z = new Zombie(EntityType.f_20501_, h.m_177100_());
        z.m_21557_(true); z.m_20242_(true); z.m_146884_(p.m_20182_().m_82520_(0D, 0D, 2D)); h.m_177100_().m_7967_(z);
        h.m_246336_(BasicCombatService.start(p, UniversalAction.HEAVY), "Heavy rejected");
        h.m_246336_(z.m_21223_() == 20F, "Instant damage before windup");
        for (int i = 1; i <= 10; i++) { h.m_177306_(i, () -> BasicCombatService.tick(p)); }
        // Checked at tick 11, after the ten scheduled ticks, so a hit must come from contact
        // during the windup ticks.
        h.m_177306_(11L, () -> { h.m_246336_(z.m_21223_() < 20F, "Contact did not hit"); BasicCombatService.clear(p); z.m_146870_(); h.m_177412_(); });
    }

    @GameTest(template = "empty")
    public static void sixSlotsAndSelectionPersistAfterUniversalAction(GameTestHelper h) {
        // At WHITE stage, after a catalog refresh, up to six eligible and unlocked abilities are
        // equipped into slots 0 onward in catalog order. Each equip must succeed.
        FakePlayer p = player(h); PRITETRAPlayerData d = PlayerDataService.require(p); d.setCoreStage(CoreStage.WHITE); AbilityCatalog.refresh(d);
        int n = 0; for (AbilityDefinition a : AbilityCatalog.all()) if (a.eligible(d) && d.unlocked(a.unlockKey()) && n < 6) h.m_246336_(AbilityService.equip(p, n++, a.id()), "Valid equip failed");
        // The result of this first serialisation is discarded.
        d.setSelectedAbilitySlot(5); d.serializeNBT();
        h.m_246336_(BasicCombatService.start(p, UniversalAction.NORMAL), "Normal unavailable");
        // The round trip happens after a NORMAL action, so a copy matching slot 5 and every slot
        // shows the action changed neither selection nor loadout.
        PRITETRAPlayerData copy = new PRITETRAPlayerData(); copy.deserializeNBT(d.serializeNBT());
        h.m_246336_(copy.selectedAbilitySlot() == 5, "Universal changed selection");
        for (int i = 0; i < 6; i++) h.m_246336_(copy.abilitySlot(i).equals(d.abilitySlot(i)), "Universal damaged saved loadout");
        // Index 6 is past the six slots, so equipping there must fail.
        h.m_246336_(!AbilityService.equip(p, 6, "fireball"), "Seventh slot accepted"); BasicCombatService.clear(p); h.m_177412_();
    }

    private StageFiveR2GameTests() { }
}
