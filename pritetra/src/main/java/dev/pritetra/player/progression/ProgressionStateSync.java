/*
 * Sends the player, and only the player, one packet snapshotting meditation, breakthrough
 * progress, training cooldown and combat cooldown; callers invoke it after changing any of these.
 */
package dev.pritetra.player.progression;

import dev.pritetra.network.PRITETRANetwork;
import dev.pritetra.network.s2c.ProgressionStatePacket;

import net.minecraft.server.level.ServerPlayer;

public final class ProgressionStateSync {
    private ProgressionStateSync() {}
    public static void send(ServerPlayer p) {
        PRITETRANetwork.sendTo(p, new ProgressionStatePacket(MeditationService.isActive(p),
                BreakthroughService.elapsed(p), BreakthroughService.duration(p),
                TrainingService.cooldown(p), MeditationService.combatCooldown(p)));
    }
}
