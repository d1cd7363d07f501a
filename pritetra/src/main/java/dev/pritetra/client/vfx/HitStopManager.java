/*
 * Records a brief hit pause for each actor, timed in wall-clock nanoseconds rather than game
 * ticks: 45 ms for heavy contacts, 20 ms otherwise.
 */
package dev.pritetra.client.vfx;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class HitStopManager {
    private static final Map<UUID, Long> UNTIL = new HashMap<>();
    public static void contact(UUID actor, boolean heavy) {
        // A new contact replaces the stored end time, even a later one.
        UNTIL.put(actor, System.nanoTime() + (heavy ? 45_000_000L : 20_000_000L));
    }
    public static boolean paused(UUID actor) { return System.nanoTime() < UNTIL.getOrDefault(actor, 0L); }
    public static void clear() { UNTIL.clear(); }
    private HitStopManager() {}
}
