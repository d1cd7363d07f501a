/*
 * Drives a logged-in player through scripted key presses, menu clicks and ticks on the Game
 * harness, then checks the player's data, cooldowns, nearby entities, HUD text and what the client
 * drew. Each test starts with Game.login, which picks race, class path and element. Most tests
 * then set the core stage, or unlock and equip a technique, with pritetra commands before acting,
 * so a cast key always finds its technique ready. zombieInFront is also used by ProgressionTest to
 * place a target in reach.
 */
package dev.pritetra;

import static org.junit.jupiter.api.Assertions.*;

import dev.pritetra.entity.projectile.MagicBolt;
import dev.pritetra.magic.ability.AbilityCatalog;
import dev.pritetra.magic.ability.AbilityService;
import dev.pritetra.magic.ability.TechniqueRules;
import dev.pritetra.magic.ability.UniversalReinforcement;
import dev.pritetra.magic.deviant.DeviantType;
import dev.pritetra.mana.affinity.Element;
import dev.pritetra.player.classpath.ClassPath;
import dev.pritetra.player.race.Race;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/** Techniques learnt, equipped and cast, universal combat, Pure Mana, the Deviant course, Premonition and the cast rules; technique effects are ElementalAbilityGameTests. */
class MagicTest {
    /**
     * Summons a zombie at 0.5 65 2.5 and returns the first Zombie that the box from -3,60,-3 to
     * 4,70,6 yields with the Zombie::m_6084_ filter. The summon point lies inside the box on every
     * axis: x 0.5 is within -3..4, y 65 within 60..70 and z 2.5 within -3..6.
     */
    static Zombie zombieInFront() {
        Game.command("summon minecraft:zombie 0.5 65 2.5");
        return Game.player().m_284548_().m_6443_(Zombie.class, new AABB(-3, 60, -3, 4, 70, 6), Zombie::m_6084_).get(0);
    }

    /**
     * Clicking the slot button 2 before Fireball puts fireball in abilitySlot(1), so the slot
     * buttons count from one while abilitySlot counts from zero. The Augmenter click shows the
     * other class's list, where Burning Fist is learned by clicking it at the White core.
     */
    @Test
    void magicTabEquipsAndLearnsTechniques() {
        Game.login(Race.HUMAN, ClassPath.CONJURER, Element.FIRE);
        Game.command("pritetra core white");
        Game.command("pritetra element secondary water"); // else the secondary chooser opens first
        Game.line("tick 20"); // the per-second refresh unlocks the kit
        Game.line("key key.pritetra.menu");
        Game.line("click Magic");
        Game.line("click 2");
        Game.line("click Fireball");
        assertEquals("fireball", Game.data().abilitySlot(1));
        Game.line("click Augmenter");
        // Checked before the click so the assertTrue below proves that the click itself did the
        // learning.
        assertFalse(Game.data().unlocked("pritetra:ability/burning_strike"));
        Game.line("click Burning Fist"); // burning_strike
        assertTrue(Game.data().unlocked("pritetra:ability/burning_strike"), "the opposite class is learned at White");
    }

    /**
     * The first Clear slot comes straight after the Fireball equip and is dropped, so slot 0 still
     * holds fireball. After tick 3 the same click is accepted and the slot reads as the empty
     * string.
     */
    @Test
    void requestsFasterThanTheirChannelsIntervalAreDropped() { // RequestLimiter: one equip request per 4 ticks
        Game.login(Race.HUMAN, ClassPath.CONJURER, Element.FIRE);
        Game.command("pritetra core red_dark");
        Game.line("tick 20");
        Game.line("key key.pritetra.menu");
        Game.line("click Magic");
        Game.line("click Fireball");
        Game.line("click Clear slot");
        assertEquals("fireball", Game.data().abilitySlot(0), "dropped");
        Game.line("tick 3");
        Game.line("click Clear slot");
        assertEquals("", Game.data().abilitySlot(0));
    }

    @Test
    void zCastsTheSelectedTechniqueAndTheHudShowsItsCooldown() {
        ServerPlayer player = Game.login(Race.HUMAN, ClassPath.CONJURER, Element.FIRE);
        Game.command("pritetra core red_dark");
        Game.command("pritetra dev unlock_tier");
        Game.command("pritetra dev equip:fireball");
        Game.offTheSecond();
        double mana = Game.data().mana().current();
        Game.line("key key.pritetra.cast_selected");
        // The expected spend is TechniqueRules.cost for the catalog's fireball entry and this
        // player's data, allowed a 1e-6 difference.
        double cost = TechniqueRules.cost(AbilityCatalog.find("fireball").orElseThrow(), Game.data());
        assertEquals(mana - cost, Game.data().mana().current(), 1.0E-6, "cost spent");
        assertTrue(AbilityService.cooldown(player, "fireball") > 0);
        assertFalse(player.m_284548_().m_6443_(MagicBolt.class, player.m_20191_().m_82400_(4), b -> b.m_19749_() == player).isEmpty(), "a fireball flies");
        // The HUD must show the slot label and a number with one decimal followed by s, such as
        // 4.5s; (?s) lets the match run across several HUD lines.
        assertTrue(Game.hud().contains("[1] Fireball") && Game.hud().matches("(?s).*\\d+\\.\\ds.*"), Game.hud());
    }

    /**
     * Each refusal is set up in turn: nothing equipped, then mana set to 1, which is too little
     * for fireball, then the cooldown from a real cast, then meditation. The tick 3 steps keep the
     * presses apart.
     */
    @Test
    void castsThatCannotHappenAreRefusedOnTheActionBar() { // AbilityService.press / cast rejections
        Game.login(Race.HUMAN, ClassPath.CONJURER, Element.FIRE);
        assertTrue(Game.line("key key.pritetra.cast_selected").contains("No technique selected"));
        Game.command("pritetra core red_dark");
        Game.command("pritetra dev unlock_tier");
        Game.command("pritetra dev equip:fireball");
        Game.command("pritetra mana set 1");
        Game.line("tick 3");
        assertTrue(Game.line("key key.pritetra.cast_selected").contains("Not enough mana"));
        Game.command("pritetra mana refill");
        Game.line("tick 3");
        // This cast succeeds after the refill and starts the cooldown that the next press runs
        // into.
        Game.line("key key.pritetra.cast_selected");
        Game.line("tick 3");
        assertTrue(Game.line("key key.pritetra.cast_selected").contains("Technique cooling down"));
        // Cooldowns are cleared first so the last refusal can only come from meditation.
        Game.command("pritetra abilities resetcooldowns");
        Game.line("key key.pritetra.meditate");
        Game.line("tick 3");
        assertTrue(Game.line("key key.pritetra.cast_selected").contains("Stop meditation before casting."));
    }

    @Test
    void universalHeavyStrikeAndReinforcement() {
        ServerPlayer player = Game.login(Race.HUMAN, ClassPath.CONJURER, Element.FIRE);
        Zombie zombie = zombieInFront();
        Game.line("key key.pritetra.physical_slot_7");
        Game.line("tick 10");
        assertTrue(zombie.m_21223_() < zombie.m_21233_(), "G lands a heavy strike at contact");
        // Speed is read before reinforcement, so the expected value is 8% above it; 0.1 would
        // become 0.108. The second reinforce press, after tick 3, turns the reinforcement off
        // again.
        double speed = player.m_21133_(Attributes.f_22279_);
        Game.line("key key.pritetra.reinforce");
        assertTrue(UniversalReinforcement.active(player));
        assertEquals(speed * 1.08, player.m_21133_(Attributes.f_22279_), 1.0E-6);
        Game.line("tick 3");
        Game.line("key key.pritetra.reinforce");
        assertFalse(UniversalReinforcement.active(player));
    }

    @Test
    void pureManaViewReinforcesAndWithdrawsConsent() { // the Pure Mana techniques: ExpandedAbilityGameTests
        Game.login(Race.HUMAN, ClassPath.PURE_MANA, Element.PURE_MANA);
        Game.line("key key.pritetra.menu");
        Game.line("click Magic");
        Game.offTheSecond();
        double mana = Game.data().mana().current();
        // Reinforce from the Magic tab must cost 3 mana, give or take 0.2. Consent is then read
        // from the allowManaSupport flag of the progression ledger after each Support toggle.
        Game.line("click Reinforce");
        assertEquals(mana - 3, Game.data().mana().current(), 0.2);
        Game.line("tick 5");
        Game.line("click Support: ON");
        assertFalse(Game.data().progressionLedger().m_128471_("allowManaSupport"), "support consent withdrawn");
        Game.line("tick 5");
        Game.line("click Support: OFF"); // the button follows its click, and the next click gives consent again
        assertTrue(Game.data().progressionLedger().m_128471_("allowManaSupport"), "support consent given again");
        assertTrue(Game.line("screen").contains("[Support: ON]"));
    }

    @Test
    void mentorGuideNeedsLightOrangeThenTheDeviantCourseStartsFromTheMagicTab() {
        // The secondary element is set after the core stage, as in
        // magicTabEquipsAndLearnsTechniques, before the mentor item is used again. Start training
        // on the Deviants page stores the DeviantType name under activeDeviantTraining.
        Game.login(Race.HUMAN, ClassPath.CONJURER, Element.FIRE);
        Game.command("give @s pritetra:mentor_element_specialist");
        assertTrue(Game.line("use").contains("Mentor lesson requires Light Orange Core."));
        Game.command("pritetra core orange_light");
        Game.command("pritetra element secondary water");
        Game.line("use");
        Game.line("key key.pritetra.menu");
        Game.line("click Magic");
        Game.line("click Deviants");
        Game.line("click Start training"); // LIGHTNING: a human with fire
        assertEquals(DeviantType.LIGHTNING.name(), Game.data().progressionLedger().m_128461_("activeDeviantTraining"));
    }

    @Test
    void premonitionSensesPresencesAndTheClientDrawsThem() {
        // An Elf water Conjurer at White with an earth secondary gets premonition unlocked and
        // equipped. Sixty ticks pass before the zombie is summoned and the cast is made. After 40
        // more ticks, pritetra_presence must have been drawn at least once and the player must
        // have less health than before the cast.
        ServerPlayer player = Game.login(Race.ELF, ClassPath.CONJURER, Element.WATER);
        Game.command("pritetra core white");
        Game.command("pritetra element secondary earth");
        Game.command("pritetra dev deviant_unlock:premonition");
        Game.command("pritetra dev equip:premonition");
        Game.line("tick 60");
        zombieInFront();
        float health = player.m_21223_();
        Game.line("key key.pritetra.cast_selected");
        Game.line("tick 40");
        assertTrue(Game.drawn("pritetra_presence") > 0, "PresenceRenderer draws the sensed presences");
        assertTrue(player.m_21223_() < health, "premonition costs health");
    }
}
