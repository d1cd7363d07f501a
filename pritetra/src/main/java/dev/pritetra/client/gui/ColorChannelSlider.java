/*
 * A 16-pixel-high slider for one colour channel. The slider keeps its value in f_93577_ as 0..1,
 * and both the label and the callback convert it to 0..255 with rounding. The label shows the name
 * plus the current number, and m_5697_ passes the same rounded number to the IntConsumer given at
 * construction.
 */
package dev.pritetra.client.gui;

import java.util.function.IntConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.network.chat.Component;

final class ColorChannelSlider extends AbstractSliderButton {
    private final String label;
    private final IntConsumer changed;

    ColorChannelSlider(int x, int y, int width, String label, int initial, IntConsumer changed) {
        // initial / 255.0 maps a 0..255 channel value into the slider's 0..1 range; 255 maps to
        // 1.0.
        super(x, y, width, 16, Component.m_237113_(label), initial / 255.0);
        this.label = label;
        this.changed = changed;
        // Called once here so the number shows before the user first moves the slider.
        m_5695_();
    }

    @Override
    protected void m_5695_() {
        m_93666_(Component.m_237113_(label + "  " + (int) Math.round(f_93577_ * 255)));
    }

    @Override
    public void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.m_280024_(m_252754_(), m_252907_(), m_252754_() + f_93618_, m_252907_() + f_93619_, 0xFF263E51, 0xFF10202E);
        ArcaneTheme.frame(graphics, m_252754_(), m_252907_(), f_93618_, f_93619_, 0xFF567B94);
        // The knob starts 3 pixels in and travels width - 8. For width 100 at value 1, it sits at
        // x + 95 and ends at x + 98.
        int knob = m_252754_() + 3 + (int) ((f_93618_ - 8) * f_93577_);
        graphics.m_280509_(knob, m_252907_() + 2, knob + 3, m_252907_() + f_93619_ - 2, 0xFF96D6E7);
        graphics.m_280653_(Minecraft.m_91087_().f_91062_, m_6035_(), m_252754_() + f_93618_ / 2, m_252907_() + 4, ArcaneTheme.TEXT);
    }

    @Override
    protected void m_5697_() {
        // Rounding maps 0.5 * 255 = 127.5 to 128, matching the number in the label.
        changed.accept((int) Math.round(f_93577_ * 255));
    }
}
