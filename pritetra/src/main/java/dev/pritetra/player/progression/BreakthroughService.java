/*
 * Runs timed core breakthrough attempts, holding at most one per player in a static map keyed by
 * the player's UUID. start checks the requirements and records the current stage, the server
 * counter and the configured duration. tick must then be called repeatedly: it cancels the attempt
 * when a condition lapses, and once the full duration has passed it removes the entry, advances
 * the stage inside a data mutation, reports the result, stops meditation and syncs. force skips
 * the timer for permitted players, and clear drops an entry without syncing.
 */
package dev.pritetra.player.progression;

import dev.pritetra.PRITETRAMod;
import dev.pritetra.devtools.DevPermissions;
import dev.pritetra.mana.core.CoreRules;
import dev.pritetra.mana.core.CoreStage;
import dev.pritetra.network.PRITETRANetwork;
import dev.pritetra.network.s2c.ProgressionFeedbackPacket;
import dev.pritetra.player.data.PlayerDataService;
import dev.pritetra.player.data.PRITETRAPlayerData;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.network.PacketDistributor;

public final class BreakthroughService {
    /**
     * The stage is kept so tick can cancel if the core stage changes during the attempt; start and
     * duration share the unit of the server counter.
     */
    private record Attempt(CoreStage stage, int start, int duration) {}
    /**
     * An entry stays until cancel, completion in tick, or clear removes it.
     */
    private static final Map<UUID, Attempt> ACTIVE = new HashMap<>();
    private BreakthroughService() {}

    /**
     * The result is clamped to the duration and is 0 with no attempt. For example, start 100,
     * duration 200 and counter 450 give min(200, 350) = 200.
     */
    public static int elapsed(net.minecraft.server.level.ServerPlayer player) { var attempt = ACTIVE.get(player.m_20148_()); return attempt == null ? 0 : Math.min(attempt.duration(), player.m_20194_().m_129921_() - attempt.start()); }
    public static int duration(net.minecraft.server.level.ServerPlayer player) { var attempt = ACTIVE.get(player.m_20148_()); return attempt == null ? 0 : attempt.duration(); }

    public static boolean start(net.minecraft.server.level.ServerPlayer player) {
        if (ACTIVE.containsKey(player.m_20148_())) return false;
        var data = PlayerDataService.require(player);
        var balance = ProgressionBalance.configured();
        // The mana threshold is a fraction of the maximum: maximum 200 with cost 0.25 needs at
        // least 50 current. Whatever CharacterService.reject returns becomes start's result.
        if (!CoreRules.ready(data) || !MeditationService.isActive(player) || MeditationService.combatCooldown(player) > 0 || data.mana().current() < data.mana().maximum() * balance.breakthroughCost()) return CharacterService.reject(player, "pritetra.notice.breakthrough_requirements");
        ACTIVE.put(player.m_20148_(), new Attempt(data.coreStage(), player.m_20194_().m_129921_(), balance.breakthroughDuration()));
        player.m_6330_(SoundEvents.f_11739_, SoundSource.PLAYERS, 0.5F, 0.85F);
        ProgressionStateSync.send(player);
        return true;
    }

    /**
     * Sync is sent only when an attempt was actually removed.
     */
    public static void cancel(net.minecraft.server.level.ServerPlayer player) { if (ACTIVE.remove(player.m_20148_()) != null) ProgressionStateSync.send(player); }

    public static void tick(net.minecraft.server.level.ServerPlayer player) {
        var active = ACTIVE.get(player.m_20148_());
        if (active == null) return;
        // Leaving meditation, failing m_6084_, a changed stage or an active combat cooldown all
        // end the attempt with no advance.
        if (!MeditationService.isActive(player) || !player.m_6084_() || PlayerDataService.require(player).coreStage() != active.stage() || MeditationService.combatCooldown(player) > 0) {
            cancel(player);
            return;
        }
        if (elapsed(player) < active.duration()) return;
        // The entry is removed before advancing, so the attempt is never re-evaluated, even when
        // advance fails.
        ACTIVE.remove(player.m_20148_());
        // A one-element array lets the lambda pass out its result, since it cannot assign a local
        // variable.
        boolean[] done = new boolean[1];
        PlayerDataService.mutate(player, data -> done[0] = ProgressionEngine.advance(data, ProgressionBalance.configured()));
        // completed reads the stage after the mutation, so it reports the new stage.
        if (done[0]) completed(player);
        else CharacterService.reject(player, "pritetra.notice.breakthrough_requirements");
        MeditationService.stop(player);
        ProgressionStateSync.send(player);
    }

    public static boolean force(net.minecraft.server.level.ServerPlayer player) {
        // Returns false when no later stage exists.
        if (!DevPermissions.allowed(player) || CoreRules.next(PlayerDataService.require(player).coreStage()).isEmpty()) return false;
        // Any timed attempt is cancelled first so it cannot also complete in a later tick.
        cancel(player);
        boolean[] done = new boolean[1];
        // Progress is set to 100 and mana is refilled before advance runs, so the forced data
        // reaches advance full.
        PlayerDataService.mutate(player, data -> {
            data.setCharacterSetupComplete(true);
            CoreRules.reconcileMana(data);
            data.setCoreProgress(100.0D);
            data.mana().refill();
            done[0] = ProgressionEngine.advance(data, ProgressionBalance.configured());
        });
        if (done[0]) completed(player);
        MeditationService.stop(player);
        return done[0];
    }

    private static void completed(net.minecraft.server.level.ServerPlayer player) {
        var stage = PlayerDataService.require(player).coreStage();
        player.m_213846_(Component.m_237110_("pritetra.notice.breakthrough_done", Component.m_237115_("pritetra.core." + stage.name().toLowerCase(java.util.Locale.ROOT))));
        // The ordinal is clamped at 0. Ordinal 2 shows values()[1], while the first stage shows
        // itself as its own predecessor.
        var previous = CoreStage.values()[Math.max(0, stage.ordinal() - 1)];
        player.f_8906_.m_9829_(new ClientboundSetTitleTextPacket(Component.m_237113_("CORE BREAKTHROUGH")));
        player.f_8906_.m_9829_(new ClientboundSetSubtitleTextPacket(Component.m_237113_(previous + " → " + stage)));
        player.m_213846_(Component.m_237113_("Max Health increased · Max Mana increased · Mana Output increased · Reinforcement increased"));
        player.m_6330_(SoundEvents.f_12275_, SoundSource.PLAYERS, 0.6F, 0.75F);
        // The feedback packet goes to the player and to every client tracking them.
        PRITETRANetwork.CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player), new ProgressionFeedbackPacket(player.m_20148_(), ProgressionFeedbackPacket.Kind.BREAKTHROUGH));
        PRITETRAMod.LOGGER.info("[PRITETRA] Core breakthrough: {} -> {}", player.m_20148_(), stage);
    }

    /**
     * Takes a raw UUID and sends no sync.
     */
    public static void clear(UUID player) { ACTIVE.remove(player); }
}
