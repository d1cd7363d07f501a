/*
 * Sends one combat visual effect to nearby players and plays its sound. emit builds a packet with
 * clamped duration and scale, delivers it to players in range, then passes the ability's theme to
 * CombatSounds.
 */
package dev.pritetra.magic.vfx;

import dev.pritetra.magic.ability.AbilityCatalog;
import dev.pritetra.magic.ability.AbilityDefinition;
import dev.pritetra.network.PRITETRANetwork;
import dev.pritetra.network.s2c.WorldEffectPacket;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

public final class CombatFeedback {
    private CombatFeedback() {}

    /**
     * A deviant_ id yields its second underscore-separated part, so deviant_fire_bolt gives fire;
     * ids missing from the catalog fall back to pure_mana.
     */
    public static String theme(String id) {
        if (id.startsWith("deviant_")) return id.split("_", 3)[1];
        if (id.equals("premonition")) return "premonition";
        return AbilityCatalog.find(id).map(AbilityDefinition::vfx).orElse("pure_mana");
    }

    public static void emit(ServerPlayer p, String id, EffectKind k, Vec3 pos, Vec3 dir, int ticks, float scale) {
        var pkt = new WorldEffectPacket(p.m_20148_(), id, k, pos, dir, Math.max(1, Math.min(1200, ticks)), Math.max(0.1f, Math.min(20f, scale)), p.m_217043_().m_188502_());
        // 16384 is 128 squared, used as a squared-distance cutoff.
        for (var t : p.m_284548_().m_6907_()) if (t.m_20238_(pos) <= 16384) PRITETRANetwork.sendTo(t, pkt);
        CombatSounds.play(p.m_284548_(), theme(id), k, pos, scale);
    }
    public static void emit(ServerPlayer p, String id, EffectKind k, Vec3 pos, int ticks, float scale) { emit(p, id, k, pos, p.m_20154_(), ticks, scale); }
}
