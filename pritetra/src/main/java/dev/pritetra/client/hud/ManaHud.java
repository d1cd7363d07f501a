/*
 * Forge overlay that draws a compact bottom-left panel with a mana bar, a core-progress bar, the
 * selected technique, and its cooldown or cast state. It draws nothing when the HUD config is off,
 * player data is unavailable, a client option flag is set, there is no player, or no character has
 * been created. All drawing happens inside one pushed and scaled pose so the scale doesn't affect
 * other overlays.
 */
package dev.pritetra.client.hud;

import dev.pritetra.client.ClientCombatState;
import dev.pritetra.client.ClientPlayerData;
import dev.pritetra.client.gui.ArcaneTheme;
import dev.pritetra.config.PRITETRAConfig;
import dev.pritetra.magic.ability.AbilityCatalog;
import dev.pritetra.magic.ability.AbilityDefinition;
import dev.pritetra.mana.core.CoreRules;
import dev.pritetra.player.data.PRITETRAPlayerData;

import java.util.Locale;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

public final class ManaHud {
    private ManaHud() {}

    public static final IGuiOverlay OVERLAY = (gui, g, partial, sw, sh) -> {
        Minecraft mc = Minecraft.m_91087_();
        if (!PRITETRAConfig.HUD_ENABLED.get() || !ClientPlayerData.available()
                || mc.f_91066_.f_92062_ || mc.f_91074_ == null
                || !ClientPlayerData.get().characterCreated()) return;
        PRITETRAPlayerData data = ClientPlayerData.get();
        // The config scale is divided by the window's scale value; with config 1.0 and a value of
        // 2, scale is 0.6.
        float scale = (float) (1.2 * PRITETRAConfig.COMBAT_HUD_SCALE.get()
                / mc.m_91268_().m_85449_());
        g.m_280168_().m_85836_();
        g.m_280168_().m_85841_(scale, scale, 1);
        int x = 7;
        // Converted into scaled space so the 56-high box sits 7 units above the bottom; for sh =
        // 240 and scale 0.6, y = 400 - 63 = 337.
        int y = (int) (sh / scale) - 63;
        int w = 185;
        // The 0–1 opacity setting becomes the alpha byte shifted into the top of the ARGB fill.
        int opacity = (int) (255 * PRITETRAConfig.COMBAT_HUD_OPACITY.get());
        g.m_280509_(x, y, x + w, y + 56, (opacity << 24) | 0x10202C);
        g.m_280056_(mc.f_91062_, "Mana", x + 5, y + 4, 0xFFA8D1E8, false);
        ArcaneTheme.bar(g, x + 34, y + 7, 75, 3,
                data.mana().current() / data.mana().maximum(), 0x61B1D3);
        ArcaneTheme.right(g, Component.m_237113_(String.format(Locale.ROOT, "%.0f/%.0f",
                data.mana().current(), data.mana().maximum())),
                x + w - 5, y + 4, 0xE4EDF5);
        g.m_280056_(mc.f_91062_, "Core", x + 5, y + 17, 0xFFB6C4D1, false);
        // Core progress is a 0–100 percentage, so it is divided to give the bar's 0–1 fill; the
        // colour follows the core stage.
        ArcaneTheme.bar(g, x + 34, y + 20, 75, 3, data.coreProgress() / 100.0,
                CoreRules.profile(data.coreStage()).color());
        ArcaneTheme.right(g, Component.m_237113_(String.format(Locale.ROOT, "%.0f%%",
                data.coreProgress())), x + w - 5, y + 17, 0xE4EDF5);
        int slot = data.selectedAbilitySlot();
        String active = data.abilitySlot(slot);
        Optional<AbilityDefinition> ability = AbilityCatalog.find(active);
        ArcaneTheme.fit(g, Component.m_237113_("[" + (slot + 1) + "] "
                + ability.map(AbilityDefinition::displayName).orElse("No technique")), x + 5,
                y + 32, w - 10, 0xE4EDF5);
        int cd = ClientCombatState.cooldown(slot);
        // A cooldown takes priority over the active state; 30 remaining ticks show as "1.5s".
        String state = cd > 0 ? String.format(Locale.ROOT, "%.1fs", cd / 20.0)
                : ClientCombatState.active(active) ? "ACTIVE" : "Z · cast";
        g.m_280056_(mc.f_91062_, "R/Shift+R · [7] G [8] H", x + 5, y + 45, 0xFF7796A9, false);
        ArcaneTheme.right(g, Component.m_237113_(state), x + w - 5, y + 45, 0x80D7ED);
        // Pops the pose pushed above; the early return happens before the push, so the stack stays
        // balanced.
        g.m_280168_().m_85849_();
    };
}
