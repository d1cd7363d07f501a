// Stand-in for Minecraft 1.20.1's net.minecraft.client.gui.GuiGraphics (draws nothing; keeps the strings drawn, in order).
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    /** One string drawn at (x, y) in gui coordinates; tooltip marks renderTooltip text. */
    public record Drawn(String text, int x, int y, int color, boolean tooltip) {
        @Override public String toString() { return tooltip ? "[" + text + "]" : text; }
    }

    private final MultiBufferSource.BufferSource bufferSource;
    private final PoseStack pose = new PoseStack();
    private final List<Drawn> drawn = new ArrayList<>();

    public GuiGraphics(Minecraft minecraft, MultiBufferSource.BufferSource bufferSource) { this.bufferSource = bufferSource; }

    /** Everything drawn as text so far, in drawing order. */
    public List<Drawn> drawnText() { return Collections.unmodifiableList(drawn); }
    public PoseStack m_280168_() { return pose; }
    public void m_280262_() { bufferSource.m_109911_(); }

    /**
     * This and the four methods below draw and record nothing; Minecraft fills, gradient-fills,
     * blits and sets or clears a scissor.
     */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) { }
    public void m_280024_(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) { }
    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int w, int h, int texW, int texH) { }
    public void m_280588_(int x1, int y1, int x2, int y2) { }
    public void m_280618_() { }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        if (text == null) return 0;
        drawn.add(new Drawn(text, x, y, color, false));
        return x + font.m_92895_(text);
    }
    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) { return m_280056_(font, text.getString(), x, y, color, shadow); }
    public void m_280653_(Font font, Component text, int centerX, int y, int color) { String s = text.getString(); m_280056_(font, s, centerX - font.m_92895_(s) / 2, y, color, true); }

    public void m_280554_(Font font, Component text, int x, int y, int width, int color) {
        for (String line : font.wrap(text.getString(), width)) { m_280056_(font, line, x, y, color, false); y += font.f_92710_; }
    }

    /**
     * The position is always mouse x plus 12 and mouse y minus 12; Minecraft's default positioner
     * also shifts the tooltip to keep it on screen.
     */
    public void m_280557_(Font font, Component text, int mouseX, int mouseY) { drawn.add(new Drawn(text.getString(), mouseX + 12, mouseY - 12, 0xFFFFFF, true)); }
}
