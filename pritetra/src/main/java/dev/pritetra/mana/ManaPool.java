/*
 * Keeps a player's current and maximum mana, both starting at 100, and keeps current at or below
 * the maximum after each change. Every amount passed in goes through valid, which throws
 * IllegalArgumentException for NaN, infinities, negatives or anything above one billion.
 */
package dev.pritetra.mana;

import dev.pritetra.api.ResourcePool;

public final class ManaPool implements ResourcePool {
    public static final double INITIAL_MANA = 100D, LIMIT = 1_000_000_000D;
    private double current = INITIAL_MANA, maximum = INITIAL_MANA;

    @Override public double current() { return current; }
    @Override public double maximum() { return maximum; }
    private static double valid(double value) {
        if (!Double.isFinite(value) || value < 0 || value > LIMIT) throw new IllegalArgumentException("Invalid mana amount");
        return value;
    }

    @Override public void set(double amount) { current = Math.min(valid(amount), maximum); }
    @Override public void setMaximum(double amount) {
        maximum = valid(amount);
        // Lowering the maximum below current pulls current down to it, but raising it leaves
        // current unchanged.
        current = Math.min(current, maximum);
    }
    @Override public void add(double amount) { current = Math.min(maximum, current + valid(amount)); }
    @Override public boolean consume(double amount) {
        valid(amount);
        // An amount larger than current fails without spending anything; spending exactly current
        // leaves zero.
        if (amount > current) return false;
        current -= amount;
        return true;
    }
    @Override public void refill() { current = maximum; }
}
