/*
 * Checks character creation and the rules around it through the console game. Some tests log in
 * with no character to see the creator and the limits before creation; others log in with a race,
 * path and element to start from a created one, then read PRITETRAPlayerData back through
 * Game.data(). The last two tests pass through saving and loading: one writes an older save under
 * the player's ForgeCaps key and reloads it, the other changes dimension, relogs and checks that
 * the character is still the same.
 */
package dev.pritetra;

import static org.junit.jupiter.api.Assertions.*;

import dev.pritetra.client.gui.CharacterCreatorScreen;
import dev.pritetra.client.gui.PRITETRAMenuScreen;
import dev.pritetra.client.gui.SecondaryAffinityScreen;
import dev.pritetra.mana.affinity.Element;
import dev.pritetra.mana.core.CoreStage;
import dev.pritetra.player.classpath.ClassPath;
import dev.pritetra.player.race.Race;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;

/** Character creation, the main menu, the secondary affinity, Phoenix traits and the character rules under them (creation freeze, save migration). */
class CharacterTest {
    @Test
    void creatorOpensOnJoinAndConfirmCreatesTheCharacter() {
        Game.login();
        assertInstanceOf(CharacterCreatorScreen.class, Game.screen());
        Game.line("click >"); // race: human -> elf
        Game.line("click CONFIRM");
        // Two ticks give the server time to create the character and report back, and that report
        // closes the creator.
        Game.line("tick 2");
        assertNull(Game.screen(), "the creator closes once the server reports the character created");
        assertTrue(Game.data().characterCreated());
        assertEquals(Race.ELF, Game.data().race());
        assertEquals(Element.WATER, Game.data().primaryElement(), "the elf pool starts at water");
        // A new character starts with full mana: current equals maximum.
        assertEquals(Game.data().mana().maximum(), Game.data().mana().current());
    }

    @Test
    void beforeCreationThePlayerIsPinnedUnhurtAndCannotAttack() { // CombatEvents tick / hurt / attack until creation
        ServerPlayer player = Game.login();
        Game.line("tick 60"); // past spawn invulnerability
        Game.command("summon minecraft:zombie 0.5 65 2");
        // The teleport moves the player three blocks along x; one tick later x must be 0.5 again,
        // the anchor.
        Game.command("tp @s 3.5 65 0.5");
        Game.line("tick 1");
        assertEquals(0.5, player.m_20185_(), 1.0E-6, "pulled back to the creation anchor");
        // Direct damage must leave health at its maximum while no character exists.
        player.m_6469_(player.m_269291_().m_269264_(), 5.0F);
        assertEquals(player.m_21233_(), player.m_21223_());
        // The attack line's printed text must report the attack as cancelled.
        assertTrue(Game.line("attack").contains("cancelled"));
    }

    @Test
    void menuOpensWithKShowsTheCharacterAndItsTabsAndClosesWithK() {
        Game.login(Race.DWARF, ClassPath.AUGMENTER, Element.EARTH);
        Game.line("key key.pritetra.menu");
        assertInstanceOf(PRITETRAMenuScreen.class, Game.screen());
        // One tick lets the menu lay out its text before screenText is read.
        Game.line("tick 1");
        assertTrue(Game.screenText().contains("Dwarf"), Game.screenText());
        Game.line("click Core");
        assertTrue(Game.screenText().contains("Capacity"), Game.screenText());
        Game.line("click Codex");
        assertTrue(Game.screenText().contains("Codex · Elemental Combat"), Game.screenText());
        // Pressing the same key again closes the menu.
        Game.line("key key.pritetra.menu");
        assertNull(Game.screen());
    }

    @Test
    void secondaryAffinityScreenOpensAtDarkOrangeAndTheChoiceUnlocksItsTechniques() {
        Game.login(Race.HUMAN, ClassPath.CONJURER, Element.FIRE);
        // Reaching the orange_dark core stage opens the secondary affinity screen on the next
        // tick.
        Game.command("pritetra core orange_dark");
        Game.line("tick 1");
        assertInstanceOf(SecondaryAffinityScreen.class, Game.screen());
        // Choosing WATER sets the secondary element, closes the screen and unlocks water
        // techniques such as water_bolt.
        Game.line("click WATER");
        Game.line("tick 1");
        assertEquals(Element.WATER, Game.data().secondaryElement());
        assertNull(Game.screen());
        assertTrue(Game.data().unlocked("pritetra:ability/water_bolt"), "the second element's techniques unlock");
    }

    @Test
    void phoenixTraitsApplyEverySecond() {
        ServerPlayer player = Game.login(Race.PHOENIX, ClassPath.AUGMENTER, Element.FIRE);
        // Sixty ticks cover three of the once-a-second trait passes.
        Game.line("tick 60");
        assertEquals(200.0, Game.data().mana().maximum(), 1.0E-6, "phoenix mana x2 at Black core (100)");
        // Gives the player a burning state that the next per-second pass must clear; the Fire
        // value in the player's saved tag is read back to check it.
        player.m_20254_(5);
        Game.line("tick 20");
        assertTrue(player.m_20240_(new CompoundTag()).m_128448_("Fire") <= 0, "the per-second tick puts a phoenix out");
        player.m_6469_(player.m_269291_().m_269387_(), 6.0F);
        assertEquals(player.m_21233_(), player.m_21223_(), "fire does not hurt a phoenix");
    }

    @Test
    void anOlderSaveIsUpgradedWhenThePlayerLoads() { // PlayerDataMigrations through the vanilla player load
        ServerPlayer player = Game.login();
        // Starts from the player's real saved tag, so only the capability entry differs from a
        // normal save.
        CompoundTag save = player.m_20240_(new CompoundTag());
        // Builds a schema 5 capability tag with race, path, element and both creation flags,
        // stored where PlayerDataProvider saves the data.
        CompoundTag old = new CompoundTag();
        old.m_128405_("schemaVersion", 5);
        old.m_128359_("race", "ALACRYAN");
        old.m_128359_("classPath", "AUGMENTER");
        old.m_128359_("primaryElement", "FIRE");
        old.m_128379_("characterSetupComplete", true);
        old.m_128379_("characterCreated", true);
        save.m_128469_("ForgeCaps").m_128365_("pritetra:player_data", old);
        // Loading the edited tag runs the migrations: an Alacryan AUGMENTER becomes the ALACRYAN
        // path, and the data saves again as schema 7.
        player.m_20258_(save);
        assertEquals(ClassPath.ALACRYAN, Game.data().classPath(), "0.0.6 moved Alacryans onto the rune path");
        assertEquals(7, Game.data().serializeNBT().m_128451_("schemaVersion"));
    }

    @Test
    void theCharacterIsKeptThroughATempusWarpIntoTheNetherAndARelog() { // a sneak-use anchors the warp, which changes dimension; the relog loads the save
        ServerPlayer first = Game.login(Race.ELF, ClassPath.CONJURER, Element.WATER);
        Game.command("pritetra core red_light");
        Game.command("give @s pritetra:tempus_warp");
        Game.line("dimension minecraft:the_nether");
        // The stone at 0 64 0 gives the player a block to stand on in the Nether before the anchor
        // is set.
        Game.command("setblock 0 64 0 minecraft:stone");
        Game.line("sneak");
        assertTrue(Game.line("use").contains("Safe destination registered."));
        // The second sneak line comes before the use in the overworld, which warps instead of
        // setting the anchor again.
        Game.line("sneak");
        Game.line("dimension minecraft:overworld");
        Game.line("use");
        assertEquals(Level.f_46429_, first.m_9236_().m_46472_(), "warped to the anchor");
        // The data dump printed after the warp must still show the core stage set before it.
        assertTrue(Game.command("pritetra data").contains("coreStage:\"RED_LIGHT\""));
        assertTrue(Game.hud().contains("Mana"), Game.hud());
        // A relog builds a new player from the save; a different object with the same race and
        // core, and no creator screen, shows the save carried the character across.
        Game.line("relog");
        assertNotSame(first, Game.player());
        assertNull(Game.screen(), "the creator does not reopen");
        assertEquals(Race.ELF, Game.data().race());
        assertEquals(CoreStage.RED_LIGHT, Game.data().coreStage());
    }
}
