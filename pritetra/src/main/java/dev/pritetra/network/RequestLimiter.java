/*
 * Limits how often each player may use each named channel by storing, per player UUID and channel,
 * the now value of the last accepted request. A refused call leaves the stored value unchanged, so
 * a steady stream of early calls cannot push the next allowed time further back.
 */
package dev.pritetra.network;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "pritetra")
public final class RequestLimiter {
    private static final Map<UUID, Map<String, Long>> LAST = new HashMap<>();
    private RequestLimiter() {}

    public static boolean allow(ServerPlayer player, String channel, int interval) {
        long now = player.m_284548_().m_46467_();
        Map<String, Long> channels = LAST.computeIfAbsent(player.m_20148_(), id -> new HashMap<>());
        // Far in the past, but small enough that now - last cannot overflow.
        long last = channels.getOrDefault(channel, Long.MIN_VALUE / 2);
        // With the last acceptance at 100 and interval 20, a call at 119 is refused and one at 120
        // is accepted and stored.
        if (now - last < interval) return false;
        channels.put(channel, now);
        return true;
    }

    /**
     * Drops the player's stored entries on logout so the map does not keep growing.
     */
    @SubscribeEvent public static void logout(PlayerEvent.PlayerLoggedOutEvent event) { LAST.remove(event.getEntity().m_20148_()); }
}
