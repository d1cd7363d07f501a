/*
 * Runs a per-player presence sense. start switches it on after a health and unlock check. While it
 * is on, tick charges health every 20 player ticks, grants mastery when the last sent scan found
 * something, and rescans on a mastery-based server-tick interval; stop or clear switch it off.
 * Four static maps keyed by the player's UUID hold who is active, a developer range override, the
 * next scan tick and the last packet sent. Every packet goes through send, so last() always
 * matches what the client was most recently sent.
 */
package dev.pritetra.magic.deviant;

import dev.pritetra.devtools.DevPermissions;
import dev.pritetra.entity.TrainingObject;
import dev.pritetra.network.PRITETRANetwork;
import dev.pritetra.network.s2c.PresencePacket;
import dev.pritetra.player.data.PlayerDataService;

import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;

public final class PremonitionService {
    private static final Set<UUID> ACTIVE = new HashSet<>();
    private static final Map<UUID, Integer> DEV_RANGE = new HashMap<>();
    private static final Map<UUID, Integer> NEXT_SCAN = new HashMap<>();
    private static final Map<UUID, PresencePacket> LAST = new HashMap<>();

    private PremonitionService() {}

    public static double mastery(ServerPlayer player) {
        return PlayerDataService.require(player).skillMastery("pritetra:premonition");
    }
    public static int range(ServerPlayer player) {
        // A developer override wins only while the player still passes DevPermissions.allowed. If
        // that check fails, the stored value is ignored but not removed, and mastery decides the
        // range again.
        return DevPermissions.allowed(player) && DEV_RANGE.containsKey(player.m_20148_()) ? DEV_RANGE.get(player.m_20148_()) : PremonitionRules.range(mastery(player));
    }
    public static boolean active(ServerPlayer player) { return ACTIVE.contains(player.m_20148_()); }

    public static boolean start(ServerPlayer player) {
        // Requires health above the safe floor plus one charge at the current range. If health is
        // unchanged, the next charge in tick then passes its own floor check.
        if (!player.m_6084_() || player.m_5833_() || player.m_21223_() <= PremonitionRules.SAFE_HEALTH + PremonitionRules.hpCost(mastery(player), range(player))) return false;
        if (!DeviantRules.unlocked(PlayerDataService.require(player), DeviantType.PREMONITION)) return false;
        // Dropping NEXT_SCAN means the first tick after starting rescans at once and then sets the
        // schedule.
        ACTIVE.add(player.m_20148_()); NEXT_SCAN.remove(player.m_20148_()); send(player, scan(player)); return true;
    }

    public static boolean stop(ServerPlayer player) {
        if (!ACTIVE.remove(player.m_20148_())) return false;
        // An inactive packet with radius 0 and no entities also becomes last(), so later reads see
        // an empty result.
        send(player, new PresencePacket(false, 0, List.of())); NEXT_SCAN.remove(player.m_20148_()); return true;
    }

    public static PresencePacket scan(ServerPlayer player) {
        int radius = range(player);
        int cap = PremonitionRules.cap(mastery(player));
        // Takes living entities in the player's box grown by radius, then keeps only those whose
        // m_20280_ is within radius squared, so the area is a sphere rather than a cube. It also
        // drops the player, TrainingObject entities, entities failing m_6084_, and players passing
        // m_5833_.
        List<LivingEntity> entities = player.m_9236_().m_6443_(LivingEntity.class,
                player.m_20191_().m_82400_(radius),
                entity -> entity != player && entity.m_6084_()
                        && !(entity instanceof TrainingObject)
                        && !(entity instanceof Player other && other.m_5833_())
                        && entity.m_20280_(player) <= radius * radius);
        // Sorts by Kind ordinal first and by distance second. For example, with cap 3,
        // earlier-declared kinds fill the three slots before any later kind, however close the
        // later ones are.
        List<PresencePacket.Presence> list = entities.stream()
                .sorted(Comparator.<LivingEntity>comparingInt(entity -> kind(entity).ordinal()).thenComparingDouble(player::m_20280_))
                .limit(cap)
                .map(entity -> new PresencePacket.Presence(entity.m_19879_(), entity.m_20182_(), entity.m_20205_(), entity.m_20206_(), kind(entity)))
                .toList();
        return new PresencePacket(active(player), radius, list);
    }

    private static PresencePacket.Kind kind(LivingEntity entity) {
        // Enemy is tested before Player and NeutralMob, so an entity matching more than one takes
        // the first match. An entity matching none is PASSIVE.
        return entity instanceof Enemy ? PresencePacket.Kind.HOSTILE : entity instanceof Player ? PresencePacket.Kind.PLAYER : entity instanceof NeutralMob ? PresencePacket.Kind.NEUTRAL : PresencePacket.Kind.PASSIVE;
    }

    private static void send(ServerPlayer player, PresencePacket packet) {
        LAST.put(player.m_20148_(), packet);
        PRITETRANetwork.sendTo(player, packet);
    }

    public static PresencePacket last(ServerPlayer player) {
        // A player never sent a packet, or one who was cleared, gets a new inactive empty packet
        // rather than null.
        return LAST.getOrDefault(player.m_20148_(), new PresencePacket(false, 0, List.of()));
    }

    public static boolean debugRange(ServerPlayer player, int value) {
        // Only these five radii are accepted, and any other value changes nothing. Dropping
        // NEXT_SCAN makes the next tick rescan with the new range.
        if (!DevPermissions.allowed(player) || !List.of(32, 48, 64, 96, 128).contains(value)) return false;
        DEV_RANGE.put(player.m_20148_(), value); NEXT_SCAN.remove(player.m_20148_()); return true;
    }

    public static void tick(ServerPlayer player) {
        if (!active(player)) return;
        if (!player.m_6084_() || !DeviantRules.unlocked(PlayerDataService.require(player), DeviantType.PREMONITION)) { stop(player); return; }
        // The health charge and mastery gain run once per 20 ticks of the player's own counter
        // f_19797_.
        if (player.f_19797_ % 20 == 0) {
            float cost = PremonitionRules.hpCost(mastery(player), range(player));
            // Auto-deactivate before the drain would bring health to 4 or below.
            if (player.m_21223_() - cost <= PremonitionRules.SAFE_HEALTH) {
                stop(player);
                return;
            }
            player.m_21153_(player.m_21223_() - cost);
            // Mastery rises by 0.025 per charge, but only when the latest packet sent held at
            // least one entity.
            if (!last(player).entities().isEmpty()) PlayerDataService.require(player).addSkillMastery("pritetra:premonition", 0.025D);
        }
        // Scans follow the server tick from m_129921_, separately from the charge cadence. A
        // missing schedule defaults to 0, so the scan fires immediately.
        int tick = player.f_8924_.m_129921_(); if (tick >= NEXT_SCAN.getOrDefault(player.m_20148_(), 0)) { send(player, scan(player)); NEXT_SCAN.put(player.m_20148_(), tick + PremonitionRules.scanTicks(mastery(player))); }
    }

    /**
     * stop sends its closing packet only when the player was active. The removals after it erase
     * that packet, any developer range and the schedule.
     */
    public static void clear(ServerPlayer player) { stop(player); LAST.remove(player.m_20148_()); DEV_RANGE.remove(player.m_20148_()); NEXT_SCAN.remove(player.m_20148_()); }
}
