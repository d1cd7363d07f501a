// Stand-in for Minecraft 1.20.1's net.minecraft.client.gui.components.Button (a click or Enter runs its OnPress).
package net.minecraft.client.gui.components;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class Button extends AbstractWidget {
    public static final CreateNarration f_252438_ = Supplier::get;
    protected final OnPress f_93717_;

    /**
     * The narration argument is dropped here, whereas Minecraft's Button keeps it for narration.
     */
    public Button(int x, int y, int width, int height, Component message, OnPress onPress, CreateNarration narration) {
        super(x, y, width, height, message); f_93717_ = onPress;
    }

    public void m_5691_() { f_93717_.m_93750_(this); }
    @Override public void m_5716_(double mouseX, double mouseY) { m_5691_(); }
    /**
     * Unlike Minecraft, no click sound plays before the press runs.
     */
    @Override public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (!f_93623_ || !f_93624_ || (keyCode != 257 && keyCode != 32 && keyCode != 335)) return false;
        m_5691_();
        return true;
    }
    @Override protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.m_280653_(Minecraft.m_91087_().f_91062_, m_6035_(), m_252754_() + f_93618_ / 2, m_252907_() + (f_93619_ - 8) / 2, f_93623_ ? 0xFFFFFF : 0xA0A0A0);
    }

    @FunctionalInterface public interface OnPress { void m_93750_(Button button); }
    @FunctionalInterface public interface CreateNarration { MutableComponent m_253229_(Supplier<MutableComponent> defaultNarration); }
}
