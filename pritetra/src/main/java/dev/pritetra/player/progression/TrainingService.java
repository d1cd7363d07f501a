/*
 * Runs one training action. It checks the player's state, meditation and both cooldowns, then
 * spends mana and applies gains through ProgressionEngine.train inside a data mutation. It then
 * records the next allowed tick and notifies the player and anyone tracking them. NEXT holds an
 * absolute tick per player, and clear removes it.
 */
package dev.pritetra.player.progression;

import dev.pritetra.network.PRITETRANetwork;
import dev.pritetra.network.s2c.ProgressionFeedbackPacket;
import dev.pritetra.player.data.PlayerDataService;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.PacketDistributor;

public final class TrainingService {
    private static final Map<UUID, Integer> NEXT = new HashMap<>();
    private TrainingService() {}
    /**
     * Uses the same clamp as combatCooldown, so an absent or past entry reads as 0.
     */
    public static int cooldown(ServerPlayer p) { return Math.max(0, NEXT.getOrDefault(p.m_20148_(), 0) - p.m_20194_().m_129921_()); }

    public static boolean train(ServerPlayer p) {
        if (!p.m_6084_() || p.m_5833_() || !p.m_20096_() || MeditationService.isActive(p)
                || cooldown(p) > 0 || MeditationService.combatCooldown(p) > 0)
            return CharacterService.reject(p, "pritetra.notice.training_unavailable");
        // A one-element array carries the lambda's result out.
        boolean[] ok = {false};
        // One snapshot is reused, so the cost and the cooldown come from the same config read.
        ProgressionBalance b = ProgressionBalance.configured();
        PlayerDataService.mutate(p, d -> ok[0] = ProgressionEngine.train(d, b));
        if (!ok[0]) {
            return CharacterService.reject(p, "pritetra.notice.training_mana");
        }
        // The cooldown starts only after a successful train, so failed attempts leave it
        // untouched; with defaults it is 120 ticks.
        NEXT.put(p.m_20148_(), p.m_20194_().m_129921_() + b.trainingCooldown()); ProgressionStateSync.send(p);
        PRITETRANetwork.CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> p),
                new ProgressionFeedbackPacket(p.m_20148_(), ProgressionFeedbackPacket.Kind.TRAINING));
        return true;
    }

    public static void clear(UUID id) { NEXT.remove(id); }
}
