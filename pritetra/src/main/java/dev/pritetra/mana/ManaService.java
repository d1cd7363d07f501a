/*
 * Static entry points that change a player's mana by passing a lambda to PlayerDataService.mutate,
 * so every change goes through the stored player data. Only consume differs: it spends through
 * ProgressionEngine.spend with the configured ProgressionBalance rather than calling the pool's
 * consume directly.
 */
package dev.pritetra.mana;

import dev.pritetra.player.data.PlayerDataService;
import dev.pritetra.player.progression.ProgressionBalance;
import dev.pritetra.player.progression.ProgressionEngine;

import net.minecraft.server.level.ServerPlayer;

public final class ManaService {
    private ManaService() {}

    public static void set(ServerPlayer player, double amount) { PlayerDataService.mutate(player, d -> d.mana().set(amount)); }

    public static void setMaximum(ServerPlayer player, double amount) { PlayerDataService.mutate(player, d -> d.mana().setMaximum(amount)); }

    public static void add(ServerPlayer player, double amount) { PlayerDataService.mutate(player, d -> d.mana().add(amount)); }

    public static boolean consume(ServerPlayer player, double amount) {
        // A one-element array carries the result out of the lambda, which cannot assign a local;
        // it stays false if the lambda never runs.
        boolean[] consumed = {false};
        PlayerDataService.mutate(player, d -> consumed[0] = ProgressionEngine.spend(d, amount,
                ProgressionBalance.configured()));
        return consumed[0];
    }

    public static void refill(ServerPlayer player) { PlayerDataService.mutate(player, d -> d.mana().refill()); }
}
