/*
 * Tracks which players are meditating and when each player's post-damage combat cooldown ends, in
 * two static maps keyed by player UUID. start checks the player's state, the cooldown and
 * character setup, then records an anchor position, broadcasts the ability state and syncs the
 * progression panel. tick ends the session once the player drifts from that anchor or fails the
 * same state checks. hurt sets the cooldown and ends the session. clear drops both entries, and
 * nothing else here removes cooldown entries.
 */
package dev.pritetra.player.progression;

import dev.pritetra.network.PRITETRANetwork;
import dev.pritetra.network.s2c.AbilityStatePacket;
import dev.pritetra.player.data.PlayerDataService;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;

public final class MeditationService {
    /**
     * A session holds only the position recorded at start, and each tick measures movement against
     * it.
     */
    private record Session(Vec3 anchor) {}

    private static final Map<UUID, Session> ACTIVE = new HashMap<>();
    /**
     * Stores an absolute tick value, not a remaining duration; combatCooldown subtracts the
     * current count to get what is left.
     */
    private static final Map<UUID, Integer> COMBAT_UNTIL = new HashMap<>();

    private MeditationService() {}

    public static boolean isActive(ServerPlayer p) { return ACTIVE.containsKey(p.m_20148_()); }

    public static int combatCooldown(ServerPlayer p) {
        // Clamped at zero so an expired or absent entry reads as 0; for example, an entry of 500
        // read at tick 520 gives 0, not -20.
        return Math.max(0, COMBAT_UNTIL.getOrDefault(p.m_20148_(), 0) - p.m_20194_().m_129921_());
    }

    public static boolean start(ServerPlayer p) {
        // A player who is already meditating counts as a success, and nothing is sent again.
        if (isActive(p)) return true;
        if (!p.m_6084_() || p.m_5833_() || p.m_20159_() || !p.m_20096_() || p.m_20069_()
                || combatCooldown(p) > 0) {
            return CharacterService.reject(p, "pritetra.notice.meditation_unsafe");
        }
        if (!PlayerDataService.require(p).characterSetupComplete()) {
            return CharacterService.reject(p, "pritetra.notice.setup_required");
        }
        // The anchor is taken here, so every later tick check measures drift from this point.
        ACTIVE.put(p.m_20148_(), new Session(p.m_20182_()));
        broadcast(p, true);
        ProgressionStateSync.send(p);
        return true;
    }

    public static void toggle(ServerPlayer p) {
        if (isActive(p)) stop(p); else start(p);
    }

    public static void stop(ServerPlayer p) {
        // Any breakthrough is cancelled even when there is no meditation session to remove.
        BreakthroughService.cancel(p);
        // Packets go out only when a session was actually removed, so repeated stops send nothing.
        if (ACTIVE.remove(p.m_20148_()) != null) {
            broadcast(p, false);
            ProgressionStateSync.send(p);
        }
    }

    public static void hurt(ServerPlayer p) {
        // The cooldown is written before stop so that any state sent from stop already carries it.
        COMBAT_UNTIL.put(p.m_20148_(), p.m_20194_().m_129921_() + ProgressionBalance.configured().combatCooldown());
        stop(p);
        // Sent unconditionally because stop only syncs when a session existed, and the new
        // cooldown has to reach the client in either case.
        ProgressionStateSync.send(p);
    }

    public static void tick(ServerPlayer p) {
        Session s = ACTIVE.get(p.m_20148_()); if (s == null) return;
        Vec3 d = p.m_20182_().m_82546_(s.anchor());
        // Stops on any failed state check, when the displacement measure exceeds 0.09, or when one
        // displacement component exceeds 0.6 in either direction.
        if (!p.m_6084_() || p.m_5833_() || p.m_20159_() || !p.m_20096_() || p.m_20069_()
                || d.m_165925_() > 0.09 || Math.abs(d.f_82480_) > 0.6) {
            stop(p);
        }
    }

    private static void broadcast(ServerPlayer p, boolean active) {
        // Reaches everyone tracking the player as well as the player.
        PRITETRANetwork.CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> p),
                new AbilityStatePacket(p.m_20148_(), active, 0));
    }

    public static void sendToObserver(ServerPlayer observer, ServerPlayer target) {
        // Only active sessions are sent, so an observer who starts tracking a player who is not
        // meditating receives nothing.
        if (isActive(target)) PRITETRANetwork.sendTo(observer, new AbilityStatePacket(target.m_20148_(), true, 0));
    }

    public static void clear(UUID id) { ACTIVE.remove(id); COMBAT_UNTIL.remove(id); }
}
