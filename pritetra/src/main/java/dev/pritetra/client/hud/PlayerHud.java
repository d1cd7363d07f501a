/*
 * Replaces the vanilla health, food and experience bars with one translucent panel showing the
 * player's face, two bars with a value line, and a level label over a thin bar. The Pre handler
 * cancels those three vanilla overlays and the OVERLAY callback draws the panel, and both call
 * enabled() first, so the vanilla bars vanish only on frames where the panel is drawn. Nothing is
 * cached between frames.
 */
package dev.pritetra.client.hud;

import dev.pritetra.client.ClientPlayerData;
import dev.pritetra.client.gui.ArcaneTheme;
import dev.pritetra.config.PRITETRAConfig;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.PlayerFaceRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Custom top-left health, hunger and experience HUD. */
@Mod.EventBusSubscriber(modid = "pritetra", value = Dist.CLIENT)
public final class PlayerHud {

    /**
     * True only when the config switch is on, client data exists with a created character, a local
     * player is present, its m_5833_() is false and the options' f_92062_ is false; the && order
     * matters because the null check on f_91074_ guards the calls after it.
     */
    private static boolean enabled() {
        var mc = Minecraft.m_91087_();
        return PRITETRAConfig.CUSTOM_PLAYER_HUD.get()
            && ClientPlayerData.available() && ClientPlayerData.get().characterCreated()
            && mc.f_91074_ != null && !mc.f_91074_.m_5833_() && !mc.f_91066_.f_92062_;
    }

    /** Hides the vanilla health, food and experience bars while this HUD is active;
     *  every other vanilla HUD element stays. */
    @SubscribeEvent
    public static void vanilla(RenderGuiOverlayEvent.Pre e) {
        if (!enabled()) return;
        var id = e.getOverlay().id();
        if (id.equals(VanillaGuiOverlay.PLAYER_HEALTH.id())
            || id.equals(VanillaGuiOverlay.FOOD_LEVEL.id())
            || id.equals(VanillaGuiOverlay.EXPERIENCE_BAR.id())) e.setCanceled(true);
    }

    public static final IGuiOverlay OVERLAY = (gui, g, partial, w, h) -> {
        if (!enabled()) return;
        var mc = Minecraft.m_91087_(); var p = mc.f_91074_;
        // With PLAYER_HUD_SCALE 1.0 and m_85449_() returning 2, scale is 1.2 / 2 = 0.6.
        float scale = (float) (1.2 * PRITETRAConfig.PLAYER_HUD_SCALE.get() / mc.m_91268_().m_85449_());
        // This push pairs with the pop at the end; the early return above comes before it, so the
        // pose stack stays balanced.
        g.m_280168_().m_85836_(); g.m_280168_().m_85841_(scale, scale, 1);
        int x = 7, y = 7, bw = 185, bh = 47;
        // Opacity 0.5 gives alpha 127, shifted into the top byte above the fixed RGB 0x10202C.
        g.m_280509_(x, y, x + bw, y + bh, (int)(255 * PRITETRAConfig.PLAYER_HUD_OPACITY.get()) << 24 | 0x10202C);
        g.m_280509_(x, y, x + 1, y + bh, 0x887899A9);
        PlayerFaceRenderer.m_280354_(g, p.m_108560_(), x + 5, y + 5, 24);
        // Bars start 36 px in and run 141 px, ending at x + 177, inside the 185 px panel.
        int bx = x + 36, px = 141; float max = p.m_21233_();
        g.m_280056_(mc.f_91062_, String.format(Locale.ROOT, "%.0f / %.0f", p.m_21223_(), max), bx, y + 4, 0xFFF2E7E8, false);
        ArcaneTheme.bar(g, bx, y + 16, px, 5, p.m_21223_() / max, 0xCB6776);
        ArcaneTheme.bar(g, bx, y + 25, px, 3, p.m_36324_().m_38702_() / 20.0, 0xC4A268);
        g.m_280056_(mc.f_91062_, "LV " + p.f_36078_, x + 5, y + 34, 0xFFB0CCB6, false);
        ArcaneTheme.bar(g, bx, y + 36, px, 2, p.f_36080_, 0x84B79E);
        if (p.m_6103_() > 0) g.m_280056_(mc.f_91062_, "+" + (int) p.m_6103_(), bx + px - 28, y + 4, 0xFFE3CA7F, false);
        g.m_280168_().m_85849_();
    };

    private PlayerHud() {}
}
