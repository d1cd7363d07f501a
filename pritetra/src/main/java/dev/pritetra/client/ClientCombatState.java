/*
 * Keeps the client's copy of the latest combat state packet in static fields: six cooldown
 * counters, active ids and an infinite flag. tick counts the cooldowns down locally between
 * packets, and clear resets everything.
 */
package dev.pritetra.client;

import dev.pritetra.network.s2c.CombatStatePacket;

import java.util.List;

public final class ClientCombatState {
    private static int[] cooldowns = new int[6];
    private static List<String> active = List.of();
    private static boolean infinite;

    public static void accept(CombatStatePacket p) {
        // Cloned so local ticking never changes the packet's own array.
        cooldowns = p.cooldowns().clone();
        active = p.active();
        infinite = p.infinite();
    }

    public static int cooldown(int i) {
        return cooldowns[i];
    }

    public static boolean active(String id) {
        return active.contains(id);
    }

    public static boolean infinite() {
        return infinite;
    }

    public static void tick() {
        for (int i = 0; i < 6; i++) {
            if (cooldowns[i] > 0) cooldowns[i]--;
        }
    }

    public static void clear() {
        cooldowns = new int[6];
        active = List.of();
        infinite = false;
    }

    private ClientCombatState() {}
}
