/*
 * Runs one live cast for each elemental technique and checks that it spends mana, starts a
 * cooldown and produces the effect its cast type promises. Each annotated test method passes its
 * own id to the shared cast routine. That routine builds a fake player with a finished character,
 * a large refilled mana pool and the technique equipped in slot 0. It then places a zombie two
 * blocks along z, casts, and verifies. Augmenter strikes are checked only after thirteen scheduled
 * ticks, because their damage lands once the choreography ticks have run; every other technique is
 * verified in the same call.
 */
package dev.pritetra.devtools.gametest;

import com.mojang.authlib.GameProfile;

import dev.pritetra.entity.projectile.MagicBolt;
import dev.pritetra.magic.ability.AbilityCatalog;
import dev.pritetra.magic.ability.AbilityDefinition;
import dev.pritetra.magic.ability.AbilityEffects;
import dev.pritetra.magic.ability.AbilityService;
import dev.pritetra.magic.ability.AugmenterChoreography;
import dev.pritetra.magic.ability.CastType;
import dev.pritetra.magic.ability.TechniqueRules;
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
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

/** Live-cast tests for each elemental technique. */
@GameTestHolder("pritetra")
@PrefixGameTestTemplate(false)
public final class ElementalAbilityGameTests {
    /**
     * Builds the whole fixture for one technique id and asserts its cost, cooldown and effect. The
     * id must exist in the catalog, or orElseThrow aborts the test before any setup. Setup runs in
     * a fixed order: character creation comes first, then the data lookup, then the stage and mana
     * changes, then the catalog refresh and finally equip.
     */
    private static void cast(GameTestHelper helper, String id) {
        AbilityDefinition ability = AbilityCatalog.find(id).orElseThrow();
        // A random UUID gives each run its own profile, and the player is created in the same
        // level that later hosts the zombie and the bolts.
        FakePlayer player = new FakePlayer(helper.m_177100_(), new GameProfile(UUID.randomUUID(), "ElementFixture"));
        // Converts the fixed relative position (1, 8, 1) into an absolute one, and the next call
        // centres the player on that block by adding .5 to x and z.
        BlockPos start = helper.m_177449_(new BlockPos(1, 8, 1));
        player.m_6034_(start.m_123341_() + .5, start.m_123342_(), start.m_123343_() + .5);
        player.m_6853_(true);
        player.m_146922_(0);
        player.m_146926_(0);
        // Creates the character with the technique's own path and element, so the fixture matches
        // the technique under test; the name, race and cosmetics are fixed fixture values.
        CharacterCreationService.finish(player, Race.HUMAN, ability.path(), ability.element(), "Test", CosmeticData.defaults(), false);
        PRITETRAPlayerData data = PlayerDataService.require(player);
        // Raises the core stage to WHITE and gives a 5000 maximum that is then filled, so the
        // later cost check has a full, known starting pool.
        data.setCoreStage(CoreStage.WHITE);
        data.mana().setMaximum(5000.0);
        data.mana().refill();
        AbilityCatalog.refresh(data);
        // Slot 0 is the same slot that the cast call reads. If equip returns false, the test fails
        // with the id in its message.
        helper.m_246336_(AbilityService.equip(player, 0, id), "Equip failed: " + id);
        // Only techniques that need a weapon get an item in the main hand; all others cast
        // empty-handed.
        if (ability.weaponRequired()) player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42383_));
        Zombie target = new Zombie(EntityType.f_20501_, helper.m_177100_());
        target.m_21557_(true);
        target.m_20242_(true);
        // Puts the zombie at the player's x and y but 2.0 further along z, which is the spot the
        // target check below expects to find it.
        target.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_() + 2.0);
        helper.m_177100_().m_7967_(target);
        // Confirms before casting that the targeting helper, given the technique's range, returns
        // exactly this zombie. This way a blocked line shows up as a fixture failure rather than
        // as a failure of the technique itself.
        helper.m_246336_(AbilityEffects.target(player, ability.range()) == target, "Target fixture obstructed: " + id);
        // These baselines are taken before the cast: current mana, the target's health, and the
        // number of MagicBolt entities in the region around the player. The cost, damage and
        // projectile checks compare against them.
        double before = data.mana().current();
        float health = target.m_21223_();
        int boltCount = helper.m_177100_().m_45976_(MagicBolt.class, player.m_20191_().m_82400_(2.0)).size();
        helper.m_246336_(AbilityService.cast(player, 0), "Cast failed: " + id);
        // Mana spent must match TechniqueRules.cost for this ability and data within 0.001. For
        // example, with 5000 before the cast and a cost of 40, current mana must lie between
        // 4959.999 and 4960.001.
        helper.m_246336_(Math.abs(data.mana().current() - (before - TechniqueRules.cost(ability, data))) < .001, "Cost wrong: " + id);
        // A positive cooldown for the id shows that the cast was registered under that id.
        helper.m_246336_(AbilityService.cooldown(player, id) > 0, "No cooldown: " + id);
        // Augmenter strikes land after a windup driven by the choreography ticks.
        boolean deferred = ability.path() == ClassPath.AUGMENTER && (ability.castType() == CastType.MELEE_ENHANCEMENT || ability.castType() == CastType.INSTANT || ability.castType() == CastType.AREA);
        // A deferred strike must leave the target unhurt right after the cast.
        // AugmenterChoreography.tick is then scheduled once at each delay from 1 to 12, and
        // verification is put off to delay 13 so that it follows the last tick.
        if (deferred) {
            helper.m_246336_(target.m_21223_() == health, "Damage arrived before windup: " + id);
            for (int i = 1; i <= 12; i++) helper.m_177306_(i, () -> AugmenterChoreography.tick(player));
        }
        // Holds every check plus the cleanup in one body, so it can run at once or be scheduled
        // for later without duplicating the code.
        java.lang.Runnable verify = () -> {
            switch (ability.castType()) {
                // STATE and CHANNEL pass when the id is among the player's active ability ids.
                case STATE, CHANNEL -> helper.m_246336_(AbilityEffects.activeIds(player).contains(id), "No sustained state: " + id);
                // DASH is judged on the m_82556_ value of the player's m_20184_ being greater than
                // .5.
                case DASH -> helper.m_246336_(player.m_20184_().m_82556_() > .5, "No mobility: " + id);
                // PROJECTILE passes only if the same region now holds more bolts than the baseline
                // count, so bolts that were already there are not taken as new.
                case PROJECTILE -> helper.m_246336_(helper.m_177100_().m_45976_(MagicBolt.class, player.m_20191_().m_82400_(2.0)).size() > boltCount, "No projectile: " + id);
                // MELEE_ENHANCEMENT and INSTANT need the zombie's health to be below its value
                // from before the cast.
                case MELEE_ENHANCEMENT, INSTANT -> helper.m_246336_(target.m_21223_() < health, "No melee damage: " + id);
                case AREA -> {
                    // AREA techniques at catalog index 3, or augmenter techniques at index 8 or
                    // above, count as bursts and are judged by damage; every other AREA technique
                    // must leave at least one field. For example, an augmenter at index 9 needs
                    // damage, while a non-augmenter at index 9 needs a field.
                    boolean burst = AbilityCatalog.index(id) == 3 || (ability.path() == ClassPath.AUGMENTER && AbilityCatalog.index(id) >= 8);
                    helper.m_246336_(burst ? target.m_21223_() < health : AbilityEffects.fieldCount(player) > 0, "No area effect: " + id);
                }
                // Any other cast type gets no effect check but still goes through the cleanup
                // below.
                default -> {
                }
            }
            // Cleanup clears the player's abilities and calls m_146870_ on the zombie and on each
            // bolt whose m_19749_ is this player, so nothing from this cast stays in the level. It
            // only runs if every check above passed.
            AbilityService.clear(player);
            target.m_146870_();
            helper.m_177100_().m_45976_(MagicBolt.class, player.m_20191_().m_82400_(2.0)).stream()
                    .filter(bolt -> bolt.m_19749_() == player)
                    .forEach(MagicBolt::m_146870_);
            helper.m_177412_();
        };
        // Tick 13 is the first delay after the last choreography tick at 12; casts that are not
        // deferred verify immediately.
        if (deferred) helper.m_177306_(13L, verify);
        else verify.run();
    }

    /**
     * Each test uses the empty template and passes an id equal to its method name. Adding a
     * technique means adding a line here with an id the catalog can find.
     */
    @GameTest(template = "empty") public static void fire_reinforce(GameTestHelper h) { cast(h,"fire_reinforce"); }
    @GameTest(template = "empty") public static void burning_strike(GameTestHelper h) { cast(h,"burning_strike"); }
    @GameTest(template = "empty") public static void flame_step(GameTestHelper h) { cast(h,"flame_step"); }
    @GameTest(template = "empty") public static void burning_blade(GameTestHelper h) { cast(h,"burning_blade"); }
    @GameTest(template = "empty") public static void explosive_strike(GameTestHelper h) { cast(h,"explosive_strike"); }
    @GameTest(template = "empty") public static void flame_guard(GameTestHelper h) { cast(h,"flame_guard"); }
    @GameTest(template = "empty") public static void crimson_rush(GameTestHelper h) { cast(h,"crimson_rush"); }
    @GameTest(template = "empty") public static void infernal_coat(GameTestHelper h) { cast(h,"infernal_coat"); }
    @GameTest(template = "empty") public static void volcanic_impact(GameTestHelper h) { cast(h,"volcanic_impact"); }
    @GameTest(template = "empty") public static void phoenix_break(GameTestHelper h) { cast(h,"phoenix_break"); }
    @GameTest(template = "empty") public static void fireball(GameTestHelper h) { cast(h,"fireball"); }
    @GameTest(template = "empty") public static void fire_lance(GameTestHelper h) { cast(h,"fire_lance"); }
    @GameTest(template = "empty") public static void flame_wall(GameTestHelper h) { cast(h,"flame_wall"); }
    @GameTest(template = "empty") public static void ember_burst(GameTestHelper h) { cast(h,"ember_burst"); }
    @GameTest(template = "empty") public static void fire_barrage(GameTestHelper h) { cast(h,"fire_barrage"); }
    @GameTest(template = "empty") public static void fire_serpent(GameTestHelper h) { cast(h,"fire_serpent"); }
    @GameTest(template = "empty") public static void blazing_pillar(GameTestHelper h) { cast(h,"blazing_pillar"); }
    @GameTest(template = "empty") public static void inferno(GameTestHelper h) { cast(h,"inferno"); }
    @GameTest(template = "empty") public static void flame_meteor(GameTestHelper h) { cast(h,"flame_meteor"); }
    @GameTest(template = "empty") public static void crimson_inferno(GameTestHelper h) { cast(h,"crimson_inferno"); }
    @GameTest(template = "empty") public static void water_mantle(GameTestHelper h) { cast(h,"water_mantle"); }
    @GameTest(template = "empty") public static void water_strike(GameTestHelper h) { cast(h,"water_strike"); }
    @GameTest(template = "empty") public static void water_step(GameTestHelper h) { cast(h,"water_step"); }
    @GameTest(template = "empty") public static void tidal_blade(GameTestHelper h) { cast(h,"tidal_blade"); }
    @GameTest(template = "empty") public static void flow_guard(GameTestHelper h) { cast(h,"flow_guard"); }
    @GameTest(template = "empty") public static void riptide_strike(GameTestHelper h) { cast(h,"riptide_strike"); }
    @GameTest(template = "empty") public static void current_rush(GameTestHelper h) { cast(h,"current_rush"); }
    @GameTest(template = "empty") public static void pressure_coat(GameTestHelper h) { cast(h,"pressure_coat"); }
    @GameTest(template = "empty") public static void tidal_impact(GameTestHelper h) { cast(h,"tidal_impact"); }
    @GameTest(template = "empty") public static void abyssal_break(GameTestHelper h) { cast(h,"abyssal_break"); }
    @GameTest(template = "empty") public static void water_bolt(GameTestHelper h) { cast(h,"water_bolt"); }
    @GameTest(template = "empty") public static void pressure_jet(GameTestHelper h) { cast(h,"pressure_jet"); }
    @GameTest(template = "empty") public static void water_wall(GameTestHelper h) { cast(h,"water_wall"); }
    @GameTest(template = "empty") public static void tidal_burst(GameTestHelper h) { cast(h,"tidal_burst"); }
    @GameTest(template = "empty") public static void aqua_barrage(GameTestHelper h) { cast(h,"aqua_barrage"); }
    @GameTest(template = "empty") public static void water_serpent(GameTestHelper h) { cast(h,"water_serpent"); }
    @GameTest(template = "empty") public static void geyser(GameTestHelper h) { cast(h,"geyser"); }
    @GameTest(template = "empty") public static void water_field(GameTestHelper h) { cast(h,"water_field"); }
    @GameTest(template = "empty") public static void great_wave(GameTestHelper h) { cast(h,"great_wave"); }
    @GameTest(template = "empty") public static void abyssal_deluge(GameTestHelper h) { cast(h,"abyssal_deluge"); }
    @GameTest(template = "empty") public static void earth_mantle(GameTestHelper h) { cast(h,"earth_mantle"); }
    @GameTest(template = "empty") public static void earth_strike(GameTestHelper h) { cast(h,"earth_strike"); }
    @GameTest(template = "empty") public static void ground_step(GameTestHelper h) { cast(h,"ground_step"); }
    @GameTest(template = "empty") public static void stone_blade(GameTestHelper h) { cast(h,"stone_blade"); }
    @GameTest(template = "empty") public static void earth_guard(GameTestHelper h) { cast(h,"earth_guard"); }
    @GameTest(template = "empty") public static void crushing_strike(GameTestHelper h) { cast(h,"crushing_strike"); }
    @GameTest(template = "empty") public static void bedrock_rush(GameTestHelper h) { cast(h,"bedrock_rush"); }
    @GameTest(template = "empty") public static void granite_coat(GameTestHelper h) { cast(h,"granite_coat"); }
    @GameTest(template = "empty") public static void seismic_impact(GameTestHelper h) { cast(h,"seismic_impact"); }
    @GameTest(template = "empty") public static void titan_break(GameTestHelper h) { cast(h,"titan_break"); }
    @GameTest(template = "empty") public static void earth_bolt(GameTestHelper h) { cast(h,"earth_bolt"); }
    @GameTest(template = "empty") public static void earth_spike(GameTestHelper h) { cast(h,"earth_spike"); }
    @GameTest(template = "empty") public static void stone_wall(GameTestHelper h) { cast(h,"stone_wall"); }
    @GameTest(template = "empty") public static void ground_burst(GameTestHelper h) { cast(h,"ground_burst"); }
    @GameTest(template = "empty") public static void rock_barrage(GameTestHelper h) { cast(h,"rock_barrage"); }
    @GameTest(template = "empty") public static void stone_pillar(GameTestHelper h) { cast(h,"stone_pillar"); }
    @GameTest(template = "empty") public static void earth_prison(GameTestHelper h) { cast(h,"earth_prison"); }
    @GameTest(template = "empty") public static void earth_field(GameTestHelper h) { cast(h,"earth_field"); }
    @GameTest(template = "empty") public static void boulder_crash(GameTestHelper h) { cast(h,"boulder_crash"); }
    @GameTest(template = "empty") public static void earthen_catastrophe(GameTestHelper h) { cast(h,"earthen_catastrophe"); }
    @GameTest(template = "empty") public static void wind_mantle(GameTestHelper h) { cast(h,"wind_mantle"); }
    @GameTest(template = "empty") public static void gale_fist(GameTestHelper h) { cast(h,"gale_fist"); }
    @GameTest(template = "empty") public static void wind_step(GameTestHelper h) { cast(h,"wind_step"); }
    @GameTest(template = "empty") public static void air_blade_coat(GameTestHelper h) { cast(h,"air_blade_coat"); }
    @GameTest(template = "empty") public static void gale_guard(GameTestHelper h) { cast(h,"gale_guard"); }
    @GameTest(template = "empty") public static void vacuum_strike(GameTestHelper h) { cast(h,"vacuum_strike"); }
    @GameTest(template = "empty") public static void tempest_rush(GameTestHelper h) { cast(h,"tempest_rush"); }
    @GameTest(template = "empty") public static void cyclone_coat(GameTestHelper h) { cast(h,"cyclone_coat"); }
    @GameTest(template = "empty") public static void tempest_impact(GameTestHelper h) { cast(h,"tempest_impact"); }
    @GameTest(template = "empty") public static void sky_break(GameTestHelper h) { cast(h,"sky_break"); }
    @GameTest(template = "empty") public static void wind_bolt(GameTestHelper h) { cast(h,"wind_bolt"); }
    @GameTest(template = "empty") public static void wind_blade(GameTestHelper h) { cast(h,"wind_blade"); }
    @GameTest(template = "empty") public static void wind_wall(GameTestHelper h) { cast(h,"wind_wall"); }
    @GameTest(template = "empty") public static void vacuum_burst(GameTestHelper h) { cast(h,"vacuum_burst"); }
    @GameTest(template = "empty") public static void air_barrage(GameTestHelper h) { cast(h,"air_barrage"); }
    @GameTest(template = "empty") public static void cyclone(GameTestHelper h) { cast(h,"cyclone"); }
    @GameTest(template = "empty") public static void tornado_pillar(GameTestHelper h) { cast(h,"tornado_pillar"); }
    @GameTest(template = "empty") public static void wind_field(GameTestHelper h) { cast(h,"wind_field"); }
    @GameTest(template = "empty") public static void great_tornado(GameTestHelper h) { cast(h,"great_tornado"); }
    /**
     * The last entry of the wind set; like every entry above, it is checked by the same cast-type
     * rules in cast.
     */
    @GameTest(template = "empty") public static void skyfall_tempest(GameTestHelper h) { cast(h,"skyfall_tempest"); }
}
