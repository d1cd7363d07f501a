/*
 * Checks artifacts and equipment through the console game: equipping on use, the Equipment screen
 * opened from the menu, the dimensional ring's storage and its lock on copied identities, and
 * Dawn's Ballad binding to a player. Each test logs in a fresh created character, hands out items
 * by command and asserts on the equipment data, the open screen, the printed text or item tags.
 * slotOf finds an item in the hotbar so the ring can be selected before it is used.
 */
package dev.pritetra;

import static org.junit.jupiter.api.Assertions.*;

import dev.pritetra.client.equipment.DimensionalRingScreen;
import dev.pritetra.client.equipment.EquipmentScreen;
import dev.pritetra.equipment.DimensionalStorage;
import dev.pritetra.equipment.EquipmentRegistries;
import dev.pritetra.mana.affinity.Element;
import dev.pritetra.player.classpath.ClassPath;
import dev.pritetra.player.race.Race;
import java.util.UUID;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

/** Artifacts and the menu's Equipment button, the dimensional ring, Dawn's Ballad. */
class EquipmentTest {
    @Test
    void artifactsEquipOnUseAndTheMenusEquipmentButtonOpensTheScreenThatTogglesSustenance() {
        Game.login(Race.HUMAN, ClassPath.CONJURER, Element.FIRE);
        Game.command("give @s pritetra:soul_ring");
        // Using the held soul ring moves it into equipment index 0 and leaves the hand empty.
        Game.line("use");
        assertEquals(EquipmentRegistries.item("soul_ring"), Game.data().equipment().get(0).m_41720_(), "the RING slot");
        assertTrue(Game.player().m_21205_().m_41619_());
        Game.line("key key.pritetra.menu");
        Game.line("click Equipment"); // EquipmentActionPacket(0): the server opens the menu, the client its screen
        assertInstanceOf(EquipmentScreen.class, Game.screen());
        assertTrue(Game.data().equipment().sustenance(), "the login token keeps hunger paused");
        Game.line("tick 4"); // one equipment request per 4 ticks
        // Toggles sustenance off; the screen then shows the normal hunger text.
        Game.line("click Sustenance ON/OFF");
        assertFalse(Game.data().equipment().sustenance());
        assertTrue(Game.screenText().contains("Normal hunger"), Game.screenText());
    }

    @Test
    void aDimensionalRingOpensItsStorageAndKeepsWhatIsShiftClickedIn() {
        ServerPlayer player = Game.login(Race.HUMAN, ClassPath.CONJURER, Element.FIRE);
        Game.command("give @s minecraft:diamond 7");
        Game.command("give @s pritetra:dimensional_ring");
        // Selects the hotbar slot that holds the ring, so the use line uses the ring and not the
        // diamonds given first.
        player.m_150109_().f_35977_ = slotOf(player.m_150109_(), EquipmentRegistries.item("dimensional_ring"));
        Game.line("use");
        DimensionalRingScreen screen = assertInstanceOf(DimensionalRingScreen.class, Game.screen());
        AbstractContainerMenu menu = screen.m_6262_();
        // Scans the menu's slots for diamonds; the last match wins, and -1 stays if none is found.
        int diamonds = -1;
        for (int i = 0; i < menu.f_38839_.size(); i++) if (menu.f_38839_.get(i).m_7993_().m_41720_() == Items.f_42415_) diamonds = i;
        // A quick-move click with button 0 shift-clicks the diamond stack into the ring's storage.
        menu.m_150399_(diamonds, 0, ClickType.QUICK_MOVE, player);
        // The ring's UUID picks its storage, opened with 18 slots; all 7 diamonds must sit in its
        // first slot.
        UUID ring = DimensionalStorage.identify(player.m_21205_());
        assertEquals(7, DimensionalStorage.get(player).inventory(ring, 18).m_8020_(0).m_41613_());
    }

    @Test
    void aCopiedRingIdentityLocksTheStorage() { // DimensionalRingItem: one storage per ring identity
        ServerPlayer player = Game.login(Race.HUMAN, ClassPath.CONJURER, Element.FIRE);
        ItemStack ring = new ItemStack(EquipmentRegistries.item("dimensional_ring"));
        // Gives the stack an identity before copying it, so both copies carry the same one.
        DimensionalStorage.identify(ring);
        // Two copies in one inventory share an identity, so using one prints the lock message and
        // opens no screen.
        player.m_150109_().m_36054_(ring.m_41777_());
        player.m_150109_().m_36054_(ring.m_41777_());
        assertTrue(Game.line("use").contains("Duplicate ring identity detected. Storage locked."));
        assertNull(Game.screen());
    }

    @Test
    void dawnsBalladBindsToTheFirstPlayerWhoHitsWithIt() {
        ServerPlayer player = Game.login(Race.HUMAN, ClassPath.AUGMENTER, Element.FIRE);
        Game.command("give @s pritetra:dawns_ballad");
        // Places a zombie in front of the player to be hit.
        MagicTest.zombieInFront();
        assertTrue(Game.line("attack").contains("hit"));
        // The UUID stored under bearer in the blade's tag must be the attacking player's.
        assertEquals(player.m_20148_(), player.m_21205_().m_41783_().m_128342_("bearer"));
    }

    /**
     * Searches only hotbar slots 0 to 8 and fails the test when the item is not there.
     */
    private static int slotOf(Inventory inventory, net.minecraft.world.item.Item item) {
        for (int i = 0; i < 9; i++) if (inventory.m_8020_(i).m_41720_() == item) return i;
        throw new AssertionError("not in the hotbar: " + item);
    }
}
