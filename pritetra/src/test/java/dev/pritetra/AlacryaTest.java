/*
 * Drives the console game through Game to check three Alacryan features end to end: the rune
 * inventory reached from the menu, the bestowment altar ceremony, and a spawned vault with its
 * break protection. Each test logs in a fresh player, sends console lines and commands, then
 * asserts on the player's data, the open screen, the HUD or the printed text. alacryan() is the
 * shared setup for the rune tests, and broken() posts a block-break event to learn whether any
 * listener cancels it.
 */
package dev.pritetra;

import static org.junit.jupiter.api.Assertions.*;

import dev.pritetra.alacrya.bestowment.BestowmentAltarEntity;
import dev.pritetra.alacrya.rune.AlacryanRole;
import dev.pritetra.alacrya.rune.RuneData;
import dev.pritetra.client.gui.RuneInventoryScreen;
import dev.pritetra.mana.affinity.Element;
import dev.pritetra.player.classpath.ClassPath;
import dev.pritetra.player.race.Race;
import dev.pritetra.structure.vault.VaultLocations;
import java.util.regex.Matcher;
import java.util.stream.IntStream;
import java.util.regex.Pattern;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;
import org.junit.jupiter.api.Test;

/** The rune inventory (from the menu's Runes button), the bestowment altar and the Obsidian Vault. */
class AlacryaTest {
    /**
     * Creates a character on the Alacryan path and sets its core with a command; both rune tests
     * start from this state.
     */
    static ServerPlayer alacryan() {
        ServerPlayer player = Game.login(Race.ALACRYAN, ClassPath.ALACRYAN, Element.FIRE);
        Game.command("pritetra core white");
        return player;
    }

    @Test
    void runesButtonOpensTheRuneInventoryWhichSetsTheRoleActivatesAndSlotsSpellforms() {
        alacryan();
        Game.line("key key.pritetra.menu");
        Game.line("click Runes");
        assertInstanceOf(RuneInventoryScreen.class, Game.screen());
        // Clicking the SENTRY button on the rune screen sets the role, so the mark given next is a
        // Sentry rune.
        Game.line("click SENTRY");
        assertEquals(AlacryanRole.SENTRY, Game.data().runeProgress().role());
        Game.command("pritetra runes give_mark"); // a rune of the player's role, active and slotted
        // Game.login gives a new player with new data, so the first owned rune is the one
        // give_mark just added.
        RuneData rune = Game.data().runeProgress().owned().iterator().next();
        Game.line("tick 4"); // one rune request per 4 ticks
        Game.line("click Deactivate Rune");
        assertFalse(Game.data().runeProgress().equipped().contains(rune.runeId()));
        // Six ability slots are checked, indices 0 to 5; none may still hold the deactivated
        // rune's spellform.
        assertFalse(IntStream.range(0, 6).anyMatch(i -> Game.data().abilitySlot(i).equals(rune.spellformId())), "deactivating clears its slot");
        // Each click waits out a new 4-tick window, so the rate limit does not swallow it.
        Game.line("tick 4");
        Game.line("click Activate Rune");
        assertTrue(Game.data().runeProgress().equipped().contains(rune.runeId()));
        Game.line("tick 4");
        // The button labelled 3 fills slot index 2: the labels count from one.
        Game.line("click 3");
        assertEquals(rune.spellformId(), Game.data().abilitySlot(2));
    }

    @Test
    void theAltarCeremonyRevealsARuneThenRests() {
        ServerPlayer player = alacryan();
        Game.command("setblock 3 65 0 pritetra:bestowment_altar");
        // The altar block is at y 65, so the position asserted next is the block just above it.
        Game.line("useon 3 65 0");
        assertEquals(new BlockPos(3, 66, 0), player.m_20183_(), "the player stands on the altar");
        // Twenty ticks in, the ceremony's HUD is up; the 200-tick line's printed text then holds
        // the reveal.
        Game.line("tick 20");
        assertTrue(Game.hud().contains("BESTOWMENT"), Game.hud());
        String reveal = Game.line("tick 200");
        assertEquals(1, Game.data().runeProgress().owned().size());
        RuneData rune = Game.data().runeProgress().owned().iterator().next();
        // The reveal names the rune's tier followed by " · ".
        assertTrue(reveal.contains(rune.tier() + " · "), reveal);
        // A second use right after the reveal is refused, so one altar does not run back-to-back
        // ceremonies.
        assertTrue(Game.line("useon 3 65 0").contains("Bestowment is resting"));
    }

    @Test
    void onlyTheAlacryanPathMayBeginABestowment() { // BestowmentService.rejection
        // A Human Conjurer stands in for any non-Alacryan path.
        Game.login(Race.HUMAN, ClassPath.CONJURER, Element.FIRE);
        Game.command("setblock 3 65 0 pritetra:bestowment_altar");
        assertTrue(Game.line("useon 3 65 0").contains("Bestowment requires an Alacryan rune path."));
        // Besides the refusal text, the altar's block entity must stay inactive, so a rejected use
        // starts nothing.
        assertFalse(((BestowmentAltarEntity) Game.player().m_9236_().m_7702_(new BlockPos(3, 65, 0))).active());
    }

    @Test
    void aSpawnedVaultRecordsItsAltarAndProtectsItsLandmarkFromNonDevelopers() {
        ServerPlayer player = Game.login(Race.HUMAN, ClassPath.CONJURER, Element.FIRE);
        // The spawn command prints the altar as "altar x, y, z"; the regex takes three signed
        // integers to rebuild that position.
        Matcher at = Pattern.compile("altar (-?\\d+), (-?\\d+), (-?\\d+)").matcher(Game.command("pritetra vault spawn"));
        assertTrue(at.find());
        BlockPos altar = new BlockPos(Integer.parseInt(at.group(1)), Integer.parseInt(at.group(2)), Integer.parseInt(at.group(3)));
        ServerLevel level = player.m_284548_();
        assertInstanceOf(BestowmentAltarEntity.class, level.m_7702_(altar), "the chamber template holds the altar");
        // Asking for the nearest recorded location from the altar itself must return the altar, so
        // the spawn recorded it.
        assertEquals(altar, VaultLocations.get(level).nearest(altar).orElseThrow(), "the altar is recorded");
        player.m_6021_(1000.5, 65, 0.5); // a vault turned a quarter, away from the first: its entrance is at the player's feet
        BlockPos entrance = player.m_20183_();
        Game.command("pritetra runes vault_spawn:1");
        // From here on the player is no longer an operator, so the break checks run as an ordinary
        // player.
        Game.server().m_6846_().m_5750_(player.m_36316_()); // no longer an operator
        // An offset of 5, 2, 5 from the altar lies inside the landmark; 200 blocks along x lies
        // outside it.
        assertFalse(broken(level, altar.m_7918_(5, 2, 5), player), "inside the landmark");
        assertFalse(broken(level, entrance, player), "the turned vault's entrance");
        assertTrue(broken(level, altar.m_7918_(200, 0, 0), player), "far from it");
    }

    /**
     * Posts a BreakEvent for the block's current state; Forge's post returns true when a listener
     * cancelled it, so the result is true only when the break goes through.
     */
    private static boolean broken(ServerLevel level, BlockPos pos, ServerPlayer player) {
        return !MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, level.m_8055_(pos), player));
    }
}
