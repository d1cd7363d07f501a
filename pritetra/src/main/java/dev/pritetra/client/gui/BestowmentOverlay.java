/*
 * Draws a client HUD panel for the Bestowment ceremony from the most recent state packet. accept
 * stores the packet and sets an expiry time, and the overlay registered on the mod bus reads both
 * static fields every frame. The panel is hidden when there is no packet, when it has expired, or
 * when the player is far from the altar. Phase 2 centers the panel and keeps it up longer; other
 * phases sit near the bottom with a progress bar. Once the packet's result loads as rune data, the
 * panel shows tier, role and spellform in place of a status line.
 */
package dev.pritetra.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;

import dev.pritetra.alacrya.rune.RuneData;
import dev.pritetra.alacrya.rune.RuneTier;
import dev.pritetra.config.StageSixData;
import dev.pritetra.network.s2c.BestowmentStatePacket;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Renders Bestowment phases. */
@Mod.EventBusSubscriber(modid = "pritetra", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class BestowmentOverlay {
    private BestowmentOverlay() {}
    /**
     * Last packet received; it stays null until the first accept, which keeps the overlay hidden.
     */
    private static BestowmentStatePacket state;
    /**
     * Expiry in game ticks; if accept runs with no level loaded, this keeps its old value, so the
     * new state may show at once as expired.
     */
    private static long until;

    public static void accept(BestowmentStatePacket p) {
        state = p;
        Minecraft mc = Minecraft.m_91087_();
        // Phase 2 stays up for 180 ticks; other phases stay for only 25 ticks, so they disappear
        // unless new packets keep arriving.
        if (mc.f_91073_ != null) until = mc.f_91073_.m_46467_() + (p.phase() == 2 ? 180 : 25);
    }

    @SubscribeEvent
    public static void register(RegisterGuiOverlaysEvent e) {
        e.registerAboveAll("bestowment", (gui, g, partial, w, h) -> {
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91066_.f_92062_ || state == null || mc.f_91073_ == null || mc.f_91074_ == null) return;
            // Hide once expired or when the player is more than 96 blocks from the altar
            if (mc.f_91073_.m_46467_() > until
                    || mc.f_91074_.m_20182_().m_82557_(state.altar().m_252807_()) > 96 * 96) return;
            gui.setupOverlayRenderState(true, false);
            g.m_280168_().m_85836_();
            g.m_280168_().m_252880_(0, 0, 10);
            int x = w / 2 - 112;
            // Phase 2 centers the 72-high panel; other phases sit 92 above the bottom edge but
            // never higher than y=25 on short screens.
            int y = state.phase() == 2 ? h / 2 - 46 : Math.max(25, h - 92);
            ArcaneTheme.panel(g, x, y, 224, 72);
            g.m_280262_();
            RenderSystem.disableDepthTest();
            if (state.phase() != 2) {
                g.m_280509_(x + 12, y + 51, x + 212, y + 55, 0x552B2043);
                // The fill width scales progress across the 200-pixel track, so a progress of 0.5
                // fills 100 pixels over the dim background bar.
                g.m_280509_(x + 12, y + 51, x + 12 + (int) (200 * state.progress()), y + 55, 0xFFAA85D9);
                g.m_280262_();
            }
            ArcaneTheme.text(g, Component.m_237113_("BESTOWMENT"), x + 12, y + 9, 0xFFCAB0F1);
            var rune = RuneData.load(state.result());
            if (rune.isPresent()) {
                var r = rune.get();
                // tierColor returns RGB only, so OR-ing in 0xFF000000 adds full alpha.
                ArcaneTheme.text(g, Component.m_237113_(r.tier() + " · " + r.role()), x + 12, y + 26, 0xFF000000 | tierColor(r.tier()));
                ArcaneTheme.fit(g, Component.m_237113_(StageSixData.form(r.spellformId()).map(f -> f.name()).orElse(r.spellformId())),
                        x + 12, y + 44, 200, 0xFFE4EDF5);
            } else {
                ArcaneTheme.text(g, Component.m_237113_(state.phase() == 0 ? "Preparing the altar…" : "Rune forming…"), x + 12, y + 27, 0xFFE4EDF5);
            }
            g.m_280262_();
            g.m_280168_().m_85849_();
            RenderSystem.enableDepthTest();
        });
    }

    /**
     * Returns a 24-bit RGB value with no alpha byte, so callers must add alpha themselves.
     */
    public static int tierColor(RuneTier t) {
        return switch (t) {
            case MARK -> 0xA2B9C7;
            case CREST -> 0x80CCB6;
            case EMBLEM -> 0xA99CF0;
            case REGALIA -> 0xE1B96F;
        };
    }
}
