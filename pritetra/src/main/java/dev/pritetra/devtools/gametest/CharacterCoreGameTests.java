/*
 * Game tests for character setup and core progression. They drive the static creation, meditation,
 * breakthrough and training services against a fake player, then check the player's data. Each
 * test builds its own fixture through player, sets only the data fields it needs, and calls the
 * services in the order a player would. Results are checked through return values, single fields
 * or whole serialized NBT. Four of the five tests end with clear, which resets the meditation,
 * breakthrough and training services for that player.
 */
package dev.pritetra.devtools.gametest;

import com.mojang.authlib.GameProfile;

import dev.pritetra.mana.affinity.Element;
import dev.pritetra.mana.core.CoreRules;
import dev.pritetra.mana.core.CoreStage;
import dev.pritetra.player.classpath.ClassPath;
import dev.pritetra.player.cosmetic.CosmeticData;
import dev.pritetra.player.data.PlayerDataService;
import dev.pritetra.player.data.PRITETRAPlayerData;
import dev.pritetra.player.progression.BreakthroughService;
import dev.pritetra.player.progression.CharacterCreationService;
import dev.pritetra.player.progression.CharacterService;
import dev.pritetra.player.progression.MeditationService;
import dev.pritetra.player.progression.TrainingService;
import dev.pritetra.player.race.Race;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("pritetra")
@PrefixGameTestTemplate(false)
public final class CharacterCoreGameTests {
    /**
     * Builds a new fake player with a random UUID on every call, so no two fixtures share a
     * profile. It is placed at the structure-relative position (1, 1, 1) converted through the
     * helper, and that conversion is evaluated once per coordinate.
     */
    private static FakePlayer player(GameTestHelper helper) {
        FakePlayer player = new FakePlayer(helper.m_177100_(), new GameProfile(UUID.randomUUID(), "CoreFixture"));
        player.m_6034_(helper.m_177449_(new BlockPos(1, 1, 1)).m_123341_(),
                helper.m_177449_(new BlockPos(1, 1, 1)).m_123342_(),
                helper.m_177449_(new BlockPos(1, 1, 1)).m_123343_());
        player.m_6853_(true);
        return player;
    }

    /**
     * Resets the three services that are reached through static calls rather than through the data
     * object. Call it once a test has finished with them.
     */
    private static void clear(FakePlayer player) {
        MeditationService.clear(player.m_20148_());
        BreakthroughService.clear(player.m_20148_());
        TrainingService.clear(player.m_20148_());
    }

    @GameTest(template = "empty")
    public static void setupAndAwakeningPreserveLegacyProgress(GameTestHelper helper) {
        FakePlayer player = player(helper);
        PRITETRAPlayerData data = PlayerDataService.require(player);
        // Progress is seeded before creation so the next check can tell whether creation reset it.
        data.setCoreStage(CoreStage.ORANGE_DARK);
        data.setCoreProgress(42);
        helper.m_246336_(CharacterCreationService.finish(
                player,
                Race.ELF,
                ClassPath.CONJURER,
                Element.WATER,
                "Ari",
                CosmeticData.defaults(),
                false
        ), "Creation rejected");
        helper.m_246336_(data.coreStage() == CoreStage.ORANGE_DARK && data.coreProgress() == 42,
                "Creation reset previous progression");
        // The name is unchanged while race, class and element all differ, so the expected false
        // result comes from creation already being complete, not from a clashing choice.
        helper.m_246336_(!CharacterCreationService.finish(
                player,
                Race.DWARF,
                ClassPath.AUGMENTER,
                Element.EARTH,
                "Ari",
                CosmeticData.defaults(),
                false
        ), "Second creation allowed");
        // A false return is not enough on its own, so the next check also confirms the stored
        // element is still WATER rather than FIRE.
        helper.m_246336_(!CharacterService.awaken(player, Element.FIRE), "Affinity overwrite allowed");
        helper.m_246336_(data.primaryElement() == Element.WATER, "Affinity missing");
        helper.m_177412_();
    }

    @GameTest(template = "empty")
    public static void meditationCancelsOnMovementAndDamage(GameTestHelper helper) {
        FakePlayer player = player(helper);
        // Setup completion is flagged directly instead of going through creation; the test relies
        // on that flag alone for meditation to start.
        PlayerDataService.require(player).setCharacterSetupComplete(true);
        helper.m_246336_(MeditationService.start(player), "Meditation start failed");
        // The move is applied, and tick runs before the check, so the check covers how tick
        // handles the displacement.
        player.m_6034_(player.m_20185_() + 0.6, player.m_20186_(), player.m_20189_());
        MeditationService.tick(player);
        helper.m_246336_(!MeditationService.isActive(player), "Movement did not cancel");
        helper.m_246336_(MeditationService.start(player), "Restart failed");
        // Posting a real LivingDamageEvent on MinecraftForge.EVENT_BUS exercises whichever
        // listener handles damage, not a direct service call; the amount is 1.
        MinecraftForge.EVENT_BUS.post(new LivingDamageEvent(player, player.m_269291_().m_269264_(), 1));
        helper.m_246336_(!MeditationService.isActive(player) && MeditationService.combatCooldown(player) > 0,
                "Damage did not cancel/block meditation");
        // With the combat cooldown from the damage still positive, a fresh start must return
        // false.
        helper.m_246336_(!MeditationService.start(player), "Unsafe meditation accepted");
        clear(player);
        helper.m_177412_();
    }

    @GameTest(template = "empty", timeoutTicks = 160)
    public static void breakthroughChannelsAndNeverDuplicates(GameTestHelper helper) {
        FakePlayer player = player(helper);
        PRITETRAPlayerData data = PlayerDataService.require(player);
        data.setCharacterSetupComplete(true);
        data.setCoreProgress(100);
        data.setCorePurity(40);
        helper.m_246336_(MeditationService.start(player), "Meditation unavailable");
        helper.m_246336_(BreakthroughService.start(player), "Ready breakthrough rejected");
        helper.m_246336_(!BreakthroughService.start(player), "Duplicate attempt accepted");
        // Starting must leave the stage at BLACK; the move to RED_DARK is expected only after the
        // channel has run.
        helper.m_246336_(data.coreStage() == CoreStage.BLACK, "Instant advancement occurred");
        helper.m_177306_(105, () -> {
            BreakthroughService.tick(player);
            // Expected outcome is exactly one stage up, to RED_DARK, with progress back to 0.
            helper.m_246336_(data.coreStage() == CoreStage.RED_DARK && data.coreProgress() == 0,
                    "Channel did not complete correctly");
            // Maximum mana must match CoreRules.capacity for the new stage. Purity must drop from
            // 40 to 30, compared within 0.001 because it is a fractional value.
            helper.m_246336_(data.mana().maximum() == CoreRules.capacity(data)
                            && Math.abs(data.corePurity() - 30) < .001,
                    "Stage stats/purity incorrect");
            // A second tick after completion must leave the stage at RED_DARK, so a finished
            // channel cannot advance twice.
            BreakthroughService.tick(player);
            helper.m_246336_(data.coreStage() == CoreStage.RED_DARK, "Stage duplicated");
            clear(player);
            helper.m_177412_();
        });
    }

    @GameTest(template = "empty")
    public static void trainingCannotBeSpammedOrUsedForFree(GameTestHelper helper) {
        FakePlayer player = player(helper);
        PRITETRAPlayerData data = PlayerDataService.require(player);
        data.setCharacterSetupComplete(true);
        helper.m_246336_(TrainingService.train(player), "Valid practice rejected");
        // A fresh player starts with 100 mana, as the cancelled-breakthrough test also expects, so
        // 82 means one practice spends exactly 18.
        helper.m_246336_(data.mana().current() == 82 && data.coreProgress() > 0,
                "Training did not consume/reward");
        // Snapshotting the whole NBT, not single fields, catches any change made by the refused
        // call.
        CompoundTag before = data.serializeNBT();
        helper.m_246336_(!TrainingService.train(player), "Cooldown bypassed");
        helper.m_246336_(before.equals(data.serializeNBT()), "Rejected practice mutated state");
        clear(player);
        helper.m_177412_();
    }

    @GameTest(template = "empty")
    public static void cancelledBreakthroughKeepsProgressAndMana(GameTestHelper helper) {
        FakePlayer player = player(helper);
        PRITETRAPlayerData data = PlayerDataService.require(player);
        data.setCharacterSetupComplete(true);
        data.setCoreProgress(100);
        helper.m_246336_(MeditationService.start(player) && BreakthroughService.start(player), "Start failed");
        // The breakthrough tick runs after hurt, so the following check sees the breakthrough
        // state after the interruption.
        MeditationService.hurt(player);
        BreakthroughService.tick(player);
        helper.m_246336_(data.coreStage() == CoreStage.BLACK && data.coreProgress() == 100 && data.mana().current() == 100,
                "Interrupted channel consumed progress/mana");
        helper.m_246336_(!BreakthroughService.force(player), "Unprivileged forced advancement accepted");
        clear(player);
        helper.m_177412_();
    }
}
