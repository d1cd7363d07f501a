/*
 * Shared palette and drawing helpers for the GUI. panel, card and bar all draw their borders
 * through frame. fit truncates text to a width, and right aligns text to end at a given x. bar and
 * diamond force full alpha onto the colour passed in. Every method is static and the class cannot
 * be instantiated.
 */
package dev.pritetra.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public final class ArcaneTheme {
    /**
     * The palette values are plain RGB with no alpha byte; bar and diamond add 0xFF000000
     * themselves.
     */
    public static final int TEXT = 0xE4EDF5;
    public static final int MUTED = 0x91AABD;
    public static final int ACCENT = 0x80D7ED;
    public static final int GOLD = 0xEDC778;

    public static void panel(GuiGraphics graphics, int x, int y, int w, int h) {
        // Drop shadow offset 3 right and 4 down, drawn before the body so the body covers most of
        // it.
        graphics.m_280509_(x + 3, y + 4, x + w + 3, y + h + 4, 0x80000000);
        graphics.m_280024_(x + 1, y + 1, x + w - 1, y + h - 1, 0xF01A2C3D, 0xF0081421);
        frame(graphics, x, y, w, h, 0xFF466278);
        graphics.m_280509_(x + 3, y + 1, x + w - 3, y + 2, 0xFF7B99AC);
        for (int side = 0; side < 2; side++) {
            // side 0 places the corner caps at x, and side 1 at x + w - 4, so both ends get
            // 4-pixel caps.
            int sx = x + side * (w - 4);
            graphics.m_280509_(sx, y, sx + 4, y + 2, 0xFFB0C5D4);
            graphics.m_280509_(sx, y + h - 2, sx + 4, y + h, 0xFF6C8FA7);
        }
    }

    public static void card(GuiGraphics graphics, int x, int y, int w, int h) {
        graphics.m_280024_(x, y, x + w, y + h, 0xE8102030, 0xEC0A1522);
        frame(graphics, x, y, w, h, 0xFF2E475D);
    }

    public static void frame(GuiGraphics graphics, int x, int y, int w, int h, int color) {
        // The frame lies inside the rectangle, one pixel per edge, and the edges overlap at the
        // corners.
        graphics.m_280509_(x, y, x + w, y + 1, color);
        graphics.m_280509_(x, y + h - 1, x + w, y + h, color);
        graphics.m_280509_(x, y, x + 1, y + h, color);
        graphics.m_280509_(x + w - 1, y, x + w, y + h, color);
    }

    public static void text(GuiGraphics graphics, Component text, int x, int y, int color) {
        graphics.m_280614_(Minecraft.m_91087_().f_91062_, text, x, y, color, false);
    }

    public static void fit(GuiGraphics graphics, Component text, int x, int y, int width, int color) {
        Font font = Minecraft.m_91087_().f_91062_;
        String content = text.getString();
        // Over-wide text is cut to width - 12 and given "..". For width 50 that leaves 38 pixels
        // of text plus the dots.
        if (font.m_92895_(content) > width) content = font.m_92834_(content, Math.max(0, width - 12)) + "..";
        graphics.m_280056_(font, content, x, y, color, false);
    }

    public static void right(GuiGraphics graphics, Component text, int right, int y, int color) {
        Font font = Minecraft.m_91087_().f_91062_;
        // Subtracting the text width makes the text end exactly at right.
        graphics.m_280614_(font, text, right - font.m_92852_(text), y, color, false);
    }

    public static void bar(GuiGraphics graphics, int x, int y, int w, int h, double value, int color) {
        graphics.m_280509_(x, y, x + w, y + h, 0xFF06101B);
        frame(graphics, x, y, w, h, 0xFF30465B);
        // value is clamped to 0..1 and scaled to the inner width w - 2. For w 42 and value 0.5,
        // the fill is 20 pixels; values of 0 or less draw no fill.
        int fill = (int) Math.round(Math.max(0, Math.min(1, value)) * Math.max(0, w - 2));
        if (fill > 0) {
            graphics.m_280509_(x + 1, y + 1, x + 1 + fill, y + h - 1, 0xFF000000 | color);
            // A one-pixel highlight runs along the top of the filled part only.
            graphics.m_280509_(x + 1, y + 1, x + 1 + fill, y + 2, 0x668FFFFF);
        }
    }

    public static void diamond(GuiGraphics graphics, int cx, int cy, int radius, int color) {
        for (int dy = -radius; dy <= radius; dy++) {
            // Row width shrinks with distance from the centre. With radius 2, the rows are 1, 3,
            // 5, 3 and 1 pixels wide.
            int span = radius - Math.abs(dy);
            graphics.m_280509_(cx - span, cy + dy, cx + span + 1, cy + dy + 1, 0xFF000000 | color);
        }
    }

    private ArcaneTheme() { }
}
