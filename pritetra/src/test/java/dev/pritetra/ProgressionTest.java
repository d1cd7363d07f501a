/*
 * Walks the core's growth paths from the player's side: meditation followed by a breakthrough
 * channel, the three training entry points (crystal, dummy and target), the pulse minigame, and
 * core progress from monster kills. Each test logs a player in through Game. Results are read from
 * Game.data or from the client's ClientTrainingState, whose mode is compared by TrainingMode
 * ordinal.
 */
package dev.pritetra;

import static org.junit.jupiter.api.Assertions.*;

import dev.pritetra.client.ClientTrainingState;
import dev.pritetra.mana.affinity.Element;
import dev.pritetra.mana.core.CoreStage;
import dev.pritetra.player.classpath.ClassPath;
import dev.pritetra.player.progression.MeditationService;
import dev.pritetra.player.progression.TrainingMode;
import dev.pritetra.player.race.Race;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.monster.Zombie;
import org.junit.jupiter.api.Test;

/** Meditation and breakthrough, training, monster kills; core power is StageSevenGameTests.corePower. */
class ProgressionTest {
    @Test
    void meditateWithMThenBreakThroughFromTheCoreTab() {
        ServerPlayer player = Game.login(Race.HUMAN, ClassPath.AUGMENTER, Element.FIRE);
        Game.line("key key.pritetra.meditate");
        assertTrue(MeditationService.isActive(player));
        // Progress is set to 100 before the Breakthrough click. Right after the click the stage is
        // still BLACK.
        Game.command("pritetra coreprogress 100");
        Game.line("key key.pritetra.menu");
        Game.line("click Core");
        Game.line("click Breakthrough");
        assertEquals(CoreStage.BLACK, Game.data().coreStage(), "a channel, not an instant advance");
        // The channel must finish within these 100 ticks. The text the tick run prints is kept so
        // the breakthrough title can be looked for.
        String out = Game.line("tick 100");
        assertEquals(CoreStage.RED_DARK, Game.data().coreStage());
        assertEquals(0.0, Game.data().coreProgress());
        assertTrue(out.contains("[title] CORE BREAKTHROUGH"), out);
    }

    @Test
    void trainingCrystalStartsOutputAndThePulseOnTheTrainingTabRewards() {
        Game.login(Race.HUMAN, ClassPath.CONJURER, Element.FIRE);
        Game.command("setblock 2 65 0 pritetra:mana_training_crystal");
        Game.line("useon 2 65 0");
        assertEquals(TrainingMode.OUTPUT.ordinal(), ClientTrainingState.get().mode());
        Game.line("key key.pritetra.menu");
        Game.line("click Training");
        assertTrue(Game.screenText().contains("Mana Output · successes 0"), Game.screenText());
        // Nudges flow toward goal with one click per tick until they are within 4, for at most 20
        // rounds. With flow 10 and goal 20, + flow is clicked until flow reaches at least 16. The
        // Pulse then must count exactly one success, add core progress and spend mana.
        for (int i = 0; i < 20 && Math.abs(ClientTrainingState.get().flow() - ClientTrainingState.get().goal()) > 4; i++) {
            Game.line(ClientTrainingState.get().flow() < ClientTrainingState.get().goal() ? "click + flow" : "click - flow");
            Game.line("tick 1");
        }
        double mana = Game.data().mana().current();
        Game.line("click Pulse");
        assertTrue(Game.data().coreProgress() > 0, "practice progress");
        assertTrue(Game.data().mana().current() < mana, "output costs mana");
        assertEquals(1, ClientTrainingState.get().successes());
    }

    @Test
    void rightClickingTheTrainingDummyStartsPhysicalAndTheManaTargetConjurer() { // training's other entry points
        Game.login(Race.HUMAN, ClassPath.AUGMENTER, Element.FIRE); // the dummy trains Augmenters, the target Conjurers
        Game.command("summon pritetra:training_dummy 0.5 65 1.5");
        Game.line("use");
        assertEquals(TrainingMode.PHYSICAL.ordinal(), ClientTrainingState.get().mode());
        Game.login(Race.HUMAN, ClassPath.CONJURER, Element.FIRE);
        Game.command("summon pritetra:mana_target 0.5 65 1.5");
        Game.line("use");
        assertEquals(TrainingMode.CONJURER.ordinal(), ClientTrainingState.get().mode());
    }

    @Test
    void killingAMonsterGrowsTheCoreLessForEachRepeat() { // beast cores: CombatFoundationGameTests.duplicateBeastCoreNonceCannotAwardTwice
        Game.login(Race.HUMAN, ClassPath.AUGMENTER, Element.FIRE);
        Game.command("give @s minecraft:iron_sword");
        // Each of the two kills uses a fresh zombie from MagicTest.zombieInFront and stores the
        // core progress it added. The second gain must be under 95% of the first; after a first
        // gain of 10, the second must stay below 9.5.
        double[] gained = new double[2];
        for (int kill = 0; kill < 2; kill++) {
            double before = Game.data().coreProgress();
            Zombie zombie = MagicTest.zombieInFront();
            for (int i = 0; i < 20 && zombie.m_6084_(); i++) { zombie.m_6021_(0.5, 65, 2.5); Game.line("attack"); Game.line("tick 10"); } // held in reach against the knockback
            assertFalse(zombie.m_6084_());
            gained[kill] = Game.data().coreProgress() - before;
        }
        assertTrue(gained[0] > 0, "a kill credits the core");
        assertTrue(gained[1] < gained[0] * 0.95, "repeated kills of one kind decay");
    }
}
