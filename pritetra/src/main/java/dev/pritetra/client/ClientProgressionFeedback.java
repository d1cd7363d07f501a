/*
 * Spawns a ring of particles around a player when a progression feedback event arrives, doing
 * nothing if no level is loaded or that player is not found in it.
 */
package dev.pritetra.client;

import dev.pritetra.config.PRITETRAConfig;
import dev.pritetra.network.s2c.ProgressionFeedbackPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.player.Player;

public final class ClientProgressionFeedback {
    private ClientProgressionFeedback() {}

    public static void accept(ProgressionFeedbackPacket event) {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null) return;
        Player player = level.m_46003_(event.playerId());
        if (player == null) return;
        // The reduced-particle setting takes priority and gives 3 particles; otherwise
        // BREAKTHROUGH gives 16 and every other kind gives 6.
        int count = PRITETRAConfig.REDUCED_PARTICLES.get() ? 3
                : event.kind() == ProgressionFeedbackPacket.Kind.BREAKTHROUGH ? 16 : 6;
        for (int i = 0; i < count; i++) {
            // Spaces the particles evenly on a circle of radius 0.5 around the player, so 6
            // particles sit 60 degrees apart, each at a random height offset above 0.6.
            double angle = i * Math.PI * 2 / count;
            level.m_7106_(ParticleTypes.f_123809_,
                    player.m_20185_() + Math.cos(angle) * 0.5,
                    player.m_20186_() + 0.6 + level.f_46441_.m_188500_(),
                    player.m_20189_() + Math.sin(angle) * 0.5,
                    0, 0.04, 0);
        }
    }
}
