package dev.pritetra.client.hud;

import dev.pritetra.client.ClientCombatState;
import dev.pritetra.client.ClientPlayerData;
import dev.pritetra.client.gui.ArcaneTheme;
import dev.pritetra.config.PRITETRAConfig;
import dev.pritetra.magic.ability.AbilityCatalog;
import dev.pritetra.magic.ability.AbilityDefinition;
import dev.pritetra.mana.core.CoreRules;

import java.util.Locale;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

/** Compact bottom-left HUD. It shows only combat-relevant values. */
public final class ManaHud {
    public static final IGuiOverlay OVERLAY = (gui, g, partial, w, h) -> {
        var mc = Minecraft.m_91087_();
        if (!PRITETRAConfig.HUD_ENABLED.get()
                || !ClientPlayerData.available()
                || mc.f_91066_.f_92062_
                || mc.f_91074_ == null
                || !ClientPlayerData.get().characterCreated()) return;
        var d = ClientPlayerData.get();
        /* Unified HUD scale: a readable base ×scale. */
        float scale = (float) (1.2 * PRITETRAConfig.COMBAT_HUD_SCALE.get() / mc.m_91268_().m_85449_());
        g.m_280168_().m_85836_();
        g.m_280168_().m_85841_(scale, scale, 1f);
        int h0 = (int) (h / scale), x = 7, y = h0 - 63, bw = 185;
        int bg = (int)(255 * PRITETRAConfig.COMBAT_HUD_OPACITY.get()) << 24 | 0x10202C;
        g.m_280509_(x, y, x + bw, y + 56, bg);
        /* Mana */
        g.m_280056_(mc.f_91062_, "Mana", x + 5, y + 4, 0xFFA8D1E8, false);
        ArcaneTheme.bar(g, x + 34, y + 7, 75, 3, d.mana().current() / d.mana().maximum(), 0x61B1D3);
        ArcaneTheme.right(g, Component.m_237113_(String.format(Locale.ROOT, "%.0f/%.0f", d.mana().current(), d.mana().maximum())), x + bw - 5, y + 4, 0xE4EDF5);
        /* Core */
        g.m_280056_(mc.f_91062_, "Core", x + 5, y + 17, 0xFFB6C4D1, false);
        ArcaneTheme.bar(g, x + 34, y + 20, 75, 3, d.coreProgress() / 100.0, CoreRules.profile(d.coreStage()).color());
        ArcaneTheme.right(g, Component.m_237113_(String.format(Locale.ROOT, "%.0f%%", d.coreProgress())), x + bw - 5, y + 17, 0xE4EDF5);
        /* Technique */
        int idx = d.selectedAbilitySlot();
        String id = d.abilitySlot(idx);
        Optional<AbilityDefinition> a = AbilityCatalog.find(id);
        ArcaneTheme.fit(g, Component.m_237113_("[" + (idx + 1) + "] " + a.map(AbilityDefinition::displayName).orElse("No technique")), x + 5, y + 32, bw - 10, 0xE4EDF5);
        int cd = ClientCombatState.cooldown(idx);
        String status = cd > 0 ? String.format(Locale.ROOT, "%.1fs", cd / 20.0) : (ClientCombatState.active(id) ? "ACTIVE" : "Z · cast");
        g.m_280056_(mc.f_91062_, "R / Shift+R", x + 5, y + 45, 0xFF7796A9, false);
        ArcaneTheme.right(g, Component.m_237113_(status), x + bw - 5, y + 45, 0x80D7ED);
        g.m_280168_().m_85849_();
    };

    private ManaHud() {}
}
