/*
 * Draws the container screen for a dimensional ring's storage: a themed panel, a framed card
 * behind every menu slot and a line showing the ring's capacity. Only when the capacity is 108
 * does it add two page buttons, which send the chosen page index through the game mode for this
 * menu's id.
 */
package dev.pritetra.client.equipment;

import dev.pritetra.client.gui.ArcaneButton;
import dev.pritetra.client.gui.ArcaneTheme;
import dev.pritetra.equipment.DimensionalRingMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

public final class DimensionalRingScreen extends AbstractContainerScreen<DimensionalRingMenu> {
    public DimensionalRingScreen(DimensionalRingMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title); f_97726_ = 214; f_97727_ = 240; f_97731_ = 150; f_97728_ = 12; f_97729_ = 11;
    }

    @Override protected void m_7856_() {
        super.m_7856_();
        // The largest ring is split into two pages
        if (f_97732_.capacity == 108) for (int page = 0; page < 2; page++) {
            int value = page;
            m_142416_(new ArcaneButton(f_97735_ + 26 + page * 82, f_97736_ + 143, 78, 15,
                    Component.m_237113_("Page " + (page + 1)), button -> f_96541_.f_91072_.m_105208_(f_97732_.f_38840_, value)));
        }
    }

    @Override protected void m_7286_(GuiGraphics g, float partialTicks, int mouseX, int mouseY) {
        ArcaneTheme.panel(g, f_97735_, f_97736_, f_97726_, f_97727_);
        // Each card starts one pixel up and left of its slot and is 18 wide, framing the 16-pixel
        // slot.
        for (Slot slot : f_97732_.f_38839_) ArcaneTheme.card(g, f_97735_ + slot.f_40220_ - 1, f_97736_ + slot.f_40221_ - 1, 18, 18);
        g.m_280056_(f_96547_, "DIMENSIONAL SPACE • " + f_97732_.capacity, f_97735_ + 12, f_97736_ + 23, 0x91AABD, false);
    }

    @Override public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTicks) {
        // Drawing order matters: the first call runs before the slots and items so they appear on
        // top of it, and the last runs after them.
        m_280273_(g); super.m_88315_(g, mouseX, mouseY, partialTicks); m_280072_(g, mouseX, mouseY);
    }
}
