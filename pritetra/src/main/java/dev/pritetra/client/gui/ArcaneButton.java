/*
 * A Button drawn in the ArcaneTheme style, with a selected flag whose colours take precedence over
 * hover and active states. selected returns the button itself, so it can be chained after
 * construction.
 */
package dev.pritetra.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public final class ArcaneButton extends Button {
    private boolean selected;

    public ArcaneButton(int x, int y, int width, int height, Component text, OnPress press) { super(x, y, width, height, text, press, f_252438_); }
    public ArcaneButton selected(boolean value) { selected = value; return this; }

    @Override
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int x = m_252754_();
        int y = m_252907_();
        int w = m_5711_();
        int h = m_93694_();
        boolean focused = m_198029_();
        // Colours are chosen in a fixed order: selected first, then f_93623_ together with
        // m_198029_, and otherwise the idle colour. The frame on the next line follows the same
        // order.
        graphics.m_280024_(x + 1, y + 1, x + w - 1, y + h - 1,
                selected ? 0xFF274357 : f_93623_ && focused ? 0xFF2A4358 : 0xFF192A3B, 0xFF0B1724);
        ArcaneTheme.frame(graphics, x, y, w, h, selected ? 0xFF80D7ED : f_93623_ && focused ? 0xFF6A99B8 : 0xFF354E64);
        graphics.m_280509_(x + 3, y + 1, x + w - 3, y + 2, selected ? 0x9980D7ED : 0x55425F76);
        // Only a selected button gets the solid accent stripe down its left edge.
        if (selected) graphics.m_280509_(x + 1, y + 2, x + 3, y + h - 2, 0xFF80D7ED);
        Font font = Minecraft.m_91087_().f_91062_;
        String label = m_6035_().getString();
        // Labels wider than w - 12 are cut to w - 20 and given "..". For w 80, any label over 68
        // pixels becomes at most 60 pixels plus the dots.
        if (font.m_92895_(label) > w - 12) label = font.m_92834_(label, Math.max(0, w - 20)) + "..";
        // The label is centred horizontally, and (h - 8) / 2 centres an 8-pixel band vertically.
        graphics.m_280056_(font, label, x + (w - font.m_92895_(label)) / 2, y + (h - 8) / 2,
                selected ? ArcaneTheme.ACCENT : f_93623_ ? ArcaneTheme.TEXT : 0x5C758A, false);
    }
}
