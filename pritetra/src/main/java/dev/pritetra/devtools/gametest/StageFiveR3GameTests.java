/*
 * Game tests for Augmenter abilities and universal actions used with no target in reach, for
 * barrage input timing, and for the reach of heavy contact. The shared fixture builds a
 * WHITE-stage Augmenter of a chosen element, 400 blocks up, with 1000 mana. The whiff helper runs
 * identical checks for one strike ability per element: the cast succeeds without a target, charges
 * mana and cooldown, starts choreography, earns no core progress and refuses an instant repeat.
 * Barrage tests hold or release the input, tick for 28 ticks and compare mana at tick 29. Reach
 * tests put a target at 4 blocks and at 8 blocks.
 */
package dev.pritetra.devtools.gametest;

import com.mojang.authlib.GameProfile;

import dev.pritetra.magic.ability.AbilityCatalog;
import dev.pritetra.magic.ability.AbilityDefinition;
import dev.pritetra.magic.ability.AbilityEffects;
import dev.pritetra.magic.ability.AbilityService;
import dev.pritetra.magic.ability.AugmenterChoreography;
import dev.pritetra.magic.ability.BasicCombatService;
import dev.pritetra.magic.ability.UniversalAction;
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
import net.minecraft.world.entity.monster.Husk;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("pritetra")
@PrefixGameTestTemplate(false)
public final class StageFiveR3GameTests {
    /**
     * Same placement as a Conjurer fixture but 400 blocks up and as an Augmenter. The core stage
     * is set to WHITE before AbilityCatalog.refresh, then mana is raised to 1000 and refilled.
     */
    private static FakePlayer player(GameTestHelper h, Element e) {
        FakePlayer p = new FakePlayer(h.m_177100_(), new GameProfile(UUID.randomUUID(), "WhiffFixture"));
        BlockPos at = h.m_177449_(new BlockPos(1, 1, 1));
        p.m_6034_(at.m_123341_() + 0.5D, 400D, at.m_123343_() + 0.5D); p.m_6853_(true); p.m_146922_(0F); p.m_146926_(0F);
        CharacterCreationService.finish(p, Race.HUMAN, ClassPath.AUGMENTER, e, "Test", CosmeticData.defaults(), false);
        PRITETRAPlayerData d = PlayerDataService.require(p); d.setCoreStage(CoreStage.WHITE); d.mana().setMaximum(1000D); d.mana().refill(); AbilityCatalog.refresh(d);
        return p;
    }
    /**
     * The ability's unlock key is set before equipping it into slot 0, and the cast uses the
     * selected slot.
     */
    private static void whiff(GameTestHelper h, Element e, String id) {
        FakePlayer p = player(h, e); PRITETRAPlayerData d = PlayerDataService.require(p);
        AbilityDefinition a = AbilityCatalog.find(id).orElseThrow(); d.setUnlock(a.unlockKey(), true);
        // A null target within the ability's own range confirms that the cast below really has
        // nothing to hit.
        h.m_246336_(AbilityEffects.target(p, a.range()) == null, "Air fixture contains target");
        h.m_246336_(AbilityService.equip(p, 0, id), "Equip rejected");
        double mana = d.mana().current(); h.m_246336_(AbilityService.castSelected(p), "Targetless Augmenter rejected: " + id);
        // Even without a target, mana must drop below its value before the cast and the ability's
        // cooldown must be above 0.
        h.m_246336_(d.mana().current() < mana && AbilityService.cooldown(p, id) > 0, "Whiff bypassed resource/recovery");
        h.m_246336_(AugmenterChoreography.busy(p), "Whiff did not begin choreography");
        // Core progress must stay exactly 0, so casting at empty air cannot be used to raise the
        // core.
        h.m_246336_(d.coreProgress() == 0D, "Whiff farmed core progress");
        // A second cast straight after the first must be refused while recovery is running.
        h.m_246336_(!AbilityService.castSelected(p), "Duplicate input bypassed recovery"); AbilityService.clear(p); h.m_177412_();
    }
    @GameTest(template = "empty") public static void fireAugmenterWhiffs(GameTestHelper h) { whiff(h, Element.FIRE, "burning_strike"); }
    @GameTest(template = "empty") public static void waterAugmenterWhiffs(GameTestHelper h) { whiff(h, Element.WATER, "riptide_strike"); }
    @GameTest(template = "empty") public static void earthAugmenterWhiffs(GameTestHelper h) { whiff(h, Element.EARTH, "crushing_strike"); }
    @GameTest(template = "empty") public static void windAugmenterWhiffs(GameTestHelper h) { whiff(h, Element.WIND, "vacuum_strike"); }
    @GameTest(template = "empty") public static void legacyUniversalInputWhiffs(GameTestHelper h) {
        // The boolean overload of start must also succeed with no target in reach.
        FakePlayer p = player(h, Element.FIRE); h.m_246336_(BasicCombatService.start(p, false), "Legacy heavy input still needs target"); BasicCombatService.clear(p); h.m_177412_();
    }
    @GameTest(template = "empty") public static void barrageKeepaliveNeverDoubleSpends(GameTestHelper h) {
        // Mana is recorded after the first hold has started and paid. Thirty further holds with
        // true must each succeed and leave mana unchanged, so renewal only keeps the barrage
        // alive.
        FakePlayer p = player(h, Element.WATER); h.m_246336_(BasicCombatService.holdBarrage(p, true), "Barrage start failed");
        double mana = PlayerDataService.require(p).mana().current();
        for (int i = 0; i < 30; i++) h.m_246336_(BasicCombatService.holdBarrage(p, true), "Valid renewal rejected");
        h.m_246336_(PlayerDataService.require(p).mana().current() == mana, "Keepalive charged additional mana");
        BasicCombatService.clear(p); h.m_177412_();
    }
    /**
     * Releasing right after starting must leave the action active. After 28 ticks it must have
     * ended, with mana equal to the value read after release, so no second burst was paid.
     */
    @GameTest(template = "empty", timeoutTicks = 40) public static void barrageTapFinishesOneBurstThenStops(GameTestHelper h) {
        FakePlayer p = player(h, Element.FIRE); h.m_246336_(BasicCombatService.holdBarrage(p, true), "Barrage start failed");
        BasicCombatService.holdBarrage(p, false); h.m_246336_(BasicCombatService.active(p), "Tap cancelled punches before contact");
        double mana = PlayerDataService.require(p).mana().current();
        for (int i = 1; i <= 28; i++) { h.m_177306_(i, () -> BasicCombatService.tick(p)); }
        h.m_177306_(29L, () -> {
            h.m_246336_(!BasicCombatService.active(p), "Released input kept repeating");
            h.m_246336_(PlayerDataService.require(p).mana().current() == mana, "Release spawned another paid burst");
            BasicCombatService.clear(p); h.m_177412_();
        });
    }
    /**
     * Here the input is never released. At tick 29 the barrage is still active, and mana is
     * exactly one UniversalAction.BARRAGE.cost below the value read after the first start. With
     * cost c that is 1000 − c − c in total, the first c having already been paid before the
     * reading.
     */
    @GameTest(template = "empty", timeoutTicks = 40) public static void heldBarrageReinvestsManaPerBurst(GameTestHelper h) {
        FakePlayer p = player(h, Element.WIND); h.m_246336_(BasicCombatService.holdBarrage(p, true), "Barrage start failed");
        double mana = PlayerDataService.require(p).mana().current();
        for (int i = 1; i <= 28; i++) { h.m_177306_(i, () -> BasicCombatService.tick(p)); }
        h.m_177306_(29L, () -> {
            h.m_246336_(BasicCombatService.active(p), "Held action did not continue");
            h.m_246336_(PlayerDataService.require(p).mana().current() == mana - UniversalAction.BARRAGE.cost, "Next burst did not pay exactly once");
            BasicCombatService.clear(p); h.m_177412_();
        });
    }
    /**
     * The player is moved 20 blocks higher and a Husk is placed 4 blocks along +Z. The target
     * lookup at 4.2 must find that Husk before the heavy starts. Health below 20F at tick 11 shows
     * contact reaches 4 blocks, and a 15-tick timeout leaves room after the ten ticks.
     */
    @GameTest(template = "empty", timeoutTicks = 15) public static void heavyHitsAtFourBlocks(GameTestHelper h) {
        FakePlayer p = player(h, Element.FIRE); p.m_146884_(p.m_20182_().m_82520_(0D, 20D, 0D));
        Husk z = new Husk(EntityType.f_20458_, h.m_177100_()); z.m_21557_(true); z.m_20242_(true); z.m_146884_(p.m_20182_().m_82520_(0D, 0D, 4D)); h.m_177100_().m_7967_(z);
        h.m_246336_(AbilityEffects.target(p, 4.2D) == z, "Four-block fixture target missing");
        h.m_246336_(BasicCombatService.start(p, UniversalAction.HEAVY), "Heavy failed");
        for (int i = 1; i <= 10; i++) { h.m_177306_(i, () -> BasicCombatService.tick(p)); }
        h.m_177306_(11L, () -> { h.m_246336_(z.m_21223_() < 20F, "Four-block contact was missed"); BasicCombatService.clear(p); z.m_146870_(); h.m_177412_(); });
    }
    /**
     * The Husk sits 8 blocks away, so the lookup at 4.2 must find nothing. The heavy still starts,
     * and its health must remain 20F at tick 11, so contact does not reach past its range.
     */
    @GameTest(template = "empty", timeoutTicks = 15) public static void whiffCannotDamageDistantTarget(GameTestHelper h) {
        FakePlayer p = player(h, Element.EARTH); p.m_146884_(p.m_20182_().m_82520_(0D, 40D, 0D));
        Husk z = new Husk(EntityType.f_20458_, h.m_177100_()); z.m_21557_(true); z.m_20242_(true); z.m_146884_(p.m_20182_().m_82520_(0D, 0D, 8D)); h.m_177100_().m_7967_(z);
        h.m_246336_(AbilityEffects.target(p, 4.2D) == null, "Distant fixture unexpectedly in range");
        h.m_246336_(BasicCombatService.start(p, UniversalAction.HEAVY), "Whiff rejected");
        for (int i = 1; i <= 10; i++) { h.m_177306_(i, () -> BasicCombatService.tick(p)); }
        h.m_177306_(11L, () -> { h.m_246336_(z.m_21223_() == 20F, "Contact exceeded range"); BasicCombatService.clear(p); z.m_146870_(); h.m_177412_(); });
    }
    private StageFiveR3GameTests() { }
}
