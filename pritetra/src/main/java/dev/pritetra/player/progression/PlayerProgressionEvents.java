/*
 * Connects Forge events to the progression services. At the end of each server player tick it
 * ticks the training, affinity, meditation and breakthrough services, and on one tick in 20 it
 * runs a progression second, syncing player data only if its serialized form changed. Damage,
 * dimension changes and respawns stop meditation and active training, login reconciles mana, and
 * start-of-tracking sends meditation state to the new observer. Logout stops meditation and then
 * clears four services' per-player maps.
 */
package dev.pritetra.player.progression;

import dev.pritetra.mana.core.CoreRules;
import dev.pritetra.player.data.PlayerDataProvider;
import dev.pritetra.player.data.PlayerDataService;
import dev.pritetra.player.data.PRITETRAPlayerData;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "pritetra")
public final class PlayerProgressionEvents {
    @SubscribeEvent
    public static void tick(TickEvent.PlayerTickEvent e) {
        // Only the END phase of server-side players is handled.
        if (e.phase != TickEvent.Phase.END || !(e.player instanceof ServerPlayer p)) return;
        // Dead or removed players and players without the data capability are skipped before any
        // service reads their data.
        if (!p.m_6084_() || p.m_213877_() || !p.getCapability(PlayerDataProvider.CAPABILITY).isPresent()) return;
        ActiveTrainingService.tick(p); SecondaryAffinityService.tick(p); MeditationService.tick(p);
        // Everything after the modulo check runs on one tick in 20, matching the per-second rules
        // in ProgressionEngine.second.
        BreakthroughService.tick(p); if (p.f_19797_ % 20 != 0) return; if (p.m_6084_() && !p.m_5833_()) {
        PRITETRAPlayerData d = PlayerDataService.require(p);
        // Comparing full serialized snapshots before and after the second avoids sending a data
        // sync on seconds that changed nothing.
        CompoundTag before = d.serializeNBT(); ProgressionEngine.second(d, MeditationService.isActive(p),
                ProgressionBalance.configured()); if (!before.equals(d.serializeNBT())) PlayerDataService.sync(p);
        }
        // The state packet goes out every 20 ticks even when the alive-and-not-spectator branch
        // above was skipped.
        ProgressionStateSync.send(p);
    }

    @SubscribeEvent
    public static void damage(LivingDamageEvent e) {
        // Written as !(amount > 0) so that zero, negative and NaN amounts are all ignored.
        if (!(e.getAmount() > 0) || !(e.getEntity() instanceof ServerPlayer p)) return;
        // hurt sets the combat cooldown even when the player is not meditating.
        MeditationService.hurt(p); ActiveTrainingService.stop(p);
    }

    @SubscribeEvent public static void login(PlayerEvent.PlayerLoggedInEvent e) {
        if (e.getEntity() instanceof ServerPlayer p) {
            // Mana is reconciled with the stored core before the first state packet is sent.
            PlayerDataService.mutate(p, CoreRules::reconcileMana);
            ProgressionStateSync.send(p);
        }
    }

    @SubscribeEvent public static void tracking(PlayerEvent.StartTracking e) {
        if (e.getEntity() instanceof ServerPlayer observer && e.getTarget() instanceof ServerPlayer target) MeditationService.sendToObserver(observer, target);
    }

    @SubscribeEvent public static void dimension(PlayerEvent.PlayerChangedDimensionEvent e) {
        if (e.getEntity() instanceof ServerPlayer p) { MeditationService.stop(p); ActiveTrainingService.stop(p); ProgressionStateSync.send(p); }
    }

    @SubscribeEvent public static void respawn(PlayerEvent.PlayerRespawnEvent e) {
        if (e.getEntity() instanceof ServerPlayer p) { MeditationService.stop(p); ActiveTrainingService.stop(p); ProgressionStateSync.send(p); }
    }

    @SubscribeEvent public static void logout(PlayerEvent.PlayerLoggedOutEvent e) {
        if (e.getEntity() instanceof ServerPlayer p) {
            // Stopping first broadcasts the inactive state and cancels any breakthrough before the
            // map entries are dropped.
            MeditationService.stop(p);
            UUID id = p.m_20148_();
            MeditationService.clear(id);
            BreakthroughService.clear(id);
            TrainingService.clear(id);
            ActiveTrainingService.clear(id);
        }
    }
}
