/*
 * Draws one full-screen colour flash at a time; each flash call replaces the previous one, and
 * OVERLAY tints the screen until its end time passes.
 */
package dev.pritetra.client.vfx;

import dev.pritetra.config.PRITETRAConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

public final class ScreenEffectManager {
    private static long until;
    private static int color;
    private static float strength;

    public static void flash(int flashColor, float value, int ticks) {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null) return;
        color = flashColor;
        strength = Math.min(0.12f, value);
        until = level.m_46467_() + ticks;
    }

    public static final IGuiOverlay OVERLAY = (gui, graphics, partial, width, height) -> {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91066_.f_92062_) return;
        // Fades linearly over the last 8 units before until, smoothed by partial; with strength
        // 0.12 at full fade, alpha is 30, or 4 with reduced flashes.
        float fade = (until - mc.f_91073_.m_46467_() - partial) / 8f;
        if (fade <= 0f) return;
        int alpha = (int)(255f * strength * Math.min(1f, fade) * (PRITETRAConfig.REDUCED_FLASHES.get() ? 0.15 : 1.0));
        // Alpha fills the top byte, so flashColor should be plain RGB.
        graphics.m_280509_(0, 0, width, height, alpha << 24 | color);
    };

    public static void clear() { until = 0; strength = 0; }
    private ScreenEffectManager() {}
}
