/*
 * Keeps the player's selected ability slot pointing at a usable ability among six wrapping slots;
 * normalize checks the current slot and, if needed, uses next to step forward to an eligible one.
 */
package dev.pritetra.magic.ability;

import dev.pritetra.player.data.PRITETRAPlayerData;

import java.util.function.Predicate;

/** Ability slot selection with wraparound cycling. */
public final class AbilityLoadout {
    public static final int CAPACITY = 6;
    public static int next(PRITETRAPlayerData data, int direction, Predicate<String> usable) {
        if (direction != -1 && direction != 1) return data.selectedAbilitySlot();
        int start = data.selectedAbilitySlot();
        for (int distance = 1; distance <= CAPACITY; distance++) {
            // floorMod wraps negatives, so start 0 with direction -1 gives slot 5; distance 6
            // lands back on start, testing it last.
            int slot = Math.floorMod(start + direction * distance, CAPACITY);
            if (!data.abilitySlot(slot).isEmpty() && usable.test(data.abilitySlot(slot))) return slot;
        }
        // No filled slot passed the test, so the selection stays put.
        return start;
    }
    public static boolean eligible(PRITETRAPlayerData data, String id) {
        return AbilityCatalog.find(id).filter(a -> a.eligible(data)
                && data.unlocked(a.unlockKey())).isPresent();
    }
    public static void normalize(PRITETRAPlayerData data) {
        if (!eligible(data, data.abilitySlot(data.selectedAbilitySlot())))
            data.setSelectedAbilitySlot(next(data, 1, id -> eligible(data, id)));
    }
    private AbilityLoadout() {}
}
