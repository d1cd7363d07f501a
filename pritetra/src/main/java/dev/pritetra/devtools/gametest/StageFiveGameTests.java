/*
 * Covers the later-stage systems through a shared fixture: toggled and charged techniques, the
 * pure-mana barrier, mana transfer, racial attributes and damage hooks, long-range sensing, the
 * mentor-training-trial unlock path, death cloning, leg reinforcement and the heal dev action.
 * Most tests build a player with the player helper, change one part of its data, call a service
 * and check the result, then clear that service's per-player state. A few tests also spawn
 * entities or blocks and remove them before they finish.
 */
package dev.pritetra.devtools.gametest;

import com.mojang.authlib.GameProfile;

import dev.pritetra.devtools.DevAction;
import dev.pritetra.devtools.DevActionService;
import dev.pritetra.devtools.DevPermissions;
import dev.pritetra.magic.ability.AbilityCatalog;
import dev.pritetra.magic.ability.AbilityEffects;
import dev.pritetra.magic.ability.AbilityService;
import dev.pritetra.magic.deviant.DeviantService;
import dev.pritetra.magic.deviant.DeviantType;
import dev.pritetra.magic.deviant.MentorType;
import dev.pritetra.magic.deviant.PremonitionService;
import dev.pritetra.magic.pure.ManaReservoir;
import dev.pritetra.magic.pure.PureManaService;
import dev.pritetra.mana.affinity.Element;
import dev.pritetra.mana.core.CorePowerService;
import dev.pritetra.mana.core.CoreRules;
import dev.pritetra.mana.core.CoreStage;
import dev.pritetra.network.s2c.PresencePacket;
import dev.pritetra.player.classpath.ClassPath;
import dev.pritetra.player.cosmetic.CosmeticData;
import dev.pritetra.player.data.PlayerDataEvents;
import dev.pritetra.player.data.PlayerDataService;
import dev.pritetra.player.data.PRITETRAPlayerData;
import dev.pritetra.player.progression.CharacterCreationService;
import dev.pritetra.player.progression.TrainingMode;
import dev.pritetra.player.race.Race;
import dev.pritetra.player.race.RacialEvents;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("pritetra")
@PrefixGameTestTemplate(false)
public final class StageFiveGameTests {
    /**
     * Builds a fully created character at the white core stage with a full mana pool. A pure-mana
     * element gets the pure-mana class path and any other element gets the conjurer path.
     */
    private static FakePlayer player(GameTestHelper h, Race race, Element element) {
        FakePlayer p = new FakePlayer(h.m_177100_(), new GameProfile(UUID.randomUUID(), "StageFiveFixture"));
        BlockPos at = h.m_177449_(new BlockPos(1, 40, 1));
        // The 0.5 offsets put the player at the centre of the block rather than on its corner.
        p.m_6034_(at.m_123341_() + 0.5d, at.m_123342_(), at.m_123343_() + 0.5d);
        p.m_6853_(true); p.m_146922_(0.0f); p.m_146926_(0.0f);
        CharacterCreationService.finish(p, race, element == Element.PURE_MANA ? ClassPath.PURE_MANA : ClassPath.CONJURER,
                element, "Test", CosmeticData.defaults(), false);
        PRITETRAPlayerData d = PlayerDataService.require(p);
        d.setCoreStage(CoreStage.WHITE);
        // Mana is reconciled with the new core stage before the refill, so the pool fills to the
        // stage's maximum and not to the one left over from creation.
        CoreRules.reconcileMana(d); d.mana().refill();
        return p;
    }

    /**
     * Spawns a zombie level with the player and offset blocks along the z axis, for tests that
     * need nearby living targets.
     */
    private static Zombie target(GameTestHelper h, FakePlayer p, int offset) {
        Zombie z = new Zombie(EntityType.f_20501_, h.m_177100_());
        z.m_21557_(true); z.m_20242_(true);
        z.m_6034_(p.m_20185_(), p.m_20186_(), p.m_20189_() + offset);
        h.m_177100_().m_7967_(z); return z;
    }

    @GameTest(template = "empty")
    public static void nativeStateCanBeCancelledDuringCooldown(GameTestHelper h) {
        FakePlayer p = player(h, Race.HUMAN, Element.FIRE);
        PRITETRAPlayerData d = PlayerDataService.require(p);
        // The class path is changed before the catalog refresh so that the augmenter's techniques,
        // including fire_reinforce, are available to equip.
        d.setClassPath(ClassPath.AUGMENTER); AbilityCatalog.refresh(d);
        AbilityService.equip(p, 0, "fire_reinforce");
        h.m_246336_(AbilityService.press(p), "Activation failed");
        h.m_246336_(AbilityService.cooldown(p, "fire_reinforce") > 0, "Missing CD");
        // Mana is recorded after activation so the check below isolates what the second press
        // costs.
        double mana = d.mana().current();
        // A press during cooldown must still end the active effect rather than being rejected.
        h.m_246336_(AbilityService.press(p) && !AbilityEffects.activeIds(p).contains("fire_reinforce"), "Cooldown prevented cancellation");
        h.m_246336_(d.mana().current() == mana, "Cancellation spent mana");
        AbilityService.clear(p); h.m_177412_();
    }

    @GameTest(template = "empty", timeoutTicks = 60)
    public static void chargedSlotSwapCannotReleaseDifferentTechnique(GameTestHelper h) {
        FakePlayer p = player(h, Race.HUMAN, Element.FIRE);
        PRITETRAPlayerData d = PlayerDataService.require(p); AbilityCatalog.refresh(d);
        AbilityService.equip(p, 0, "flame_meteor");
        // The first press starts flame_meteor and the mana reading follows it. Swapping slot 0 to
        // fireball must keep the pending charge from being released as the new technique.
        AbilityService.press(p); double before = d.mana().current(); AbilityService.equip(p, 0, "fireball");
        // Both the check and the cleanup sit inside the deferred callback, so they run only after
        // the scheduled wait and the test cannot succeed before then.
        h.m_177306_(42L, () -> { h.m_246336_(!AbilityService.release(p) && d.mana().current() == before, "Changed technique reused charge"); AbilityService.clear(p); h.m_177412_(); });
    }

    @GameTest(template = "empty")
    public static void shieldTracksHpAndBudget(GameTestHelper h) {
        // The black core stage is set before the barrier is created, since the expected shield HP
        // of 64 is checked right after.
        FakePlayer p = player(h, Race.HUMAN, Element.PURE_MANA); PlayerDataService.require(p).setCoreStage(CoreStage.BLACK);
        var b = PureManaService.barrier(p, p, p.m_20182_(), 22.0, 100);
        h.m_246336_(b.shieldHP() == 64.0f, "Shield HP missing");
        // Worked example: a 40 hit is fully absorbed and leaves 64 - 40 = 24 shield HP.
        h.m_246336_(PureManaService.absorb(p, 40.0f) == 0.0f && b.shieldHP() == 24.0f, "Shield failed first hit");
        // A 30 hit against 24 HP absorbs 24 and returns the 6 that passes through, leaving the
        // shield at 0.
        h.m_246336_(PureManaService.absorb(p, 30.0f) == 6.0f && b.shieldHP() == 0.0f, "Shield failed exhaustion");
        PureManaService.clear(p); h.m_177412_();
    }

    @GameTest(template = "empty")
    public static void transferConservesManaAndValidatesConsentAndRange(GameTestHelper h) {
        FakePlayer p = player(h, Race.HUMAN, Element.PURE_MANA);
        // Both players end up at this height, because the ally is moved to a point 3 blocks along
        // z from the source.
        p.m_6034_(p.m_20185_(), 250.0, p.m_20189_());
        FakePlayer ally = player(h, Race.ELF, Element.PURE_MANA);
        ally.m_146884_(p.m_20182_().m_82520_(0,0,3));
        // The target starts at 10 so it has room to receive the 40 being sent.
        PRITETRAPlayerData a = PlayerDataService.require(p), b = PlayerDataService.require(ally); b.mana().set(10.0);
        double initial = a.mana().current() + b.mana().current();
        // The failure message gathers every condition the transfer may depend on, so a rejection
        // shows which one failed.
        h.m_246336_(PureManaService.transfer(p, ally, 40.0) == 40.0,
                "Transfer rejected: consent=" + PureManaService.consenting(p, ally)
                + " alive=" + ally.m_6084_() + " spectator=" + ally.m_5833_()
                + " LOS=" + p.m_142582_(ally) + " distance=" + p.m_20280_(ally)
                + " mana=" + a.mana().current() + " target=" + b.mana().current() + "/" + b.mana().maximum());
        // The sum of both pools must match the starting total exactly: whatever leaves the source
        // arrives at the target.
        h.m_246336_(a.mana().current() + b.mana().current() == initial, "Mana duplicated");
        // Consent is read from the target's progression ledger, so clearing this flag must make
        // the transfer return 0.
        b.progressionLedger().m_128379_("allowManaSupport", false);
        h.m_246336_(PureManaService.transfer(p, ally, 40.0) == 0.0, "Consent ignored");
        // With consent restored, the only change is a distance of 20 blocks, so a 0 result shows
        // that the range check rejected it while 3 blocks passed.
        b.progressionLedger().m_128379_("allowManaSupport", true); ally.m_146884_(p.m_20182_().m_82520_(0,0,20));
        h.m_246336_(PureManaService.transfer(p, ally, 40.0) == 0.0, "Range ignored");
        h.m_177412_();
    }

    @GameTest(template = "empty")
    public static void racialAttributesAreIdempotentAndRemovedOnRaceChange(GameTestHelper h) {
        // Applying the racial traits ten times checks idempotence: the dwarf's max health must
        // still be exactly 25, not raised once per call.
        FakePlayer p = player(h, Race.DWARF, Element.EARTH); PlayerDataService.require(p).setCoreStage(CoreStage.BLACK); for (int i = 0; i < 10; i++) RacialEvents.apply(p);
        h.m_246336_(p.m_21233_() == 25.0f && p.m_21133_(Attributes.f_22278_) >= 0.65d, "Dwarf traits missing/duplicated");
        // Switching race and reapplying must remove the dwarf modifiers, leaving 20 max health,
        // the elf speed value of 0.15 and 0 in the attribute the dwarf had raised.
        PRITETRAPlayerData d = PlayerDataService.require(p); d.setRace(Race.ELF); for (int i = 0; i < 10; i++) RacialEvents.apply(p);
        h.m_246336_(p.m_21233_() == 20.0f && Math.abs(p.m_21133_(Attributes.f_22279_) - 0.15d) < 1.0E-6d && p.m_21133_(Attributes.f_22278_) == 0.0d, "Race change left modifiers");
        d.setRace(Race.ALACRYAN); RacialEvents.apply(p); h.m_246336_(p.m_21233_() == 25.0f && p.m_21230_() == 10, "Alacryan traits missing");
        // Racial traits must come from attributes and not from lasting effects, so the effect
        // collection has to be empty.
        h.m_246336_(p.m_21220_().isEmpty(), "Racial permanent potions found");
        h.m_177412_();
    }

    @GameTest(template = "empty")
    public static void racialFireImmunityAndWeaknessUseHooks(GameTestHelper h) {
        FakePlayer p = player(h, Race.PHOENIX, Element.FIRE);
        // The phoenix player's attack event must come back cancelled when the fire hook runs.
        LivingAttackEvent event = new LivingAttackEvent(p, p.m_269291_().m_269233_(), 4.0f);
        RacialEvents.fire(event); h.m_246336_(event.isCanceled(), "Lava immunity missing");
        PlayerDataService.require(p).setRace(Race.ELF);
        LivingHurtEvent hurt = new LivingHurtEvent(p, p.m_269291_().m_269387_(), 8.0f);
        // Worked example: the elf hurt hook raises 8 damage to 9, an extra eighth.
        RacialEvents.weakness(hurt); h.m_246336_(hurt.getAmount() == 9.0f, "Elf fire weakness missing");
        h.m_177412_();
    }

    @GameTest(template = "empty", timeoutTicks = 200)
    public static void sensingTraversesSolidWallAndFindsLongRangeTargets(GameTestHelper h) {
        FakePlayer p = player(h, Race.ELF, Element.PURE_MANA);
        p.m_6034_(p.m_20185_(), 200.0, p.m_20189_());
        PRITETRAPlayerData d = PlayerDataService.require(p); d.grantDeviant("PREMONITION");
        d.setSkillMastery("pritetra:premonition", 100.0);
        List<LivingEntity> targets = new ArrayList<>();
        // Six entity types are placed at 10, 30, 50, 80 and 120 blocks along z, with two at 120,
        // to test sensing near its far reach.
        var types = new EntityType<?>[]{EntityType.f_20501_, EntityType.f_20524_, EntityType.f_20558_, EntityType.f_20566_, EntityType.f_20557_, EntityType.f_20492_};
        int[] distances = {10, 30, 50, 80, 120, 120};
        for (int i = 0; i < types.length; i++) {
            LivingEntity e = (LivingEntity) types[i].m_20615_(h.m_177100_());
            e.m_146884_(p.m_20182_().m_82520_(0,0,distances[i])); e.m_20242_(true);
            if (e instanceof Mob mob) mob.m_21557_(true);
            ChunkPos chunk = new ChunkPos(e.m_20183_());
            // Each target's chunk is flagged here and unflagged during cleanup, so the distant
            // entities can be spawned and later removed.
            h.m_177100_().m_8602_(chunk.f_45578_, chunk.f_45579_, true);
            h.m_177100_().m_46865_(e.m_20183_());
            h.m_177100_().m_7967_(e); targets.add(e);
        }
        // Builds a wall 5 wide and 5 high across the z axis 5 blocks ahead of the player, between
        // it and every target.
        for (BlockPos at : BlockPos.m_121940_(p.m_20183_().m_7918_(-2, -1, 5), p.m_20183_().m_7918_(2, 3, 5)))
            h.m_177100_().m_46597_(at, Blocks.f_50069_.m_49966_());
        h.m_177361_(() -> {
            // Confirms first that the wall blocks sight of the nearest target, so a later
            // detection cannot come through open sight.
            h.m_246336_(!p.m_142582_(targets.get(0)), "Wall fixture not obstructing");
            PresencePacket scan = PremonitionService.scan(p);
            // Every spawned entity, matched by id, must appear in the scan result.
            for (LivingEntity e : targets) h.m_246336_(scan.entities().stream().anyMatch(s -> s.entityId() == e.m_19879_()), "Not sensed through wall: " + e.m_6095_());
            // Cleanup removes each target and reverses the chunk flag set during setup.
            for (LivingEntity e : targets) { ChunkPos chunk = new ChunkPos(e.m_20183_()); e.m_146870_(); h.m_177100_().m_8602_(chunk.f_45578_, chunk.f_45579_, false); }
            PremonitionService.clear(p);
        });
    }

    @GameTest(template = "empty")
    public static void sensingDrainsHealthAndStopsBeforeCritical(GameTestHelper h) {
        FakePlayer p = player(h, Race.ELF, Element.PURE_MANA); PRITETRAPlayerData d = PlayerDataService.require(p);
        d.grantDeviant("PREMONITION"); h.m_246336_(PremonitionService.start(p), "Premonition unavailable");
        // Mana and health are read before the tick so the check can show which resource the tick
        // used.
        p.f_19797_ = 20; double mana = d.mana().current(); float hp = p.m_21223_();
        // One tick must lower health while leaving mana exactly unchanged.
        PremonitionService.tick(p); h.m_246336_(p.m_21223_() < hp && d.mana().current() == mana, "Wrong Premonition resource");
        // At 4.01 health the next tick must end the ability instead of draining the player to
        // death.
        p.m_21153_(4.01f); PremonitionService.tick(p);
        h.m_246336_(!PremonitionService.active(p) && p.m_21223_() > 0.0f, "Premonition killed user");
        PremonitionService.clear(p); h.m_177412_();
    }

    @GameTest(template = "empty")
    public static void pureElfMentorTrainingAndTrialAreRealUnlockGates(GameTestHelper h) {
        FakePlayer p = player(h, Race.ELF, Element.PURE_MANA); PlayerDataService.require(p); DeviantType type = DeviantType.PREMONITION;
        // The unlock gate is tested in order: no mentor, then mentor and course without the trial,
        // then the trial, and only then a successful unlock.
        h.m_246336_(!DeviantService.unlock(p, type), "Unlocked without mentor");
        DeviantService.consult(p, MentorType.SEER_SPECIALIST);
        h.m_246336_(DeviantService.train(p, type), "Course unavailable");
        // Ten control exercises are done, yet unlock must still fail because the trial is not yet
        // done.
        for (int i = 0; i < 10; i++) DeviantService.exercise(p, TrainingMode.CONTROL);
        h.m_246336_(!DeviantService.unlock(p, type), "Trial skipped");
        h.m_246336_(DeviantService.beginTrial(p, type), "Trial unavailable");
        // Three zombies at 10, 15 and 20 blocks give the sensing trial targets to confirm.
        Zombie a = target(h, p, 10), b = target(h, p, 15), c = target(h, p, 20);
        h.m_246336_(DeviantService.confirmSenseTrial(p), "Contextual sensing trial failed");
        h.m_246336_(DeviantService.unlock(p, type), "Completed unlock failed");
        // An elemental deviant type must still be refused for a pure-mana player after the
        // premonition unlock.
        h.m_246336_(!DeviantService.unlock(p, DeviantType.LIGHTNING), "Pure elemental Deviant accepted");
        a.m_146870_(); b.m_146870_(); c.m_146870_(); DeviantService.clear(p); h.m_177412_();
    }

    @GameTest(template = "empty")
    public static void phaseFiveDeathClonePreservesAllPersistentSystems(GameTestHelper h) {
        FakePlayer p = player(h, Race.ELF, Element.PURE_MANA); PRITETRAPlayerData d = PlayerDataService.require(p);
        // Sets state in several stored parts of the data (deviant, mentor, ledger fatigue,
        // mastery, wheel slot and reservoir) so the serialized comparison covers all of them.
        d.grantDeviant("PREMONITION"); d.setMentor(MentorType.SEER_SPECIALIST.name(), true);
        d.progressionLedger().m_128347_("trainingFatigue", 37.0);
        d.setSkillMastery("pritetra:premonition", 80.0);
        d.setAbilitySlot(5, "premonition"); d.setSelectedAbilitySlot(5);
        ManaReservoir.deposit(d, 30L);
        FakePlayer clone = new FakePlayer(h.m_177100_(), new GameProfile(UUID.randomUUID(), "Respawn5"));
        p.invalidateCaps(); PlayerDataEvents.clone(new PlayerEvent.Clone(clone, p, true));
        PRITETRAPlayerData copied = PlayerDataService.require(clone);
        // The full serialized data of the clone must equal the original's, not only the fields set
        // above.
        h.m_246336_(copied.serializeNBT().equals(d.serializeNBT()), "Death lost phase5 data");
        // Applying racial traits four times to the clone must not stack modifiers, so speed must
        // equal 0.15 scaled by the core profile's movement factor.
        for (int i = 0; i < 4; i++) RacialEvents.apply(clone);
        h.m_246336_(Math.abs(clone.m_21133_(Attributes.f_22279_) - 0.15d * CorePowerService.profile(copied).movement()) < 1.0E-6d, "Clone duplicated attributes");
        h.m_177412_();
    }

    @GameTest(template = "empty")
    public static void pureLegReinforcementUsesAttributeAndCleansUp(GameTestHelper h) {
        FakePlayer p = player(h, Race.HUMAN, Element.PURE_MANA);
        PRITETRAPlayerData d = PlayerDataService.require(p);
        // Level 2 of pure reinforcement selects the leg form; the level 3 case below is refused
        // because no item is held.
        d.progressionLedger().m_128405_("pureReinforcement", 2);
        double before = p.m_21133_(Attributes.f_22279_);
        h.m_246336_(PureManaService.nativeReinforcement(p), "Native shaping failed");
        // Worked example: the first call turns the modifier on, and speed must become 1.18 times
        // the value read before.
        h.m_246336_(Math.abs(p.m_21133_(Attributes.f_22279_) - before * 1.18d) < 1.0E-6d, "Leg modifier missing");
        // A second call toggles the modifier off, still returns true, and restores the original
        // speed exactly.
        h.m_246336_(PureManaService.nativeReinforcement(p) && p.m_21133_(Attributes.f_22279_) == before, "Leg modifier remained");
        d.progressionLedger().m_128405_("pureReinforcement", 3);
        h.m_246336_(!PureManaService.nativeReinforcement(p), "Empty hand reinforced");
        h.m_177412_();
    }

    @GameTest(template = "empty")
    public static void deadDevHealCannotBlockVanillaRespawn(GameTestHelper h) {
        FakePlayer p = new FakePlayer(h.m_177100_(), new GameProfile(UUID.randomUUID(), "DeadOperatorFixture")) {
            // Grants operator-level permissions to this fixture
            @Override
            public boolean m_20310_(int level) {
                return level <= 4;
            }
        };
        // The permission check must pass first so that the failure below comes from the dead state
        // and not from missing rights.
        h.m_246336_(DevPermissions.allowed(p), "Operator setup failed");
        p.m_21153_(0.0F);
        // Healing a player at 0 health must be refused and leave health at 0, so the normal
        // respawn flow still applies.
        h.m_246336_(!DevActionService.execute(p, DevAction.HEAL, "")
                && p.m_21223_() == 0.0F,
                "Heal changed dead player health and blocked respawn");
        h.m_177412_();
    }
}
