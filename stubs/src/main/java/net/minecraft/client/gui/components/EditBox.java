// Stand-in for Minecraft 1.20.1's net.minecraft.client.gui.components.EditBox (value, max length, responder, typed text, backspace).
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) { super(x, y, width, height, message); this.font = font; }

    public String m_94155_() { return value; }
    public void m_94144_(String text) { value = text.length() > maxLength ? text.substring(0, maxLength) : text; changed(); }
    public void m_94199_(int length) { maxLength = length; if (value.length() > length) { value = value.substring(0, length); changed(); } }
    public void m_94151_(Consumer<String> responder) { this.responder = responder; }
    /**
     * Always appends at the end, unlike the real box, which inserts at the cursor and replaces any
     * selection.
     */
    public void m_94164_(String text) {
        StringBuilder clean = new StringBuilder();
        for (char c : text.toCharArray()) if (c >= ' ' && c != 127 && c != '\u00a7') clean.append(c);
        String inserted = clean.substring(0, Math.min(clean.length(), Math.max(0, maxLength - value.length())));
        if (inserted.isEmpty()) return;
        value += inserted; changed();
    }
    private void changed() { if (responder != null) responder.accept(value); }
    private boolean canConsumeInput() { return f_93624_ && m_93696_(); }

    @Override public boolean m_5534_(char codePoint, int modifiers) { if (!canConsumeInput()) return false; m_94164_(Character.toString(codePoint)); return true; }
    @Override public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (!canConsumeInput() || keyCode != InputConstants.KEY_BACKSPACE) return false;
        // Removes the last character, where the real box deletes the character before the cursor.
        if (!value.isEmpty()) { value = value.substring(0, value.length() - 1); changed(); }
        return true;
    }
    @Override public boolean m_6375_(double mouseX, double mouseY, int button) {
        boolean inside = f_93624_ && m_93680_(mouseX, mouseY);
        m_93692_(inside);
        return inside;
    }
    @Override protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.m_280056_(font, value.isEmpty() && !m_93696_() ? "" : value + (m_93696_() ? "_" : ""), m_252754_() + 4, m_252907_() + (f_93619_ - 8) / 2, 0xE0E0E0, true);
    }
}
