/*
 * Tracks the latest world-effect aura for each owner UUID. accept stores the ability, its theme
 * from CombatFeedback and an expiry tick. theme and ability read these back, returning an empty
 * string once level time reaches the expiry or no level is loaded. Expired entries are removed
 * lazily during lookup.
 */
package dev.pritetra.client.vfx;

import dev.pritetra.magic.vfx.CombatFeedback;
import dev.pritetra.network.s2c.WorldEffectPacket;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;

public final class CombatAuraState {
    private static final Map<UUID, Aura> ALL = new HashMap<>();
    private CombatAuraState() {}
    private record Aura(String ability, String theme, long until) {}
    public static void accept(WorldEffectPacket packet) {
        Minecraft mc = Minecraft.m_91087_(); if (mc.f_91073_ == null) return;
        ALL.put(packet.owner(), new Aura(packet.ability(), CombatFeedback.theme(packet.ability()), mc.f_91073_.m_46467_() + packet.duration()));
    }
    /**
     * Calling theme first removes an expired entry, so a non-empty theme means the get that
     * follows finds an entry.
     */
    public static String ability(UUID id) { return theme(id).isEmpty() ? "" : ALL.get(id).ability; }
    public static String theme(UUID id) {
        Minecraft mc = Minecraft.m_91087_(); Aura aura = ALL.get(id);
        if (aura != null && mc.f_91073_ != null && mc.f_91073_.m_46467_() < aura.until) return aura.theme;
        // Also runs when no level is loaded, dropping auras that have not yet expired.
        ALL.remove(id); return "";
    }
    public static void clear() { ALL.clear(); }
}
