/*
 * Game tests for combat and the systems around it. They cover creation validation, ability casting
 * and loadout rules, sustained and channelled effects, damage credit against a zombie, beast core
 * absorption, cosmetic edits and death clones, developer action permissions, and ticking after
 * capabilities are invalidated. All tests but the creation one start from the player helper, which
 * makes a HUMAN FIRE character of the requested class at RED_DARK with a filled loadout. Tests act
 * through the ability, effect and creation services and judge results by return values, data
 * fields, zombie health or whole-NBT comparisons. Several end with AbilityService.clear for the
 * player.
 */
package dev.pritetra.devtools.gametest;

import com.mojang.authlib.GameProfile;

import dev.pritetra.beast.core.BeastCoreData;
import dev.pritetra.beast.core.BeastCoreItem;
import dev.pritetra.devtools.DevAction;
import dev.pritetra.devtools.DevActionService;
import dev.pritetra.magic.ability.AbilityCatalog;
import dev.pritetra.magic.ability.AbilityDefinition;
import dev.pritetra.magic.ability.AbilityEffects;
import dev.pritetra.magic.ability.AbilityService;
import dev.pritetra.magic.ability.AugmenterChoreography;
import dev.pritetra.magic.ability.CombatEvents;
import dev.pritetra.mana.affinity.Element;
import dev.pritetra.mana.core.CoreStage;
import dev.pritetra.player.classpath.ClassPath;
import dev.pritetra.player.cosmetic.CosmeticData;
import dev.pritetra.player.data.PlayerDataEvents;
import dev.pritetra.player.data.PlayerDataService;
import dev.pritetra.player.data.PRITETRAPlayerData;
import dev.pritetra.player.progression.CharacterCreationService;
import dev.pritetra.player.progression.PlayerProgressionEvents;
import dev.pritetra.player.race.Race;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("pritetra")
@PrefixGameTestTemplate(false)
public final class CombatFoundationGameTests {
    /**
     * Places the fake player offset by .5 on the first and third coordinates from the converted
     * (1, 1, 1) position. It then runs creation and raises the stage to RED_DARK. Only after that
     * does it call initializeLoadout, so the loadout is built from data already at RED_DARK.
     */
    private static FakePlayer player(GameTestHelper helper, ClassPath path) {
        FakePlayer player = new FakePlayer(helper.m_177100_(), new GameProfile(UUID.randomUUID(), "CombatFixture"));
        BlockPos pos = helper.m_177449_(new BlockPos(1, 1, 1));
        player.m_6034_(pos.m_123341_() + .5, pos.m_123342_(), pos.m_123343_() + .5);
        player.m_6853_(true);
        player.m_146922_(0);
        player.m_146926_(0);
        // The return value of finish is not checked here; creation outcomes are tested separately
        // in completeCreationRejectsInvalidAndRepeatedChoices.
        CharacterCreationService.finish(player, Race.HUMAN, path, Element.FIRE, "Ari", CosmeticData.defaults(), false);
        PlayerDataService.require(player).setCoreStage(CoreStage.RED_DARK);
        AbilityCatalog.initializeLoadout(PlayerDataService.require(player));
        return player;
    }

    @GameTest(template = "empty")
    public static void completeCreationRejectsInvalidAndRepeatedChoices(GameTestHelper helper) {
        FakePlayer player = new FakePlayer(helper.m_177100_(), new GameProfile(UUID.randomUUID(), "CreationFixture"));
        PRITETRAPlayerData data = PlayerDataService.require(player);
        CompoundTag before = data.serializeNBT();
        // ELF with FIRE is expected to be refused, and the snapshot taken before shows that the
        // refusal left every serialized field unchanged.
        helper.m_246336_(!CharacterCreationService.finish(
                player, Race.ELF, ClassPath.CONJURER, Element.FIRE, "Ari", CosmeticData.defaults(), false
        ), "Invalid racial affinity accepted");
        helper.m_246336_(before.equals(data.serializeNBT()), "Rejected creation changed data");
        // PHOENIX with AUGMENTER and FIRE is the accepted case. The later HUMAN CONJURER call with
        // the false flag must then fail because creation is already complete.
        helper.m_246336_(CharacterCreationService.finish(
                player, Race.PHOENIX, ClassPath.AUGMENTER, Element.FIRE, "Ari", CosmeticData.defaults(), false
        ), "Valid creation failed");
        helper.m_246336_(!CharacterCreationService.finish(
                player, Race.HUMAN, ClassPath.CONJURER, Element.FIRE, "Ari", CosmeticData.defaults(), false
        ), "Reroll bypass accepted");
        // Slot 0 is expected empty straight after creation. This differs from the helper's
        // fixture, where initializeLoadout runs at RED_DARK and slot 0 casts successfully for both
        // classes tested.
        helper.m_246336_(data.cosmetics().enabled() && data.abilitySlot(0).isEmpty(),
                "Appearance/loadout not initialized");
        helper.m_177412_();
    }

    @GameTest(template = "empty")
    public static void castCostsManaAndCooldownCannotBeBypassed(GameTestHelper helper) {
        FakePlayer player = player(helper, ClassPath.CONJURER);
        PRITETRAPlayerData data = PlayerDataService.require(player);
        helper.m_246336_(AbilityService.cast(player, 0), "Fireball rejected");
        helper.m_246336_(Math.abs(data.mana().current() - data.mana().maximum() * 116 / 125) < 1.0E-6d, "Cost incorrect");
        helper.m_246336_(AbilityService.cooldown(player, "fireball") > 0, "Cooldown missing");
        // The snapshot is taken after the first cast, so the comparison isolates the refused
        // second cast.
        CompoundTag before = data.serializeNBT();
        helper.m_246336_(!AbilityService.cast(player, 0), "Cooldown bypassed");
        helper.m_246336_(before.equals(data.serializeNBT()), "Denied cast spent mana");
        // Nothing is spawned to hit here, so a cast into empty space must leave core progress at
        // 0.
        helper.m_246336_(data.coreProgress() == 0, "Air cast farmed progress");
        AbilityService.clear(player);
        helper.m_177412_();
    }

    @GameTest(template = "empty")
    public static void wrongClassAndElementCannotBeEquipped(GameTestHelper helper) {
        FakePlayer player = player(helper, ClassPath.CONJURER);
        helper.m_246336_(!AbilityService.equip(player, 0, "burning_strike"), "Cross-class allowed");
        helper.m_246336_(!AbilityService.equip(player, 0, "water_bolt"), "Wrong affinity allowed");
        helper.m_246336_(!AbilityService.equip(player, 6, "fireball"), "Invalid slot allowed");
        helper.m_246336_(!AbilityService.equip(player, 0, "inferno"), "Core gate bypassed");
        helper.m_246336_(AbilityService.equip(player, 4, "fire_lance"), "Valid loadout rejected");
        helper.m_177412_();
    }

    @GameTest(template = "empty")
    public static void reinforcementDrainsAndStopsWithoutMana(GameTestHelper helper) {
        FakePlayer player = player(helper, ClassPath.AUGMENTER);
        PRITETRAPlayerData data = PlayerDataService.require(player);
        helper.m_246336_(AbilityService.cast(player, 0), "State rejected");
        helper.m_246336_(AbilityEffects.activeIds(player).contains("fire_reinforce"), "State missing");
        // Setting mana straight to 0 avoids waiting for the drain, leaving the next effect tick
        // nothing to spend.
        data.mana().set(0);
        helper.m_177361_(() -> {
            AbilityEffects.tick(player);
            helper.m_246336_(!AbilityEffects.activeIds(player).contains("fire_reinforce"),
                    "Empty mana did not end state");
            AbilityService.clear(player);
        });
    }

    @GameTest(template = "empty")
    public static void realEnemyDamageAwardsMasteryAndCore(GameTestHelper helper) {
        FakePlayer player = player(helper, ClassPath.CONJURER);
        Zombie zombie = new Zombie(EntityType.f_20501_, helper.m_177100_());
        zombie.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_() + 2);
        zombie.m_21557_(true);
        helper.m_177100_().m_7967_(zombie);
        AbilityDefinition ability = AbilityCatalog.find("fireball").orElseThrow();
        float before = zombie.m_21223_();
        AbilityEffects.damage(player, zombie, ability, 6);
        PRITETRAPlayerData data = PlayerDataService.require(player);
        helper.m_246336_(zombie.m_21223_() < before, "Server damage missing");
        // Mastery is read under the namespaced key pritetra:fireball, while AbilityCatalog.find
        // took the bare fireball id.
        helper.m_246336_(data.coreProgress() > 0 && data.skillMastery("pritetra:fireball") > 0,
                "Meaningful hit not credited");
        zombie.m_146870_();
        AbilityService.clear(player);
        helper.m_177412_();
    }

    @GameTest(template = "empty", timeoutTicks = 80)
    public static void travellingProjectileHitsEnemy(GameTestHelper helper) {
        FakePlayer player = player(helper, ClassPath.CONJURER);
        Zombie zombie = new Zombie(EntityType.f_20501_, helper.m_177100_());
        zombie.m_21557_(true);
        zombie.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_() + 2.8);
        helper.m_177100_().m_7967_(zombie);
        AbilityEffects.bolt(player, AbilityCatalog.find("fireball").orElseThrow());
        helper.m_177306_(12, () -> {
            helper.m_246336_(zombie.m_21223_() < 20, "Projectile did not collide/damage");
            zombie.m_146870_();
            AbilityService.clear(player);
            helper.m_177412_();
        });
    }

    @GameTest(template = "empty")
    public static void duplicateBeastCoreNonceCannotAwardTwice(GameTestHelper helper) {
        FakePlayer player = player(helper, ClassPath.CONJURER);
        BeastCoreData core = new BeastCoreData(
                2, BeastCoreData.Quality.PURE, "minecraft:blaze", UUID.randomUUID(), "", 1L
        );
        ItemStack first = BeastCoreItem.create(core);
        // The copy is taken before the first use so it holds the same data the absorbed stack had.
        ItemStack copy = first.m_41777_();
        player.m_21008_(InteractionHand.MAIN_HAND, first);
        first.m_41720_().m_7203_(helper.m_177100_(), player, InteractionHand.MAIN_HAND);
        // Progress after the first use is recorded so the second use can be compared for exact
        // equality.
        double progress = PlayerDataService.require(player).coreProgress();
        helper.m_246336_(progress > 0 && first.m_41619_(), "Core was not absorbed");
        player.m_21008_(InteractionHand.MAIN_HAND, copy);
        copy.m_41720_().m_7203_(helper.m_177100_(), player, InteractionHand.MAIN_HAND);
        helper.m_246336_(PlayerDataService.require(player).coreProgress() == progress
                && !copy.m_41619_(), "Duplicate rewarded twice");
        helper.m_177412_();
    }

    @GameTest(template = "empty")
    public static void cosmeticEditPreservesCombatIdentityAndClone(GameTestHelper helper) {
        FakePlayer player = player(helper, ClassPath.CONJURER);
        PRITETRAPlayerData data = PlayerDataService.require(player);
        data.setCoreProgress(31);
        CosmeticData appearance = new CosmeticData(9, 0x333333, 0x44AAAA, 4, true, true);
        helper.m_246336_(CharacterCreationService.finish(
                player, Race.HUMAN, ClassPath.CONJURER, Element.FIRE, "Nova", appearance, true
        ), "Appearance edit rejected");
        helper.m_246336_(data.coreProgress() == 31 && data.cosmetics().equals(appearance),
                "Edit reset progression");
        FakePlayer clone = new FakePlayer(helper.m_177100_(), new GameProfile(UUID.randomUUID(), "CloneFixture"));
        // The old player's capabilities are invalidated before the clone event, and the true
        // argument marks the clone as a death. The clone handler must still copy every serialized
        // field.
        player.invalidateCaps();
        PlayerDataEvents.clone(new PlayerEvent.Clone(clone, player, true));
        helper.m_246336_(PlayerDataService.require(clone).serializeNBT().equals(data.serializeNBT()),
                "Death lost Stage3 data");
        helper.m_177412_();
    }

    @GameTest(template = "empty")
    public static void newDevActionsRejectNonOperators(GameTestHelper helper) {
        FakePlayer player = player(helper, ClassPath.CONJURER);
        CompoundTag before = PlayerDataService.require(player).serializeNBT();
        for (DevAction action : new DevAction[]{
                DevAction.RESET_CHARACTER, DevAction.INFINITE_MANA, DevAction.GIVE_CORE_EXCEPTIONAL,
                DevAction.UNLOCK_ABILITIES, DevAction.RESET_COOLDOWNS
        }) {
            helper.m_246336_(!DevActionService.execute(player, action, ""), "Dev permission bypass");
        }
        helper.m_246336_(before.equals(PlayerDataService.require(player).serializeNBT()),
                "Unauthorized mutation");
        helper.m_177412_();
    }

    @GameTest(template = "empty")
    public static void invalidatedDeadPlayerNeverTicksCapability(GameTestHelper helper) {
        FakePlayer player = player(helper, ClassPath.CONJURER);
        player.invalidateCaps();
        CombatEvents.tick(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
        PlayerProgressionEvents.tick(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
        AbilityService.tick(player);
        helper.m_177412_();
    }

    @GameTest(template = "empty")
    public static void swordStateAndMeleeHaveRealRequirements(GameTestHelper helper) {
        FakePlayer player = player(helper, ClassPath.AUGMENTER);
        PRITETRAPlayerData data = PlayerDataService.require(player);
        data.setCoreStage(CoreStage.RED_LIGHT);
        AbilityCatalog.initializeLoadout(data);
        CompoundTag before = data.serializeNBT();
        // With an empty main hand, slot 3 must be refused; the snapshot comparison after it shows
        // no mana or other field was charged.
        helper.m_246336_(!AbilityService.cast(player, 3), "Blade accepted without a weapon");
        helper.m_246336_(before.equals(data.serializeNBT()), "Invalid state charged mana");
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42383_));
        helper.m_246336_(AbilityService.cast(player, 3), "Weapon state rejected");
        helper.m_246336_(AbilityEffects.activeIds(player).contains("burning_blade"), "Weapon state missing");
        // A second cast on the active state must switch it off rather than be blocked by the
        // cooldown from the first cast.
        helper.m_246336_(AbilityService.cast(player, 3), "Toggle off rejected by cooldown");
        helper.m_246336_(!AbilityEffects.activeIds(player).contains("burning_blade"), "Toggle off failed");
        Zombie zombie = new Zombie(EntityType.f_20501_, helper.m_177100_());
        zombie.m_21557_(true);
        zombie.m_20242_(true);
        zombie.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_() + 2);
        helper.m_177100_().m_7967_(zombie);
        helper.m_246336_(AbilityService.cast(player, 1), "Visible melee target rejected");
        // Health still at 20 right after the cast shows the melee hit is delayed rather than
        // applied on cast.
        helper.m_246336_(zombie.m_21223_() == 20, "Melee skipped windup");
        // Drive the melee windup one tick at a time before checking the hit
        for (int i = 1; i <= 5; i++) {
            // The values 1 to 5 used here all come before the 6 passed with the check below,
            // giving the windup its ticks before health is read.
            helper.m_177306_(i, () -> AugmenterChoreography.tick(player));
        }
        helper.m_177306_(6, () -> {
            helper.m_246336_(zombie.m_21223_() < 20, "Melee did not hurt target");
            zombie.m_146870_();
            AbilityService.clear(player);
            helper.m_177412_();
        });
    }

    @GameTest(template = "empty")
    public static void combatChannelCancelsOnMovement(GameTestHelper helper) {
        FakePlayer player = player(helper, ClassPath.CONJURER);
        // Rebuilding after the stage change gives a loadout for ORANGE_SOLID instead of the one
        // the helper built at RED_DARK.
        PlayerDataService.require(player).setCoreStage(CoreStage.ORANGE_SOLID);
        AbilityCatalog.initializeLoadout(PlayerDataService.require(player));
        helper.m_246336_(AbilityService.cast(player, 4), "Barrage rejected");
        helper.m_246336_(AbilityEffects.channeling(player), "Channel state missing");
        player.m_6034_(player.m_20185_() + 1, player.m_20186_(), player.m_20189_());
        AbilityEffects.tick(player);
        helper.m_246336_(!AbilityEffects.channeling(player), "Movement did not cancel");
        AbilityService.clear(player);
        helper.m_177412_();
    }
}
