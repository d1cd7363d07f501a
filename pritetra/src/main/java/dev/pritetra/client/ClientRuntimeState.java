/*
 * Keeps the last progression state packet and the level time it arrived, and get projects that
 * state forward so progress and cooldowns keep moving between updates.
 */
package dev.pritetra.client;

import dev.pritetra.network.s2c.ProgressionStatePacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;

public final class ClientRuntimeState {
    private static ProgressionStatePacket state = new ProgressionStatePacket(false, 0, 0, 0, 0);
    private static long receivedAt;

    private ClientRuntimeState() {}

    public static ProgressionStatePacket get() {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        // Ticks since receipt, clamped to 0..2400, or 0 with no level loaded.
        int delta = level == null ? 0 : (int) Math.min(2400L, Math.max(0L, level.m_46467_() - receivedAt));
        // Elapsed is capped at duration and cooldowns stop at zero: elapsed 100 of 300 with 50
        // ticks passed reads 150, and a cooldown of 30 reads 0.
        return new ProgressionStatePacket(state.meditating(), Math.min(state.duration(), state.elapsed() + delta),
                state.duration(), Math.max(0, state.trainingCooldown() - delta), Math.max(0, state.combatCooldown() - delta));
    }

    public static void accept(ProgressionStatePacket value) {
        state = value;
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        receivedAt = level == null ? 0 : level.m_46467_();
    }

    public static void clear() {
        state = new ProgressionStatePacket(false, 0, 0, 0, 0);
        receivedAt = 0;
    }
}
