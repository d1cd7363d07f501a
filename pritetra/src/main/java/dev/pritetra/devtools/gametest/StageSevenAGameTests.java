/*
 * Game tests check core-stage combat balance against an iron golem on the "empty" template. The
 * player fixture builds a survival player at a chosen core stage, and the golem fixture spawns a
 * golem relative to that player, so player() must run before golem(). The tests check that
 * hard-difficulty golem hits are survived, that a White heavy punch or one barrage kills a
 * 100-health golem within scheduled ticks, and that physical actions leave the ability loadout
 * alone. A last test checks that reinforcement damage counts the physical core only once. Each
 * test that starts combat calls BasicCombatService.clear before finishing.
 */
package dev.pritetra.devtools.gametest;

import com.mojang.authlib.GameProfile;

import dev.pritetra.magic.ability.BasicCombatService;
import dev.pritetra.magic.ability.UniversalAction;
import dev.pritetra.magic.ability.UniversalReinforcement;
import dev.pritetra.mana.affinity.Element;
import dev.pritetra.mana.core.CorePowerService;
import dev.pritetra.mana.core.CoreStage;
import dev.pritetra.player.classpath.ClassPath;
import dev.pritetra.player.data.PlayerDataService;
import dev.pritetra.player.data.PRITETRAPlayerData;
import dev.pritetra.player.race.Race;
import dev.pritetra.player.race.RacialEvents;

import java.util.List;
import java.util.UUID;

import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.network.Connection;
import net.minecraft.network.PacketSendListener;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

/**
 * Tests register under the "pritetra" namespace, and with prefixing off the "empty" template is
 * used by that name alone.
 */
@GameTestHolder("pritetra")
@PrefixGameTestTemplate(false)
public final class StageSevenAGameTests {

    private StageSevenAGameTests() {
    }

    /**
     * A fresh random UUID per call keeps the two players made in the loop test distinct; each is a
     * Fire-aligned Human Augmenter with setup marked complete.
     */
    private static ServerPlayer player(GameTestHelper helper, CoreStage stage) {
        ServerPlayer player = new ServerPlayer(helper.m_177100_().m_7654_(), helper.m_177100_(),
                new GameProfile(UUID.randomUUID(), "CoreGolemFixture"));
        // Fake connection that drops every outgoing packet.
        player.f_8906_ = new ServerGamePacketListenerImpl(helper.m_177100_().m_7654_(),
                new Connection(PacketFlow.SERVERBOUND), player) {
            @Override public void m_9829_(Packet<?> packet) { }
            public void m_243119_(Packet<?> packet, PacketSendListener listener) { }
        };
        // The offset is relative to the test structure and converted to world coordinates; 1.5
        // centres the player on block x=1, z=1.
        Vec3 absolute = helper.m_177227_(new Vec3(1.5D, 3.0D, 1.5D));
        player.m_146884_(absolute);
        player.m_6853_(true);
        player.m_143403_(GameType.SURVIVAL);
        // Race and core stage are stored before RacialEvents.apply runs, so the effects are
        // applied with the fixture's values in place.
        PRITETRAPlayerData data = PlayerDataService.require(player);
        data.setRace(Race.HUMAN);
        data.setClassPath(ClassPath.AUGMENTER);
        data.setPrimaryElement(Element.FIRE);
        data.setCharacterSetupComplete(true);
        data.setCoreStage(stage);
        RacialEvents.apply(player);
        // Tick the player so the stage and racial effects settle before the test.
        for (int tick = 0; tick < 65; tick++) player.m_8119_();
        // Health is refilled after the settle ticks, since the maximum can change during them, and
        // rotation is zeroed so the player faces along +z toward the golem.
        player.m_21153_(player.m_21233_());
        player.m_146922_(0.0F);
        player.m_146926_(0.0F);
        return player;
    }

    /**
     * The golem is placed 2.5 blocks along +z from the player, with AI and gravity disabled so it
     * stays where it is put.
     */
    private static IronGolem golem(GameTestHelper helper, ServerPlayer player) {
        IronGolem golem = new IronGolem(EntityType.f_20460_, helper.m_177100_());
        golem.m_21557_(true);
        golem.m_20242_(true);
        golem.m_146884_(player.m_20182_().m_82520_(0.0D, 0.0D, 2.5D));
        helper.m_177100_().m_7967_(golem);
        return golem;
    }

    @GameTest(template = "empty", batch = "stage7a_golem", timeoutTicks = 30)
    public static void fullHardGolemHitsWithoutHealing(GameTestHelper helper) {
        // Golem hits on players scale with difficulty, so Hard gives the heaviest hits.
        helper.m_177100_().m_7654_().m_129827_(Difficulty.HARD, true);
        for (CoreStage stage : List.of(CoreStage.ORANGE_DARK, CoreStage.WHITE)) {
            ServerPlayer player = player(helper, stage);
            IronGolem golem = golem(helper, player);
            // White must take 30 hits and Orange Dark 12.
            int hits = stage == CoreStage.WHITE ? 30 : 12;
            for (int i = 0; i < hits; i++) {
                // Clearing the hurt-cooldown counter lets every hit in this same-tick loop deal
                // damage instead of being absorbed.
                player.f_19802_ = 0;
                helper.m_246336_(golem.m_7327_(player), "Vanilla golem attack was rejected at " + stage);
            }
            helper.m_246336_(player.m_6084_(), stage + " did not survive " + hits + " unarmored full golem hits");
            // For White the bar is more than half of max health, for example above 20 when the
            // maximum is 40.
            if (stage == CoreStage.WHITE) helper.m_246336_(player.m_21223_() > player.m_21233_() * 0.5, "White survival was not comfortable");
            // Zero armor and an empty main hand show the result comes from the core stage and not
            // from gear.
            helper.m_246336_(player.m_21230_() == 0 && player.m_6844_(EquipmentSlot.MAINHAND).m_41619_(), "Fixture had equipment");
            // The golem is removed so the next stage's golem is the only one attacking; the
            // earlier player stays in the level.
            golem.m_146870_();
        }
        helper.m_177412_();
    }

    @GameTest(template = "empty", batch = "stage7a_golem", timeoutTicks = 40)
    public static void whitePowerfulPunchKillsFullHealthGolem(GameTestHelper helper) {
        ServerPlayer player = player(helper, CoreStage.WHITE);
        IronGolem golem = golem(helper, player);
        // A vanilla iron golem starts with 100 health, so this confirms that no buff applied.
        helper.m_246336_(golem.m_21223_() == 100.0F, "Golem did not start at full health");
        helper.m_246336_(BasicCombatService.start(player, UniversalAction.HEAVY), "Powerful Punch request rejected");
        // Ticks 1 to 20 each advance the punch once, and the check runs at tick 21, after the last
        // of them.
        for (int tick = 1; tick <= 20; tick++) helper.m_177306_(tick, () -> BasicCombatService.tick(player));
        helper.m_177306_(21L, () -> {
            helper.m_246336_(!golem.m_6084_(), "White powerful punch failed to kill full-health golem");
            BasicCombatService.clear(player);
            golem.m_146870_();
            helper.m_177412_();
        });
    }

    @GameTest(template = "empty", batch = "stage7a_golem", timeoutTicks = 40)
    public static void whiteSingleBarrageKillsFullHealthGolem(GameTestHelper helper) {
        ServerPlayer player = player(helper, CoreStage.WHITE);
        IronGolem golem = golem(helper, player);
        // Pressing and then releasing straight away asks for exactly one barrage; 23 scheduled
        // ticks run it, and the golem is checked at tick 24.
        helper.m_246336_(BasicCombatService.holdBarrage(player, true), "Barrage rejected");
        BasicCombatService.holdBarrage(player, false);
        for (int tick = 1; tick <= 23; tick++) helper.m_177306_(tick, () -> BasicCombatService.tick(player));
        helper.m_177306_(24L, () -> {
            helper.m_246336_(!golem.m_6084_(), "One complete White barrage did not kill full-health golem");
            BasicCombatService.clear(player);
            golem.m_146870_();
            helper.m_177412_();
        });
    }

    @GameTest(template = "empty", batch = "stage7a_golem")
    public static void physicalRequestsDoNotChangeMagicLoadout(GameTestHelper helper) {
        ServerPlayer player = player(helper, CoreStage.WHITE);
        PRITETRAPlayerData data = PlayerDataService.require(player);
        data.setAbilitySlot(0, "fireball");
        data.setSelectedAbilitySlot(0);
        // Serialization runs between setting the loadout and the combat calls, and its result is
        // discarded.
        data.serializeNBT();
        BasicCombatService.start(player, UniversalAction.HEAVY);
        BasicCombatService.clear(player);
        helper.m_246336_(data.abilitySlot(0).equals("fireball") && data.selectedAbilitySlot() == 0, "Physical combat modified six-slot loadout");
        helper.m_177412_();
    }

    @GameTest(template = "empty", batch = "stage7a_golem")
    public static void reinforcementBonusDoesNotReceivePhysicalCoreTwice(GameTestHelper helper) {
        ServerPlayer player = player(helper, CoreStage.WHITE);
        IronGolem golem = golem(helper, player);
        // Raising max health to 1000 keeps the hit from killing the golem, so damage can be read
        // as 1000 minus the remaining health.
        golem.m_21051_(Attributes.f_22276_).m_22100_(1000.0D);
        golem.m_21153_(1000.0F);
        UniversalReinforcement.toggle(player);
        float bonus = UniversalReinforcement.bonus(player);
        // The expected damage ignores the 1.0 passed here: with physical 20 and bonus 5 it expects
        // 25, leaving 975; adding the core again would leave 955 and fail the 0.01 tolerance.
        golem.m_6469_(player.m_269291_().m_269075_(player), 1.0F);
        float actualDamage = 1000.0F - golem.m_21223_();
        float expectedDamage = (float) CorePowerService.physical(PlayerDataService.require(player)) + bonus;
        helper.m_246336_(Math.abs(actualDamage - expectedDamage) < 0.01, "Core was applied twice to reinforcement");
        BasicCombatService.clear(player);
        golem.m_146870_();
        helper.m_177412_();
    }
}
