/*
 * Holds mana for a player in a timed side store, kept in the progression ledger CompoundTag under
 * keys prefixed with KEY. deposit moves pool mana in at an efficiency loss and restarts a
 * 1200-tick expiry. withdraw returns stored mana up to the pool's free room. Once gameTime reaches
 * the expiry, deposit wipes all four keys before depositing, and withdraw wipes them and returns
 * 0.
 */
package dev.pritetra.magic.pure;

import dev.pritetra.mana.ManaPool;
import dev.pritetra.player.data.PRITETRAPlayerData;

import net.minecraft.nbt.CompoundTag;

public final class ManaReservoir {
    private static final String KEY = "pritetra:reservoir/";

    public static double stored(PRITETRAPlayerData data) {
        return safe(data.progressionLedger().m_128459_(KEY + "storedMana"));
    }

    public static double capacity(PRITETRAPlayerData data) {
        return safe(data.progressionLedger().m_128459_(KEY + "storedManaCapacity"));
    }

    public static double efficiency(PRITETRAPlayerData data) {
        // Starts at 0.80 and gains 0.0015 per mastery point, capped at 0.95 once mastery reaches
        // 100.
        return 0.80D + Math.min(0.15D, data.skillMastery("pritetra:mana_reservoir") * 0.0015D);
    }

    public static long until(PRITETRAPlayerData data) {
        return data.progressionLedger().m_128454_(KEY + "until");
    }

    public static double deposit(PRITETRAPlayerData data, long gameTime) {
        if (gameTime >= until(data)) clear(data);
        double tankCapacity = data.mana().maximum() * 0.50D;
        // The request is limited by current mana and by the tank room divided by efficiency. For
        // example, maximum 200 gives a tank of 100; with 60 stored and efficiency 0.8 the room is
        // 40, so 50 is requested and 40 is stored.
        double requested = Math.min(data.mana().current(), Math.max(0, tankCapacity - stored(data)) / efficiency(data));
        // If consume fails, nothing is written and 0 is returned.
        if (!data.mana().consume(requested)) return 0;
        CompoundTag l = data.progressionLedger();
        l.m_128347_(KEY + "storedMana", stored(data) + requested * efficiency(data));
        l.m_128347_(KEY + "storedManaCapacity", tankCapacity);
        l.m_128347_(KEY + "storageEfficiency", efficiency(data));
        l.m_128356_(KEY + "until", gameTime + 1200L);
        return requested;
    }

    public static double withdraw(PRITETRAPlayerData data, long gameTime) {
        if (gameTime >= until(data)) { clear(data); return 0; }
        // Takes no more than the pool's free room, leaving the rest stored, and does not extend
        // the expiry.
        double amount = Math.min(stored(data), data.mana().maximum() - data.mana().current());
        data.mana().add(amount);
        data.progressionLedger().m_128347_(KEY + "storedMana", stored(data) - amount);
        return amount;
    }

    public static void clear(PRITETRAPlayerData data) {
        for (String k : new String[]{"storedMana", "storedManaCapacity", "storageEfficiency", "until"}) data.progressionLedger().m_128473_(KEY + k);
    }

    private static double safe(double value) {
        // Non-finite values read as 0, and the rest are clamped to the range 0 to ManaPool.LIMIT.
        return Double.isFinite(value) ? Math.max(0, Math.min(ManaPool.LIMIT, value)) : 0;
    }

    private ManaReservoir() {}
}
