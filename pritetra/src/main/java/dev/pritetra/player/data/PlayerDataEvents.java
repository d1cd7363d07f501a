/*
 * Forge event handlers that give each player entity a player-data capability, carry that data
 * across entity replacement and trigger syncing. attach registers a new provider and ties its
 * invalidate to capability invalidation. clone copies the old entity's data into the replacement.
 * Login, respawn and dimension change each call PlayerDataService.sync for server-side players.
 */
package dev.pritetra.player.data;

import dev.pritetra.PRITETRAMod;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "pritetra")
public final class PlayerDataEvents {
    @SubscribeEvent
    public static void attach(AttachCapabilitiesEvent<Entity> event) {
        // Only players get the capability; other entities are left untouched.
        if (event.getObject() instanceof Player) {
            PlayerDataProvider provider = new PlayerDataProvider();
            event.addCapability(new ResourceLocation("pritetra", "player_data"), provider);
            event.addListener(provider::invalidate);
            PRITETRAMod.LOGGER.debug("[PRITETRA] PlayerData attached: {}", event.getObject().m_20148_());
        }
    }

    @SubscribeEvent
    public static void clone(PlayerEvent.Clone event) {
        // The replaced entity's capabilities are already invalidated, so they must be revived
        // before they can be read; the finally block invalidates them again even if copying
        // throws.
        event.getOriginal().reviveCaps();
        try {
            // If either entity lacks the capability, nothing is copied and the new player keeps
            // its newly attached data.
            event.getOriginal().getCapability(PlayerDataProvider.CAPABILITY).ifPresent(old ->
                    event.getEntity().getCapability(PlayerDataProvider.CAPABILITY)
                            .ifPresent(fresh -> fresh.copyFrom(old)));
        } finally {
            event.getOriginal().invalidateCaps();
        }
    }

    /**
     * Only ServerPlayer instances are synced; any other player instance is skipped.
     */
    @SubscribeEvent public static void login(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer p) PlayerDataService.sync(p);
    }
    @SubscribeEvent public static void respawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer p) PlayerDataService.sync(p);
    }
    @SubscribeEvent public static void dimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer p) PlayerDataService.sync(p);
    }
}
