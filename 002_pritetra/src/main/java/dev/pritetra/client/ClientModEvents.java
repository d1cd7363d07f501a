package dev.pritetra.client;

import dev.pritetra.PRITETRAMod;
import dev.pritetra.client.animation.CombatAnimations;
import dev.pritetra.client.animation.PlayerAnimations;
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
import dev.pritetra.registry.PRITETRARegistries;

import java.util.List;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = PRITETRAMod.MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientModEvents {
    @SubscribeEvent
    public static void layers(EntityRenderersEvent.AddLayers e) {
        for (String skin : e.getSkins()) {
            LivingEntityRenderer<? extends Player, ? extends EntityModel<? extends Player>> r = e.getSkin(skin);
            if (r instanceof PlayerRenderer playerRenderer)
                playerRenderer.m_115326_(new ManaCoatingLayer(playerRenderer));
        }
    }

    @SubscribeEvent
    public static void reload(RegisterClientReloadListenersEvent e) {
        e.registerReloadListener((ResourceManagerReloadListener) manager -> SpellMeshes.clear());
    }

    @SubscribeEvent
    public static void keys(RegisterKeyMappingsEvent e) {
        e.register(PRITETRAKeyMappings.MENU);
        e.register(PRITETRAKeyMappings.MEDITATE);
        e.register(PRITETRAKeyMappings.DEV);
        e.register(PRITETRAKeyMappings.NEXT);
        e.register(PRITETRAKeyMappings.PREVIOUS);
        e.register(PRITETRAKeyMappings.CAST);
        e.register(PRITETRAKeyMappings.NORMAL);
        e.register(PRITETRAKeyMappings.KNOCKBACK);
        e.register(PRITETRAKeyMappings.REINFORCE);
        e.register(PRITETRAKeyMappings.HEAVY);
        e.register(PRITETRAKeyMappings.BARRAGE);
    }

    @SubscribeEvent
    public static void overlay(RegisterGuiOverlaysEvent e) {
        e.registerAboveAll("mana", ManaHud.OVERLAY);
        e.registerAboveAll("player_status", PlayerHud.OVERLAY);
        e.registerAboveAll("combat_feedback", ScreenEffectManager.OVERLAY);
    }

    @SubscribeEvent
    public static void renderers(EntityRenderersEvent.RegisterRenderers e) {
        e.registerEntityRenderer(PRITETRARegistries.TRAINING_DUMMY.get(), TrainingObjectRenderer::new);
        e.registerEntityRenderer(PRITETRARegistries.MANA_TARGET.get(), TrainingObjectRenderer::new);
        e.registerEntityRenderer(PRITETRARegistries.ANIMATION_TEST_DUMMY.get(),
                AnimationTestDummyRenderer::new);
        e.registerEntityRenderer(PRITETRARegistries.MAGIC_BOLT.get(), MagicBoltRenderer::new);
        for (RegistryObject<EntityType<MagicBolt>> type : List.of(PRITETRARegistries.FIRE_PROJECTILE,
                PRITETRARegistries.WATER_PROJECTILE, PRITETRARegistries.EARTH_PROJECTILE,
                PRITETRARegistries.WIND_PROJECTILE, PRITETRARegistries.DEVIANT_PROJECTILE)) {
            e.registerEntityRenderer(type.get(), MagicBoltRenderer::new);
        }
        e.registerEntityRenderer(PRITETRARegistries.MANA_PROJECTILE.get(), ManaProjectileRenderer::new);
    }

    @SubscribeEvent
    public static void setup(FMLClientSetupEvent e) {
        e.enqueueWork(() -> {
            PlayerAnimations.initialize();
            CombatAnimations.initialize();
        });
    }
}
