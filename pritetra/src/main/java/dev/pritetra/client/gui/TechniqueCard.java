/*
 * A button drawn as a card for one ability: a 24px icon, the name, a line with tier and mana cost,
 * and a status word whose exact text picks the colours.
 */
package dev.pritetra.client.gui;

import dev.pritetra.client.ClientPlayerData;
import dev.pritetra.magic.ability.AbilityDefinition;
import dev.pritetra.magic.ability.TechniqueRules;

import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public final class TechniqueCard extends Button {
    private final AbilityDefinition ability;
    private final String status;

    public TechniqueCard(int x, int y, int width, int height, AbilityDefinition ability, String status, OnPress action) {
        super(x, y, width, height, Component.m_237113_(ability.displayName()), action, f_252438_);
        this.ability = ability;
        this.status = status;
    }

    @Override
    protected void m_87963_(GuiGraphics g, int mx, int my, float partial) {
        int x = m_252754_(), y = m_252907_(), w = m_5711_(), h = m_93694_();
        // Status is compared as exact strings; EQUIPPED and LOCKED get their own colours, and any
        // other text uses the default.
        boolean equipped = status.equals("EQUIPPED");
        g.m_280024_(x, y, x + w, y + h, m_198029_() ? 0xEE263E51 : 0xE9192A38, 0xE80F1D2A);
        // An equipped card keeps its frame colour whatever m_198029_ returns; otherwise that value
        // picks the lighter frame.
        ArcaneTheme.frame(g, x, y, w, h, equipped ? 0xFF80CDDD : m_198029_() ? 0xFF809AAA : 0xFF344959);
        // The icon path comes from the ability id, so an id of arc loads
        // textures/gui/spells/arc.png.
        g.m_280163_(new ResourceLocation("pritetra", "textures/gui/spells/" + ability.id() + ".png"),
                x + 5, y + 6, 0, 0, 24, 24, 24, 24);
        ArcaneTheme.fit(g, Component.m_237113_(ability.displayName()), x + 34, y + 6, w - 39, f_93623_ ? 0xE4EDF5 : 0x91AABD);
        // A constant named like FIRST_TIER is shown as first tier.
        String tier = ability.minimumCore().name().toLowerCase(Locale.ROOT).replace('_', ' ');
        // The cost is cast to int, which truncates, so 12.9 mana shows as 12.
        ArcaneTheme.fit(g, Component.m_237113_(tier + " · " + (int) TechniqueRules.cost(ability, ClientPlayerData.get()) + " mana"),
                x + 34, y + 18, w - 39, 0x7FA5BA);
        ArcaneTheme.text(g, Component.m_237113_(status), x + 34, y + 30,
                equipped ? 0x84D5CF : status.equals("LOCKED") ? 0x7B8793 : 0xB7C9D3);
    }
}
