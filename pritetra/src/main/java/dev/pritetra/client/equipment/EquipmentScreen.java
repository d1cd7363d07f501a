/*
 * Shows the equipment container screen: six labelled cards for the equipment slots, framed cards
 * for the remaining menu slots, and a status line for the sustenance toggle. Its buttons send an
 * EquipmentActionPacket with an action code and a value: 1 toggles sustenance, 3 toggles soul
 * panels, and 2 sets the next horn style. The horn button is added only when the client's cached
 * race is ALACRYAN.
 */
package dev.pritetra.client.equipment;

import dev.pritetra.client.ClientPlayerData;
import dev.pritetra.client.gui.ArcaneButton;
import dev.pritetra.client.gui.ArcaneTheme;
import dev.pritetra.equipment.EquipmentMenu;
import dev.pritetra.network.PRITETRANetwork;
import dev.pritetra.network.c2s.EquipmentActionPacket;
import dev.pritetra.player.race.Race;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

public final class EquipmentScreen extends AbstractContainerScreen<EquipmentMenu> {
    public EquipmentScreen(EquipmentMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title); f_97726_ = 214; f_97727_ = 200; f_97731_ = 106;
    }

    @Override protected void m_7856_() {
        super.m_7856_();
        m_142416_(new ArcaneButton(f_97735_ + 12, f_97736_ + 77, 94, 18, Component.m_237113_("Sustenance ON/OFF"), b -> send(1, 0)));
        m_142416_(new ArcaneButton(f_97735_ + 111, f_97736_ + 77, 91, 18, Component.m_237113_("Soul panels"), b -> send(3, 0)));
        // The next style is computed on the client from cached data and wraps modulo 4, so style 3
        // sends 0.
        if (ClientPlayerData.get().race() == Race.ALACRYAN) m_142416_(new ArcaneButton(f_97735_ + 114, f_97736_ + 10, 87, 18, Component.m_237113_("Horn style >"), b -> send(2, (ClientPlayerData.get().equipment().hornStyle() + 1) % 4)));
    }

    private void send(int action, int value) { PRITETRANetwork.request(new EquipmentActionPacket(action, value)); }

    @Override protected void m_7286_(GuiGraphics graphics, float partialTicks, int mouseX, int mouseY) {
        ArcaneTheme.panel(graphics, f_97735_, f_97736_, f_97726_, f_97727_);
        String[] labels = {"RING", "MIRROR", "NECK", "CHARM", "RELIC", "TOKEN"};
        // The six labelled cards are spaced 28 pixels apart starting 26 pixels in; labels are
        // drawn 5 pixels left of the card to roughly centre them.
        for (int i = 0; i < 6; i++) {
            int x = f_97735_ + 26 + i * 28;
            ArcaneTheme.card(graphics, x - 2, f_97736_ + 46, 20, 20);
            graphics.m_280056_(f_96547_, labels[i], x - 5, f_97736_ + 35, 0x91AABD, false);
        }
        // Starting at index 6 skips the first six slots, which already have the fixed cards above;
        // every later slot gets a card at its own position.
        for (int i = 6; i < f_97732_.f_38839_.size(); i++) {
            Slot slot = f_97732_.f_38839_.get(i);
            ArcaneTheme.card(graphics, f_97735_ + slot.f_40220_ - 1, f_97736_ + slot.f_40221_ - 1, 18, 18);
        }
        // The status line reads the cached client data each frame, so it changes once the server
        // sends updated equipment state.
        boolean on = ClientPlayerData.get().equipment().sustenance();
        graphics.m_280056_(f_96547_, on ? "Hunger paused · food healing disabled" : "Normal hunger", f_97735_ + 12, f_97736_ + 99, on ? 0xA8FFCC : 0x91AABD, false);
    }

    @Override public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        m_280273_(graphics); super.m_88315_(graphics, mouseX, mouseY, partialTicks); m_280072_(graphics, mouseX, mouseY);
    }
}
