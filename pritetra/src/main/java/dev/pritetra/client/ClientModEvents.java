/*
 * Hooks the client side of the mod into Forge's mod event bus. Each static handler answers one
 * startup event by registering something the client needs. Player renderers get four extra layers,
 * spell meshes are cleared on every resource reload, and ten key mappings and three HUD overlays
 * are registered. Entity types are bound to their renderers, and menu types are bound to screens
 * before two animation sets are initialized. The handlers share no state, Forge calls each one at
 * its own point during client startup, and the setup work is queued onto the main thread.
 */
package dev.pritetra.client;

import dev.pritetra.client.animation.CombatAnimations;
import dev.pritetra.client.animation.PlayerAnimations;
import dev.pritetra.client.cosmetic.AvatarLayer;
import dev.pritetra.client.equipment.DimensionalRingScreen;
import dev.pritetra.client.equipment.DisguiseLayer;
import dev.pritetra.client.equipment.EquipmentScreen;
import dev.pritetra.client.equipment.HornsLayer;
import dev.pritetra.client.hud.ManaHud;
import dev.pritetra.client.hud.PlayerHud;
import dev.pritetra.client.renderer.AnimationTestDummyRenderer;
import dev.pritetra.client.renderer.MagicBoltRenderer;
import dev.pritetra.client.renderer.ManaProjectileRenderer;
import dev.pritetra.client.renderer.TrainingObjectRenderer;
import dev.pritetra.client.vfx.ManaCoatingLayer;
import dev.pritetra.client.vfx.ScreenEffectManager;
import dev.pritetra.client.vfx.model.SpellMeshes;
import dev.pritetra.entity.projectile.MagicBolt;
import dev.pritetra.equipment.EquipmentRegistries;
import dev.pritetra.registry.PRITETRARegistries;

import java.util.List;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.registries.RegistryObject;

/**
 * Dist.CLIENT means this class is subscribed only on the physical client, so none of these client
 * classes are loaded on a dedicated server.
 */
@Mod.EventBusSubscriber(modid = "pritetra", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientModEvents {
    @SubscribeEvent
    public static void layers(EntityRenderersEvent.AddLayers event) {
        // Each skin name stands for a separate player renderer variant, so the same four layers
        // are attached once per variant.
        for (var skin : event.getSkins()) {
            var renderer = event.getSkin(skin);
            // The instanceof test skips any renderer under a skin name that is not a
            // PlayerRenderer, instead of failing on the cast.
            if (renderer instanceof PlayerRenderer playerRenderer) {
                playerRenderer.m_115326_(new ManaCoatingLayer(playerRenderer));
                // Only DisguiseLayer is told which variant it sits on: true for the "slim"
                // renderer and false for every other one.
                playerRenderer.m_115326_(new DisguiseLayer(playerRenderer, skin.equals("slim")));
                playerRenderer.m_115326_(new HornsLayer(playerRenderer));
                playerRenderer.m_115326_(new AvatarLayer(playerRenderer));
            }
        }
    }

    @SubscribeEvent
    public static void reload(RegisterClientReloadListenersEvent event) {
        // The cast picks the single-method ResourceManagerReloadListener as the lambda's
        // interface, so SpellMeshes is cleared each time client resources are reloaded.
        event.registerReloadListener(
                (ResourceManagerReloadListener) manager -> SpellMeshes.clear());
    }

    @SubscribeEvent
    public static void keys(RegisterKeyMappingsEvent event) {
        // A mapping that is not registered here is neither listed in the controls screen nor
        // updated by Forge, so each new key in PRITETRAKeyMappings needs its own line.
        event.register(PRITETRAKeyMappings.MENU);
        event.register(PRITETRAKeyMappings.MEDITATE);
        event.register(PRITETRAKeyMappings.DEV);
        event.register(PRITETRAKeyMappings.NEXT);
        event.register(PRITETRAKeyMappings.PREVIOUS);
        event.register(PRITETRAKeyMappings.CAST);
        event.register(PRITETRAKeyMappings.KNOCKBACK);
        event.register(PRITETRAKeyMappings.REINFORCE);
        event.register(PRITETRAKeyMappings.HEAVY);
        event.register(PRITETRAKeyMappings.BARRAGE);
    }

    @SubscribeEvent
    public static void overlay(RegisterGuiOverlaysEvent event) {
        // All three overlays are drawn above the vanilla ones in registration order, so combat
        // feedback lands on top of both HUDs.
        event.registerAboveAll("mana", ManaHud.OVERLAY);
        event.registerAboveAll("player_status", PlayerHud.OVERLAY);
        event.registerAboveAll("combat_feedback", ScreenEffectManager.OVERLAY);
    }

    @SubscribeEvent
    public static void renderers(EntityRenderersEvent.RegisterRenderers event) {
        // The training dummy and the mana target share one renderer class, as they share the
        // TrainingObject entity class.
        event.registerEntityRenderer(PRITETRARegistries.TRAINING_DUMMY.get(), TrainingObjectRenderer::new);
        event.registerEntityRenderer(PRITETRARegistries.MANA_TARGET.get(), TrainingObjectRenderer::new);
        event.registerEntityRenderer(
                PRITETRARegistries.ANIMATION_TEST_DUMMY.get(), AnimationTestDummyRenderer::new);
        event.registerEntityRenderer(
                PRITETRARegistries.MAGIC_BOLT.get(),
                MagicBoltRenderer::new);
        // All five elemental types are typed EntityType<MagicBolt>, which lets one
        // MagicBoltRenderer::new reference serve each of them in the loop.
        List<RegistryObject<EntityType<MagicBolt>>> elemental =
                List.of(
                PRITETRARegistries.FIRE_PROJECTILE,
                PRITETRARegistries.WATER_PROJECTILE,
                PRITETRARegistries.EARTH_PROJECTILE,
                PRITETRARegistries.WIND_PROJECTILE,
                PRITETRARegistries.DEVIANT_PROJECTILE);
        for (var entity : elemental) {
            event.registerEntityRenderer(
                    entity.get(),
                    MagicBoltRenderer::new);
        }
        // The mana projectile is its own ManaProjectile type, so it is bound to a separate
        // renderer.
        event.registerEntityRenderer(
                PRITETRARegistries.MANA_PROJECTILE.get(), ManaProjectileRenderer::new);
    }

    @SubscribeEvent
    public static void setup(FMLClientSetupEvent event) {
        // Setup handlers may run in parallel with other mods, so screen binding and animation
        // setup are queued to run on the main thread.
        event.enqueueWork(() -> {
            // Binds the menu type to the factory that builds its screen on the client; without a
            // binding, opening the menu shows no screen.
            MenuScreens.m_96206_(
                    EquipmentRegistries.RING_MENU.get(),
                    (menu, inventory, title) -> new
                    DimensionalRingScreen(menu, inventory, title));
            MenuScreens.m_96206_(
                    EquipmentRegistries.EQUIPMENT_MENU.get(),
                    (menu, inventory, title) -> new
                    EquipmentScreen(menu, inventory, title));
            // Both animation sets are initialized inside the same queued task, after the two
            // screens have been bound.
            PlayerAnimations.initialize();
            CombatAnimations.initialize();
        });
    }
}
