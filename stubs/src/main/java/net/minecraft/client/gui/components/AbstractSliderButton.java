// Stand-in for Minecraft 1.20.1's net.minecraft.client.gui.components.AbstractSliderButton (value 0..1 set by click position or arrow keys).
package net.minecraft.client.gui.components;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractSliderButton extends AbstractWidget {
    protected double f_93577_;

    public AbstractSliderButton(int x, int y, int width, int height, Component message, double value) { super(x, y, width, height, message); f_93577_ = value; }

    protected abstract void m_5695_();
    protected abstract void m_5697_();

    private void m_93611_(double value) {
        double old = f_93577_;
        f_93577_ = Math.max(0, Math.min(1, value));
        if (old != f_93577_) m_5697_();
        m_5695_();
    }
    private void m_93585_(double mouseX) { m_93611_((mouseX - (m_252754_() + 4)) / (f_93618_ - 8)); }
    @Override public void m_5716_(double mouseX, double mouseY) { m_93585_(mouseX); }
    @Override public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (keyCode != InputConstants.KEY_LEFT && keyCode != InputConstants.KEY_RIGHT) return false;
        m_93611_(f_93577_ + (keyCode == InputConstants.KEY_LEFT ? -1.0 : 1.0) / (f_93618_ - 8));
        return true;
    }
    /**
     * Only the centred label is recorded; Minecraft also draws the track and handle textures and
     * scrolls a label too wide to fit.
     */
    @Override protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.m_280653_(Minecraft.m_91087_().f_91062_, m_6035_(), m_252754_() + f_93618_ / 2, m_252907_() + (f_93619_ - 8) / 2, 0xFFFFFF);
    }
}
