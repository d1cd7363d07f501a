/*
 * Runs server-side game tests for the stage-six rune, core and pure-mana systems. A generator
 * builds one test per spellform definition, and fixed tests cover core scaling, death cloning,
 * damage hooks, rune restrictions, altar templates, a debug tick on an invalidated player and
 * pure-mana constructs. Most tests start from player(), which builds an Alacryan fire character at
 * the WHITE core with full mana. Each test then changes that player's data record, calls the
 * services under test and checks each result with a condition and a failure message. Spellform
 * fixtures move to their own distant chunk and toggle a flag on that chunk on at setup and off at
 * cleanup.
 */
package dev.pritetra.devtools.gametest;

import com.mojang.authlib.GameProfile;

import dev.pritetra.alacrya.rune.AlacryanRole;
import dev.pritetra.alacrya.rune.RuneData;
import dev.pritetra.alacrya.rune.RuneOrigin;
import dev.pritetra.alacrya.rune.RuneTier;
import dev.pritetra.alacrya.spellform.SpellformDefinition;
import dev.pritetra.config.StageSixData;
import dev.pritetra.magic.ability.AbilityEffects;
import dev.pritetra.magic.ability.AbilityService;
import dev.pritetra.magic.ability.TechniqueRules;
import dev.pritetra.magic.pure.PureManaService;
import dev.pritetra.mana.affinity.Element;
import dev.pritetra.mana.core.CoreStage;
import dev.pritetra.player.classpath.ClassPath;
import dev.pritetra.player.data.PlayerDataEvents;
import dev.pritetra.player.data.PlayerDataService;
import dev.pritetra.player.data.PRITETRAPlayerData;
import dev.pritetra.player.race.Race;
import dev.pritetra.player.race.RacialEvents;
import dev.pritetra.player.race.RacialRules;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestGenerator;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.gametest.framework.TestFunction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

/**
 * With the prefix template set to false, template names such as "empty" and "pritetra:empty" are
 * used as written instead of being prefixed with the class name.
 */
@GameTestHolder("pritetra")
@PrefixGameTestTemplate(false)
public final class StageSixGameTests {
    /**
     * Each call uses a random UUID, so no two fixtures share a player data record, even within one
     * test.
     */
    private static FakePlayer player(GameTestHelper h) {
        FakePlayer p = new FakePlayer(h.m_177100_(),
                new GameProfile(UUID.randomUUID(), "RuneFixture"));
        BlockPos at = h.m_177449_(new BlockPos(1, 1, 1));
        // X and Z get 0.5 added to stand at the centre of the template's (1,1,1) block, while Y is
        // an absolute 250 rather than relative to the template.
        p.m_6034_(at.m_123341_() + 0.5D, 250.0D, at.m_123343_() + 0.5D);
        p.m_6853_(true);
        p.m_146922_(0.0F);
        p.m_146926_(0.0F);
        PRITETRAPlayerData d = PlayerDataService.require(p);
        d.setRace(Race.ALACRYAN);
        d.setClassPath(ClassPath.ALACRYAN);
        d.setPrimaryElement(Element.FIRE);
        d.setCharacterSetupComplete(true);
        d.setCoreStage(CoreStage.WHITE);
        // Racial attributes are applied only after race, class path, element and core stage are
        // set, so they match that setup.
        RacialEvents.apply(p);
        // Mana is refilled last so callers start from a full pool and can measure exact costs.
        d.mana().refill();
        return p;
    }

    /**
     * Returns one test per entry of StageSixData.forms(), named "stage6." plus the form id, in
     * batch stage6, with a 100-tick limit, no setup ticks and required set. Each lambda captures
     * its own form.
     */
    @GameTestGenerator
    public static Collection<TestFunction> spellforms() {
        ArrayList<TestFunction> tests = new ArrayList<>();
        for (SpellformDefinition form : StageSixData.forms()) {
            tests.add(new TestFunction("stage6", "stage6." + form.id(),
                    "pritetra:empty", 100, 0L, true, h -> exercise(h, form)));
        }
        return tests;
    }

    /**
     * Equips one spellform as a rune in slot 0, casts it at a 1000-health zombie two blocks away,
     * then checks the mana cost, cooldown, rune mastery and the effect for the form's type before
     * cleaning up.
     */
    private static void exercise(GameTestHelper h, SpellformDefinition form) {
        FakePlayer p = player(h);
        // Each spellform gets its own distant spot so parallel fixtures do not interfere
        int fixtureIndex = new ArrayList<>(StageSixData.forms()).indexOf(form);
        p.m_6034_(256.5D + fixtureIndex * 64D, 250.0D, 256.5D);
        net.minecraft.world.level.ChunkPos fixtureChunk = new net.minecraft.world.level.ChunkPos(p.m_20183_());
        h.m_177100_().m_8602_(fixtureChunk.f_45578_, fixtureChunk.f_45579_, true);
        h.m_177100_().m_46865_(p.m_20183_());
        PRITETRAPlayerData d = PlayerDataService.require(p);
        // The player's rune role is set to the form's role so the role check during casting
        // passes.
        d.runeProgress().role(form.role());
        RuneData rune = new RuneData(UUID.randomUUID(), form.id(), form.tier(), form.role(),
                0.0F, 1, false, 0L, RuneOrigin.DEVELOPER, "fixture", Set.of());
        // The && short-circuits, so equip is only attempted when add succeeded, and either failing
        // fails the test.
        h.m_246336_(d.runeProgress().add(rune) && d.runeProgress().equip(rune.runeId()),
                "Owned rune not equipped");
        // The catalog is refreshed after equipping so the slot equip below can find the rune's
        // spellform.
        dev.pritetra.magic.ability.AbilityCatalog.refresh(d);
        h.m_246336_(AbilityService.equip(p, 0, form.id()),
                "Owned spellform cannot enter six-slot loadout");
        // Max health and health are both raised to 1000 so the cast cannot kill the target before
        // its health drop is read.
        Zombie target = new Zombie(EntityType.f_20501_, h.m_177100_());
        target.m_21051_(Attributes.f_22276_).m_22100_(1000.0D);
        target.m_21153_(1000.0F);
        target.m_21557_(true);
        target.m_20242_(true);
        // The target sits 2 blocks along +Z at the player's height, inside the 4-block search box
        // used below.
        target.m_146884_(p.m_20182_().m_82520_(0.0D, 0.0D, 2.0D));
        h.m_177100_().m_46865_(target.m_20183_());
        h.m_246336_(h.m_177100_().m_7967_(target), "Target fixture refused");
        // The first check acts as the wait condition for the sequence, and the block below runs
        // only once the target shows up among living entities within 4 blocks of the player's box.
        h.m_177425_().m_177552_(() -> h.m_246336_(h.m_177100_()
                .m_45976_(net.minecraft.world.entity.LivingEntity.class,
                        p.m_20191_().m_82400_(4.0D)).contains(target),
                "Awaiting loaded entity section")).m_177562_(() -> {
            // Mana and target health are captured before pressing so the cost and the damage can
            // be measured afterwards.
            double mana = d.mana().current();
            float hp = target.m_21223_();
            var ability = form.ability();
            // The cost is computed from the same data before the cast. With 100 mana and a cost of
            // 12, the check below expects 88 within 0.001.
            double cost = TechniqueRules.cost(ability, d);
            // For debuffs, target acquisition along the player's view is checked first, with the
            // ray, direction, box and entity count in the message so a miss can be told apart from
            // a failed cast.
            if (form.type() == SpellformDefinition.Type.DEBUFF) {
                h.m_246336_(AbilityEffects.target(p, form.range()) == target,
                        "Debuff fixture not acquired: " + form.id() + " ray " + p.m_146892_()
                                + " direction " + p.m_20154_() + " target " + target.m_20191_()
                                + " visible entities " + h.m_177100_().m_45976_(
                                        net.minecraft.world.entity.LivingEntity.class,
                                        p.m_20191_().m_82400_(4.0D)).size());
            }
            h.m_246336_(AbilityService.press(p), "Spellform rejected: " + form.id());
            h.m_246336_(Math.abs(d.mana().current() - (mana - cost)) < 0.001D,
                    "Incorrect server mana cost");
            h.m_246336_(AbilityService.cooldown(p, form.id()) > 0, "No cooldown");
            h.m_246336_(d.runeProgress().get(rune.runeId()).orElseThrow().mastery() > 0.0F,
                    "Rune mastery not recorded");
            // Checks the effect for each type. PROJECTILE, DASH and DEBUFF have their own checks,
            // and every other type, BARRIER included, must appear among the player's active
            // spellform ids.
            switch (form.type()) {
                case PROJECTILE -> {
                    var shots = h.m_177100_().m_6443_(
                            net.minecraft.world.entity.projectile.Projectile.class,
                            p.m_20191_().m_82400_(2.0D), e -> e.m_19749_() == p);
                    h.m_246336_(!shots.isEmpty(), "No replicated projectile");
                    // Projectiles owned by the player are removed so they cannot hit anything
                    // after the test.
                    shots.forEach(net.minecraft.world.entity.Entity::m_146870_);
                }
                // The player's velocity measure after the cast must exceed 1.0 to count as a dash.
                case DASH -> h.m_246336_(p.m_20184_().m_165925_() > 1.0D, "No rune dash");
                case DEBUFF -> {
                    h.m_246336_(target.m_21023_(
                            net.minecraft.world.effect.MobEffects.f_19613_),
                            "No weakening effect: " + form.id());
                    h.m_246336_(target.m_21223_() < hp,
                            "No debuff damage: " + form.id() + " health "
                                    + target.m_21223_() + " before " + hp);
                }
                default -> h.m_246336_(dev.pritetra.alacrya.spellform.SpellformEffects
                        .activeIds(p).contains(form.id()), "No active spellform simulation");
            }
            if (form.type() == SpellformDefinition.Type.BARRIER) {
                // A barrier must take the whole 10 points, leaving 0.
                h.m_246336_(dev.pritetra.alacrya.spellform.SpellformEffects.absorb(p, 10) == 0,
                        "Shield role did not absorb damage");
            }
            // Abilities, the target and the chunk flag are cleared so later tests in the same
            // level start clean.
            dev.pritetra.magic.ability.AbilityService.clear(p);
            target.m_146870_();
            h.m_177100_().m_8602_(fixtureChunk.f_45578_, fixtureChunk.f_45579_, false);
        }).m_177543_();
    }

    /**
     * Walks through every core stage in enum order and requires max health, physical power, mana
     * capacity and pure-mana barrier durability to rise strictly at each step. Max health must
     * also equal 25 times the stage's health factor, so a factor of 2.0 must give exactly 50.0.
     */
    @GameTest(template = "empty")
    public static void coreAttributesDoNotDuplicateAndScaleEveryStage(GameTestHelper h) {
        FakePlayer p = player(h);
        PRITETRAPlayerData d = PlayerDataService.require(p);
        // All baselines start at zero, so the first stage only needs positive values.
        double hp = 0.0D; double damage = 0.0D; double mana = 0.0D; double barrier = 0.0D;
        for (CoreStage stage : CoreStage.values()) {
            d.setCoreStage(stage);
            // Repeated application must not stack modifiers
            for (int i = 0; i < 8; i++) RacialEvents.apply(p);
            double current = p.m_21233_();
            double physical = dev.pritetra.mana.core.CorePowerService.physical(d);
            double capacity = d.mana().maximum();
            h.m_246336_(current > hp && physical > damage && capacity > mana,
                    "Core did not increase character power: " + stage);
            h.m_246336_(Math.abs(current - 25.0D * StageSixData.core(stage).health()) < 0.001D,
                    "Core or racial health modifier duplicated");
            // The player briefly becomes a human pure-mana user to measure a barrier at this
            // stage, then switches back. The next iteration's repeated apply restores Alacryan
            // attributes.
            d.setRace(Race.HUMAN);
            d.setClassPath(ClassPath.PURE_MANA);
            d.setPrimaryElement(Element.PURE_MANA);
            RacialEvents.apply(p);
            var shield = PureManaService.barrier(p, p, p.m_20182_(), 20.0D, 100);
            h.m_246336_(shield.shieldHP() > barrier, "Barrier durability did not scale");
            barrier = shield.shieldHP();
            PureManaService.clear(p);
            d.setRace(Race.ALACRYAN);
            d.setPrimaryElement(Element.FIRE);
            d.setClassPath(ClassPath.ALACRYAN);
            // This stage's values become the floor the next stage must exceed.
            hp = current; damage = physical; mana = capacity;
        }
        h.m_177412_();
    }

    /**
     * Checks that a death clone copies all rune data and that repeated racial application on the
     * clone does not stack modifiers.
     */
    @GameTest(template = "empty")
    public static void runeDeathCloneAndMultipleAttributeRestores(GameTestHelper h) {
        FakePlayer p = player(h);
        PRITETRAPlayerData d = PlayerDataService.require(p);
        // The fixed seed 886 and tick 10 make the generated REGALIA rune the same on each run.
        RuneData r = dev.pritetra.alacrya.bestowment.BestowmentGenerator
                .generate(d, 886L, 10L, RuneTier.REGALIA);
        d.runeProgress().complete(r, 10L);
        d.runeProgress().equip(r.runeId());
        dev.pritetra.magic.ability.AbilityCatalog.refresh(d);
        dev.pritetra.magic.ability.AbilityService.equip(p, 5, r.spellformId());
        d.setSelectedAbilitySlot(5);
        // Mastery 44 and slot 5 are non-default values, so the NBT comparison shows they survived
        // the clone.
        d.runeProgress().mastery(r.runeId(), 44.0F);
        FakePlayer clone = new FakePlayer(h.m_177100_(),
                new GameProfile(UUID.randomUUID(), "RuneRespawn"));
        // The original's capabilities are invalidated before the clone event, which is built with
        // wasDeath true, so the copy must still reach the old player's data.
        p.invalidateCaps();
        PlayerDataEvents.clone(new PlayerEvent.Clone(clone, p, true));
        PRITETRAPlayerData copy = PlayerDataService.require(clone);
        h.m_246336_(copy.serializeNBT().equals(d.serializeNBT()),
                "Death clone lost Rune data");
        for (int i = 0; i < 8; i++) RacialEvents.apply(clone);
        // Expected max health is (20 + race bonus) × core health factor. A bonus of 5 with factor
        // 1.0 gives 25.0. The other attribute must stay at exactly 10.0 after eight applications.
        h.m_246336_(Math.abs(clone.m_21233_() - (20.0D + RacialRules.healthBonus(copy.race()))
                * StageSixData.core(copy.coreStage()).health()) < 0.001D
                && clone.m_21133_(Attributes.f_22284_) == 10.0D,
                "Respawn modifiers duplicated");
        h.m_177412_();
    }

    /**
     * Measures real health loss on a cow at each core stage from a 4-point melee hit, a fireball
     * and burning_strike, and requires all three to rise strictly from stage to stage.
     */
    @GameTest(template = "empty")
    public static void corePowerMeasuresRealDamageHooks(GameTestHelper h) {
        FakePlayer p = player(h);
        PRITETRAPlayerData d = PlayerDataService.require(p);
        d.setRace(Race.HUMAN);
        d.setClassPath(ClassPath.CONJURER);
        d.setPrimaryElement(Element.FIRE);
        net.minecraft.world.entity.animal.Cow target = new net.minecraft.world.entity.animal.Cow(
                net.minecraft.world.entity.EntityType.f_20557_, h.m_177100_());
        target.m_21557_(true);
        target.m_20242_(true);
        target.m_21051_(Attributes.f_22276_).m_22100_(1000.0D);
        target.m_21153_(1000.0F);
        target.m_146884_(p.m_20182_().m_82520_(0.0D, 0.0D, 2.0D));
        h.m_177100_().m_7967_(target);

        // Baselines start at zero, so the first stage only needs some damage from each source.
        double previousPhysical = 0.0D; double previousSpell = 0.0D;
        double previousAugmenter = 0.0D;
        for (CoreStage stage : CoreStage.values()) {
            d.setCoreStage(stage);
            RacialEvents.apply(p);

            // Health is reset to 1000 each stage so health loss is measured from the same starting
            // point.
            target.m_21153_(1000.0F);
            float before = target.m_21223_();
            // Reset invulnerability frames so every hit lands
            target.f_19802_ = 0;
            // A 4.0 hit from a player-sourced damage source goes through the game's damage path,
            // so core power must act through real damage hooks.
            target.m_6469_(p.m_269291_().m_269075_(p), 4.0F);
            double physical = before - target.m_21223_();

            // orElseThrow fails the test if the catalog has no ability with this id.
            var conj = dev.pritetra.magic.ability.AbilityCatalog.find("fireball").orElseThrow();
            before = target.m_21223_();
            target.f_19802_ = 0;
            dev.pritetra.magic.ability.AbilityEffects.damage(p, target, conj,
                    dev.pritetra.magic.ability.AbilityEffects.scaled(p, conj));
            double spell = before - target.m_21223_();
            target.m_20095_();

            var aug = dev.pritetra.magic.ability.AbilityCatalog.find("burning_strike")
                    .orElseThrow();
            before = target.m_21223_();
            target.f_19802_ = 0;
            dev.pritetra.magic.ability.AbilityEffects.damage(p, target, aug,
                    dev.pritetra.magic.ability.AbilityEffects.scaled(p, aug));
            double augmenter = before - target.m_21223_();
            target.m_20095_();

            h.m_246336_(physical > previousPhysical && spell > previousSpell
                    && augmenter > previousAugmenter,
                    "Core did not increase measured damage: " + stage);
            // Each stage's numbers are logged so scaling can be read from the server log.
            dev.pritetra.PRITETRAMod.LOGGER.info(
                    "[PRITETRA QA] Core {} HP {} Mana {} physical {} spell {} augmenter {}",
                    stage, p.m_21233_(), d.mana().maximum(), physical, spell, augmenter);
            previousPhysical = physical; previousSpell = spell;
            previousAugmenter = augmenter;
        }
        target.m_146870_();
        h.m_177412_();
    }

    /**
     * Checks three rejections in order: equipping an owned but unequipped rune, casting with the
     * shield role, and casting as a human. It also checks that the equipped rune is accepted.
     */
    @GameTest(template = "empty")
    public static void runeRestrictionsRejectWrongRaceRoleAndUnequipped(GameTestHelper h) {
        FakePlayer p = player(h);
        PRITETRAPlayerData d = PlayerDataService.require(p);
        RuneData r = dev.pritetra.alacrya.bestowment.BestowmentGenerator
                .generate(d, 711L, 10L, RuneTier.MARK);
        d.runeProgress().complete(r, 10L);
        dev.pritetra.magic.ability.AbilityCatalog.refresh(d);
        h.m_246336_(!dev.pritetra.magic.ability.AbilityService.equip(p, 0, r.spellformId()),
                "Unequipped Rune castable");
        d.runeProgress().equip(r.runeId());
        dev.pritetra.magic.ability.AbilityCatalog.refresh(d);
        h.m_246336_(dev.pritetra.magic.ability.AbilityService.equip(p, 0, r.spellformId()),
                "Owned Rune rejected");
        // After the accepted equip, only the role changes, so a refusal here comes from the role
        // check.
        d.runeProgress().role(AlacryanRole.SHIELD);
        h.m_246336_(!dev.pritetra.magic.ability.AbilityService.castSelected(p),
                "Wrong role accepted");
        // The role is set back to STRIKER before the race changes, so the last refusal comes from
        // the race check alone.
        d.runeProgress().role(AlacryanRole.STRIKER);
        d.setRace(Race.HUMAN);
        h.m_246336_(!dev.pritetra.magic.ability.AbilityService.castSelected(p),
                "Wrong race accepted");
        h.m_177412_();
    }

    /**
     * Loads the chamber template, places an altar to check its block entity type, and confirms
     * that layout settings keep each of the four rotations.
     */
    @GameTest(template = "empty")
    public static void altarTemplateRotationKeepsWorkingBlockEntity(GameTestHelper h) {
        net.minecraft.world.level.levelgen.structure.templatesystem
                .StructureTemplateManager manager = h.m_177100_().m_215082_();
        net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate template =
                manager.m_230359_(dev.pritetra.structure.vault.VaultLayout.template("chamber"));
        // A first size component of 39 shows the real chamber template loaded, since an absent one
        // would not have it.
        h.m_246336_(template.m_163801_().m_123341_() == 39, "Real chamber template missing");
        BlockPos altar = h.m_177449_(new BlockPos(1, 1, 1));
        h.m_177100_().m_46597_(altar, dev.pritetra.structure.vault.VaultRegistries.ALTAR
                .get().m_49966_());
        h.m_246336_(h.m_177100_().m_7702_(altar)
                instanceof dev.pritetra.alacrya.bestowment.BestowmentAltarEntity,
                "Altar block entity absent");
        for (net.minecraft.world.level.block.Rotation r : net.minecraft.world.level.block
                .Rotation.values()) {
            net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings settings =
                    dev.pritetra.structure.vault.VaultLayout.settings(r);
            h.m_246336_(settings.m_74404_() == r, "Template rotation lost");
        }
        h.m_177412_();
    }

    /**
     * Calls the vault debug tick handler for an operator-level player with zero health and
     * invalidated capabilities. The test passes only if the handler returns without throwing.
     */
    @GameTest(template = "empty")
    public static void aoeDebugIgnoresDeadInvalidatedCapability(GameTestHelper h) {
        class InvalidatedOperator extends net.minecraftforge.common.util.FakePlayer {
            InvalidatedOperator(ServerLevel serverLevel, GameProfile profile) {
                super(serverLevel, profile);
            }

            // Grants operator permission levels up to 4
            @Override
            public boolean m_20310_(int level) {
                return level <= 4;
            }
        }
        InvalidatedOperator p = new InvalidatedOperator(h.m_177100_(),
                new GameProfile(UUID.randomUUID(), "InvalidatedOperator"));
        p.f_19797_ = 10;
        p.m_21153_(0.0F);
        p.invalidateCaps();
        dev.pritetra.structure.vault.VaultEvents.debug(
                new net.minecraftforge.event.TickEvent.PlayerTickEvent(
                        net.minecraftforge.event.TickEvent.Phase.END, p));
        h.m_177412_();
    }

    /**
     * Checks pure-mana constructs. With pureConstruct at 1, the construct absorbs damage until
     * stopped. With it at 0, stopping the construct leaves a separately cast barrier absorbing.
     */
    @GameTest(template = "empty")
    public static void shieldConstructStopsItsBarrierButPreservesGuardian(GameTestHelper h) {
        FakePlayer p = player(h);
        PRITETRAPlayerData d = PlayerDataService.require(p);
        d.setRace(Race.HUMAN);
        d.setClassPath(ClassPath.PURE_MANA);
        d.setPrimaryElement(Element.PURE_MANA);
        RacialEvents.apply(p);
        // Ledger value 1 selects the construct variant that the messages below call the shield.
        d.progressionLedger().m_128405_("pureConstruct", 1);
        dev.pritetra.magic.pure.PureManaService.execute(p,
                dev.pritetra.magic.ability.AbilityCatalog.find("mana_construct").orElseThrow());
        h.m_246336_(dev.pritetra.magic.pure.PureManaService.absorb(p, 4.0F) == 0.0F,
                "Shield construct did not protect");
        h.m_246336_(dev.pritetra.magic.pure.PureManaService.stop(p, "mana_construct"),
                "Shield toggle did not stop");
        // Once stopped, absorb returns the whole 4.0, so nothing is protecting the player any
        // more.
        h.m_246336_(dev.pritetra.magic.pure.PureManaService.absorb(p, 4.0F) == 4.0F,
                "Stopped shield still absorbs");
        d.progressionLedger().m_128405_("pureConstruct", 0);
        dev.pritetra.magic.pure.PureManaService.execute(p,
                dev.pritetra.magic.ability.AbilityCatalog.find("mana_construct").orElseThrow());
        // The barrier is cast after the construct, so the absorb below tests whether stopping the
        // construct leaves it alone.
        dev.pritetra.magic.pure.PureManaService.barrier(p, p, p.m_20182_(), 20.0D, 100);
        h.m_246336_(dev.pritetra.magic.pure.PureManaService.stop(p, "mana_construct"),
                "Blade toggle did not stop");
        h.m_246336_(dev.pritetra.magic.pure.PureManaService.absorb(p, 4.0F) == 0.0F,
                "Independent Guardian removed with Blade");
        // Clearing removes the remaining barrier so no protection outlives the test.
        dev.pritetra.magic.pure.PureManaService.clear(p);
        h.m_177412_();
    }

    /**
     * Only static test methods are used, so the class is never instantiated.
     */
    private StageSixGameTests() {}
}
