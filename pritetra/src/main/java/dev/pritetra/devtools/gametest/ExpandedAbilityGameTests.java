/*
 * Runs one ability through a full cast in a GameTest world and checks what the cast left behind;
 * each test method only names an ability id and hands it to exercise. exercise chooses race,
 * affinity and class path from the deviant type resolved for the id, creates a fake character,
 * raises its core stage and mana, equips the ability and spawns a zombie target two blocks away.
 * It then casts the ability and checks mana spend, cooldown and one effect that depends on the
 * cast type or id, before removing everything it spawned. The order matters: all data changes come
 * before AbilityCatalog.refresh, and the mana and hp snapshots come right before the cast.
 */
package dev.pritetra.devtools.gametest;

import com.mojang.authlib.GameProfile;

import dev.pritetra.magic.ability.AbilityCatalog;
import dev.pritetra.magic.ability.AbilityDefinition;
import dev.pritetra.magic.ability.AbilityEffects;
import dev.pritetra.magic.ability.AbilityService;
import dev.pritetra.magic.ability.CastType;
import dev.pritetra.magic.ability.TechniqueRules;
import dev.pritetra.magic.deviant.DeviantEffects;
import dev.pritetra.magic.deviant.DeviantRules;
import dev.pritetra.magic.deviant.DeviantType;
import dev.pritetra.magic.pure.ManaReservoir;
import dev.pritetra.magic.pure.PureManaService;
import dev.pritetra.mana.affinity.Element;
import dev.pritetra.mana.core.CoreStage;
import dev.pritetra.player.classpath.ClassPath;
import dev.pritetra.player.cosmetic.CosmeticData;
import dev.pritetra.player.data.PlayerDataService;
import dev.pritetra.player.data.PRITETRAPlayerData;
import dev.pritetra.player.progression.CharacterCreationService;
import dev.pritetra.player.race.Race;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

/**
 * Tests are registered under the "pritetra" namespace, and with prefixing turned off each one
 * names the "empty" template directly rather than a class-prefixed one.
 */
@GameTestHolder("pritetra")
@PrefixGameTestTemplate(false)
public final class ExpandedAbilityGameTests {
    /**
     * Shared fixture for every test below. The id must be in AbilityCatalog, because orElseThrow
     * otherwise throws and the test fails before any world setup. The closing helper call is
     * reached only after every check has passed and the cleanup has run.
     */
    private static void exercise(GameTestHelper helper, String id) {
        AbilityDefinition ability = AbilityCatalog.find(id).orElseThrow();
        // A null type marks an ability with no deviant; the null flows into the race and affinity
        // choices and skips the deviant grant.
        DeviantType type = DeviantRules.type(id).orElse(null);
        // Nested ternary: PLANT gives ELF, MAGMA or IRON gives DWARF, and any other type, null
        // included, gives HUMAN. For example, an id that resolves to IRON builds a dwarf.
        Race race = type == DeviantType.PLANT ? Race.ELF : type == DeviantType.MAGMA || type == DeviantType.IRON
                ? Race.DWARF : Race.HUMAN;
        // Conditions are tested in order, so null or EMITTER gives PURE_MANA, LIGHTNING or MAGMA
        // gives FIRE, ICE or PLANT gives WATER, SOUND gives WIND, and every remaining type falls
        // through to EARTH. For example, MAGMA gives FIRE here and also gets EARTH as its
        // secondary element below.
        Element affinity = type == null || type == DeviantType.EMITTER ? Element.PURE_MANA
                : type == DeviantType.LIGHTNING || type == DeviantType.MAGMA ? Element.FIRE
                : type == DeviantType.ICE || type == DeviantType.PLANT ? Element.WATER
                : type == DeviantType.SOUND ? Element.WIND
                : Element.EARTH;
        // A random UUID gives every run its own player data, so state cannot leak between tests.
        FakePlayer player = new FakePlayer(helper.m_177100_(), new GameProfile(UUID.randomUUID(), "ExpandedFixture"));
        BlockPos spawn = helper.m_177449_(new BlockPos(1, 1, 1));
        // Centres the player horizontally on the fixture block at (1,1,1), with y fixed at 250.
        player.m_6034_(spawn.m_123341_() + 0.5, 250.0, spawn.m_123343_() + 0.5);
        player.m_6853_(true);
        player.m_146922_(0.0F);
        player.m_146926_(0.0F);
        // The class path follows from the affinity: PURE_MANA affinity gives the PURE_MANA path
        // and every deviant affinity gives CONJURER. finish must return true or the test stops
        // here.
        helper.m_246336_(CharacterCreationService.finish(player, race,
                affinity == Element.PURE_MANA ? ClassPath.PURE_MANA : ClassPath.CONJURER, affinity, "Test", CosmeticData.defaults(),
                false), "Creation rejected");
        PRITETRAPlayerData data = PlayerDataService.require(player);
        // Core stage, secondary element, deviant grant and mana are all set before
        // AbilityCatalog.refresh, so the refresh sees the finished character.
        data.setCoreStage(CoreStage.WHITE);
        // Only PLANT and MAGMA take EARTH as a secondary element, alongside the WATER or FIRE
        // primary chosen above.
        if (type == DeviantType.PLANT || type == DeviantType.MAGMA) {
            data.setSecondaryElement(Element.EARTH);
        }
        if (type != null) {
            // The deviant is granted by its enum constant name.
            data.grantDeviant(type.name());
        }
        // Maximum is raised before refill, so the pool starts full at 5000 and cost never blocks
        // the cast. The reservoir check below also compares against this exact 5000.
        data.mana().setMaximum(5_000.0);
        data.mana().refill();
        AbilityCatalog.refresh(data);
        // Equips into slot 0; the cast further down goes through castSelected rather than naming
        // the id again.
        helper.m_246336_(AbilityService.equip(player, 0, id), "Equip rejected: " + id);
        Zombie target = new Zombie(EntityType.f_20501_, helper.m_177100_());
        target.m_21557_(true);
        target.m_20242_(true);
        // The target sits at the player's position offset by (0, 0, 2), in range of the cast.
        target.m_146884_(player.m_20182_().m_82520_(0.0, 0.0, 2.0));
        helper.m_177100_().m_7967_(target);
        FakePlayer ally = null;
        // For mana_transfer the zombie is removed first, because at distance 2 it lies on the same
        // line as the ally placed at distance 3. The ally starts with 0 mana and must be the one
        // returned by PureManaService.ally within range 12.
        if (id.equals("mana_transfer")) {
            target.m_146870_();
            ally = new FakePlayer(helper.m_177100_(), new GameProfile(UUID.randomUUID(), "TransferFixture"));
            ally.m_146884_(player.m_20182_().m_82520_(0.0, 0.0, 3.0));
            PlayerDataService.require(ally).mana().set(0.0);
            helper.m_177100_().m_8834_(ally);
            helper.m_246336_(PureManaService.ally(player, 12.0) == ally, "Ally aim blocked");
        }
        // Emitter casts are checked by a rise in hp, so the value read back as hp is set to 10
        // first, before the snapshot, which leaves room for it to go up.
        if (type == DeviantType.EMITTER) {
            player.m_21153_(10.0F);
        }
        // Snapshots are taken after all setup, so only the cast itself can change them.
        double before = data.mana().current();
        float hp = player.m_21223_();
        helper.m_246336_(AbilityService.castSelected(player), "Executor rejected: " + id);
        // Requires at least the full cost to be spent, with 0.001 of slack for floating-point
        // rounding. Example: before 5000 and cost 40 means current must be at most 4960.001.
        // Spending more than the cost still passes.
        helper.m_246336_(data.mana().current() <= before - TechniqueRules.cost(ability, data) + 0.001,
                "Activation did not spend cost: " + id);
        helper.m_246336_(AbilityService.cooldown(player, id) > 0, "Missing cooldown: " + id);
        // Finds projectiles within the player's box grown by 2 whose m_19749_ is the player, so no
        // unrelated entity is counted. split_arrow must yield exactly 5; every shot found is
        // removed afterwards so none outlives the test.
        if (ability.castType() == CastType.PROJECTILE) {
            List<Projectile> shots = helper.m_177100_().m_6443_(Projectile.class,
                player.m_20191_().m_82400_(2.0), entity -> entity.m_19749_() == player);
            helper.m_246336_(!shots.isEmpty(), "No projectile: " + id);
            if (id.equals("split_arrow")) {
                helper.m_246336_(shots.size() == 5, "Split arrow count");
            }
            for (Projectile shot : shots) {
                shot.m_146870_();
            }
        } else if (ability.castType() == CastType.STATE || ability.castType() == CastType.CHANNEL) {
            // STATE and CHANNEL casts must leave the id among the player's active effect ids.
            helper.m_246336_(AbilityEffects.activeIds(player).contains(id), "No active state: " + id);
        } else if (id.equals("guardian_arrow")) {
            // Absorbing 10 must return 0, meaning the whole amount was taken by the shield.
            helper.m_246336_(PureManaService.absorb(player, 10.0F) == 0.0F, "Guardian did not shield");
        } else if (type == DeviantType.EMITTER && AbilityCatalog.index(id) != 3) {
            helper.m_246336_(player.m_21223_() > hp, "Healing had no effect: " + id);
        } else if (AbilityCatalog.index(id) == 3) {
            helper.m_246336_(DeviantEffects.fieldCount(player) > 0, "No field: " + id);
        }
        if (id.equals("mana_reservoir")) {
            // The maximum is compared exactly with the 5000 set above, so storing mana must not
            // change the maximum.
            helper.m_246336_(ManaReservoir.stored(data) > 0.0 && data.mana().maximum() == 5_000.0,
                    "Reservoir did not store or changed maximum");
        }
        // Cleanup runs only if every check passed, because a failed check stops the method first.
        AbilityService.clear(player);
        target.m_146870_();
        if (ally != null) {
            ally.m_146870_();
        }
        helper.m_177412_();
    }

    /**
     * Each test method carries the same name as the ability id it passes, so a failure report
     * points straight at the ability.
     */
    @GameTest(template = "empty")
    public static void mana_arrow(GameTestHelper helper) {
        exercise(helper, "mana_arrow");
    }

    @GameTest(template = "empty")
    public static void piercing_mana_arrow(GameTestHelper helper) {
        exercise(helper, "piercing_mana_arrow");
    }

    @GameTest(template = "empty")
    public static void split_arrow(GameTestHelper helper) {
        exercise(helper, "split_arrow");
    }

    @GameTest(template = "empty")
    public static void guardian_arrow(GameTestHelper helper) {
        exercise(helper, "guardian_arrow");
    }

    @GameTest(template = "empty")
    public static void guided_mana_shot(GameTestHelper helper) {
        exercise(helper, "guided_mana_shot");
    }

    @GameTest(template = "empty")
    public static void mana_construct(GameTestHelper helper) {
        exercise(helper, "mana_construct");
    }

    @GameTest(template = "empty")
    public static void construct_array(GameTestHelper helper) {
        exercise(helper, "construct_array");
    }

    @GameTest(template = "empty")
    public static void explosive_construct(GameTestHelper helper) {
        exercise(helper, "explosive_construct");
    }

    @GameTest(template = "empty")
    public static void mana_transfer(GameTestHelper helper) {
        exercise(helper, "mana_transfer");
    }

    @GameTest(template = "empty")
    public static void mana_reservoir(GameTestHelper helper) {
        exercise(helper, "mana_reservoir");
    }

    /**
     * The deviant_ ids go through the deviant setup path, but only when DeviantRules.type resolves
     * them; an id it does not resolve is built as a human pure-mana character.
     */
    @GameTest(template = "empty")
    public static void deviant_lightning_arc_bolt(GameTestHelper helper) {
        exercise(helper, "deviant_lightning_arc_bolt");
    }

    @GameTest(template = "empty")
    public static void deviant_lightning_thunder_step(GameTestHelper helper) {
        exercise(helper, "deviant_lightning_thunder_step");
    }

    @GameTest(template = "empty")
    public static void deviant_lightning_lightning_chain(GameTestHelper helper) {
        exercise(helper, "deviant_lightning_lightning_chain");
    }

    @GameTest(template = "empty")
    public static void deviant_lightning_storm_spear(GameTestHelper helper) {
        exercise(helper, "deviant_lightning_storm_spear");
    }

    @GameTest(template = "empty")
    public static void deviant_lightning_thunder_field(GameTestHelper helper) {
        exercise(helper, "deviant_lightning_thunder_field");
    }

    @GameTest(template = "empty")
    public static void deviant_lightning_heaven_splitter(GameTestHelper helper) {
        exercise(helper, "deviant_lightning_heaven_splitter");
    }

    @GameTest(template = "empty")
    public static void deviant_ice_ice_shard(GameTestHelper helper) {
        exercise(helper, "deviant_ice_ice_shard");
    }

    @GameTest(template = "empty")
    public static void deviant_ice_frost_guard(GameTestHelper helper) {
        exercise(helper, "deviant_ice_frost_guard");
    }

    @GameTest(template = "empty")
    public static void deviant_ice_glacial_lance(GameTestHelper helper) {
        exercise(helper, "deviant_ice_glacial_lance");
    }

    @GameTest(template = "empty")
    public static void deviant_ice_ice_prison(GameTestHelper helper) {
        exercise(helper, "deviant_ice_ice_prison");
    }

    @GameTest(template = "empty")
    public static void deviant_ice_frozen_field(GameTestHelper helper) {
        exercise(helper, "deviant_ice_frozen_field");
    }

    @GameTest(template = "empty")
    public static void deviant_ice_glacial_rupture(GameTestHelper helper) {
        exercise(helper, "deviant_ice_glacial_rupture");
    }

    @GameTest(template = "empty")
    public static void deviant_plant_vine_lash(GameTestHelper helper) {
        exercise(helper, "deviant_plant_vine_lash");
    }

    @GameTest(template = "empty")
    public static void deviant_plant_living_guard(GameTestHelper helper) {
        exercise(helper, "deviant_plant_living_guard");
    }

    @GameTest(template = "empty")
    public static void deviant_plant_root_snare(GameTestHelper helper) {
        exercise(helper, "deviant_plant_root_snare");
    }

    @GameTest(template = "empty")
    public static void deviant_plant_thorn_array(GameTestHelper helper) {
        exercise(helper, "deviant_plant_thorn_array");
    }

    @GameTest(template = "empty")
    public static void deviant_plant_verdant_field(GameTestHelper helper) {
        exercise(helper, "deviant_plant_verdant_field");
    }

    @GameTest(template = "empty")
    public static void deviant_plant_ancient_bloom(GameTestHelper helper) {
        exercise(helper, "deviant_plant_ancient_bloom");
    }

    @GameTest(template = "empty")
    public static void deviant_magma_magma_shot(GameTestHelper helper) {
        exercise(helper, "deviant_magma_magma_shot");
    }

    @GameTest(template = "empty")
    public static void deviant_magma_molten_coat(GameTestHelper helper) {
        exercise(helper, "deviant_magma_molten_coat");
    }

    @GameTest(template = "empty")
    public static void deviant_magma_lava_lance(GameTestHelper helper) {
        exercise(helper, "deviant_magma_lava_lance");
    }

    @GameTest(template = "empty")
    public static void deviant_magma_magma_pool(GameTestHelper helper) {
        exercise(helper, "deviant_magma_magma_pool");
    }

    @GameTest(template = "empty")
    public static void deviant_magma_volcanic_pillar(GameTestHelper helper) {
        exercise(helper, "deviant_magma_volcanic_pillar");
    }

    @GameTest(template = "empty")
    public static void deviant_magma_magma_eruption(GameTestHelper helper) {
        exercise(helper, "deviant_magma_magma_eruption");
    }

    @GameTest(template = "empty")
    public static void deviant_iron_iron_needle(GameTestHelper helper) {
        exercise(helper, "deviant_iron_iron_needle");
    }

    @GameTest(template = "empty")
    public static void deviant_iron_iron_guard(GameTestHelper helper) {
        exercise(helper, "deviant_iron_iron_guard");
    }

    @GameTest(template = "empty")
    public static void deviant_iron_metal_lance(GameTestHelper helper) {
        exercise(helper, "deviant_iron_metal_lance");
    }

    @GameTest(template = "empty")
    public static void deviant_iron_iron_prison(GameTestHelper helper) {
        exercise(helper, "deviant_iron_iron_prison");
    }

    @GameTest(template = "empty")
    public static void deviant_iron_iron_array(GameTestHelper helper) {
        exercise(helper, "deviant_iron_iron_array");
    }

    @GameTest(template = "empty")
    public static void deviant_iron_iron_cataclysm(GameTestHelper helper) {
        exercise(helper, "deviant_iron_iron_cataclysm");
    }

    @GameTest(template = "empty")
    public static void deviant_gravity_gravity_pulse(GameTestHelper helper) {
        exercise(helper, "deviant_gravity_gravity_pulse");
    }

    @GameTest(template = "empty")
    public static void deviant_gravity_gravity_mantle(GameTestHelper helper) {
        exercise(helper, "deviant_gravity_gravity_mantle");
    }

    @GameTest(template = "empty")
    public static void deviant_gravity_gravity_well(GameTestHelper helper) {
        exercise(helper, "deviant_gravity_gravity_well");
    }

    @GameTest(template = "empty")
    public static void deviant_gravity_crushing_field(GameTestHelper helper) {
        exercise(helper, "deviant_gravity_crushing_field");
    }

    @GameTest(template = "empty")
    public static void deviant_gravity_orbital_mass(GameTestHelper helper) {
        exercise(helper, "deviant_gravity_orbital_mass");
    }

    @GameTest(template = "empty")
    public static void deviant_gravity_singularity(GameTestHelper helper) {
        exercise(helper, "deviant_gravity_singularity");
    }

    @GameTest(template = "empty")
    public static void deviant_sound_sonic_shot(GameTestHelper helper) {
        exercise(helper, "deviant_sound_sonic_shot");
    }

    @GameTest(template = "empty")
    public static void deviant_sound_resonance_coat(GameTestHelper helper) {
        exercise(helper, "deviant_sound_resonance_coat");
    }

    @GameTest(template = "empty")
    public static void deviant_sound_sonic_beam(GameTestHelper helper) {
        exercise(helper, "deviant_sound_sonic_beam");
    }

    @GameTest(template = "empty")
    public static void deviant_sound_silence_field(GameTestHelper helper) {
        exercise(helper, "deviant_sound_silence_field");
    }

    @GameTest(template = "empty")
    public static void deviant_sound_resonant_burst(GameTestHelper helper) {
        exercise(helper, "deviant_sound_resonant_burst");
    }

    @GameTest(template = "empty")
    public static void deviant_sound_sonic_rupture(GameTestHelper helper) {
        exercise(helper, "deviant_sound_sonic_rupture");
    }

    /**
     * Emitter ids other than catalog index 3 must raise hp above the lowered value of 10 recorded
     * before the cast.
     */
    @GameTest(template = "empty")
    public static void deviant_emitter_healing_pulse(GameTestHelper helper) {
        exercise(helper, "deviant_emitter_healing_pulse");
    }

    @GameTest(template = "empty")
    public static void deviant_emitter_vital_guard(GameTestHelper helper) {
        exercise(helper, "deviant_emitter_vital_guard");
    }

    @GameTest(template = "empty")
    public static void deviant_emitter_restoration_beam(GameTestHelper helper) {
        exercise(helper, "deviant_emitter_restoration_beam");
    }

    @GameTest(template = "empty")
    public static void deviant_emitter_recovery_field(GameTestHelper helper) {
        exercise(helper, "deviant_emitter_recovery_field");
    }

    @GameTest(template = "empty")
    public static void deviant_emitter_purifying_pulse(GameTestHelper helper) {
        exercise(helper, "deviant_emitter_purifying_pulse");
    }

    @GameTest(template = "empty")
    public static void deviant_emitter_life_surge(GameTestHelper helper) {
        exercise(helper, "deviant_emitter_life_surge");
    }
}
