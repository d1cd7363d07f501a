/*
 * Forge event handlers that tie equipment into the player lifecycle. Login and respawn make sure
 * the token exists and sync, logout clears the cached visual packet, and dimension changes and
 * newly tracking players get the visual state. Death can be cancelled through
 * ArtifactService.emergency, and damage is cut by 20% while soul panels are active. Each tick pins
 * the food values while sustenance is on and switches the panels off once they expire or the ring
 * is gone.
 */
package dev.pritetra.equipment;

import dev.pritetra.network.PRITETRANetwork;
import dev.pritetra.network.s2c.EquipmentVisualPacket;
import dev.pritetra.player.data.PlayerDataService;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "pritetra")
public final class EquipmentEvents {
    @SubscribeEvent public static void login(PlayerEvent.PlayerLoggedInEvent event) { if (event.getEntity() instanceof ServerPlayer player) { EquipmentService.data(player).grantToken(); EquipmentService.changed(player); } }
    @SubscribeEvent public static void respawn(PlayerEvent.PlayerRespawnEvent event) { if (event.getEntity() instanceof ServerPlayer player) { EquipmentService.data(player).grantToken(); EquipmentService.changed(player); } }
    /**
     * Clearing the cached packet means the first broadcast after rejoining is not skipped as a
     * duplicate.
     */
    @SubscribeEvent public static void logout(PlayerEvent.PlayerLoggedOutEvent event) { if (event.getEntity() instanceof ServerPlayer player) EquipmentService.forget(player); }
    @SubscribeEvent public static void dimension(PlayerEvent.PlayerChangedDimensionEvent event) { if (event.getEntity() instanceof ServerPlayer player) EquipmentService.broadcast(player); }
    /**
     * Builds the same fields as EquipmentService.broadcast but sends them straight to the new
     * observer, bypassing the SENT cache. The concealed flag is set by either the conceal or the
     * disguise artifact.
     */
    @SubscribeEvent public static void track(PlayerEvent.StartTracking event) { if (event.getEntity() instanceof ServerPlayer observer && event.getTarget() instanceof ServerPlayer target) { EquipmentData data = EquipmentService.data(target); PRITETRANetwork.sendTo(observer, new EquipmentVisualPacket(target.getUUID(), PlayerDataService.require(target).race(), data.hornStyle(), data.has("conceal_artifact") || data.has("disguise_artifact"), data.has("disguise_artifact"), data.has("soul_ring") && PlayerDataService.require(target).progressionLedger().getBoolean("soulPanels"), data.has("suppression_charm"))); } }

    /**
     * Damage tagged as bypassing invulnerability is never cancelled, and because of the &&
     * short-circuit emergency is only called for other damage.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void death(LivingDeathEvent event) {
        if (event.getEntity() instanceof ServerPlayer player && !event.getSource().is(DamageTypeTags.BYPASSES_INVULNERABILITY) && ArtifactService.emergency(player)) event.setCanceled(true);
    }

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void panels(LivingHurtEvent event) {
        // Needs the ring equipped, the panel flag set and an expiry later than the current
        // overworld game time; 10 damage then becomes 8.
        if (event.getEntity() instanceof ServerPlayer player) { var data = PlayerDataService.require(player); if (data.equipment().has("soul_ring") && data.progressionLedger().getBoolean("soulPanels") && data.progressionLedger().getLong("soulExpires") > player.server.overworld().getGameTime() && !event.getSource().is(DamageTypeTags.BYPASSES_INVULNERABILITY)) event.setAmount(event.getAmount() * 0.80F); }
    }

    @SubscribeEvent
    public static void tick(TickEvent.PlayerTickEvent event) {
        if (!(event.player instanceof ServerPlayer player) || !player.isAlive()) return; var data = PlayerDataService.require(player);
        // Runs in both phases: START sets food to 17 and END sets it to 20, and saturation and
        // exhaustion are zeroed each time, so every tick ends with full food and no saturation.
        if (data.equipment().sustenance()) { player.getFoodData().setFoodLevel(event.phase == TickEvent.Phase.START ? 17 : 20); player.getFoodData().setSaturation(0); player.getFoodData().setExhaustion(0); }
        // Only in the END phase, the flag is cleared once the expiry is reached or the ring is
        // removed, then the state is broadcast again so trackers drop the panels.
        if (event.phase == TickEvent.Phase.END && data.progressionLedger().getBoolean("soulPanels") && (data.progressionLedger().getLong("soulExpires") <= player.server.overworld().getGameTime() || !data.equipment().has("soul_ring"))) { data.progressionLedger().putBoolean("soulPanels", false); EquipmentService.broadcast(player); }
    }
}
