package dev.pritetra.client.animation;

import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.api.layered.modifier.SpeedModifier;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationFactory;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationRegistry;
import dev.pritetra.client.vfx.HitStopManager;
import dev.pritetra.magic.ability.AbilityCatalog;
import dev.pritetra.magic.ability.AbilityDefinition;
import dev.pritetra.magic.vfx.CastMotion;
import dev.pritetra.network.s2c.CastVfxPacket;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public final class CombatAnimations {
    private static final ResourceLocation LAYER = new ResourceLocation("pritetra", "combat_layer");
    private record Cast(String animation, long until) {}
    private static final Map<UUID, Cast> CASTS = new HashMap<>();

    public static void initialize() {
        PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(LAYER, 60, player -> {
            ModifierLayer<IAnimation> layer = new ModifierLayer<>();
            layer.addModifierLast(new SpeedModifier() {
                @Override public void setupAnim(float delta) {
                    speed = HitStopManager.paused(player.m_20148_()) ? 0 : 1;
                    super.setupAnim(delta);
                }
            });
            return layer;
        });
    }

    public static void accept(CastVfxPacket packet) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return;
        if (packet.ability().isEmpty()) { stop(packet.playerId()); return; }
        boolean charging = packet.ability().startsWith("charge:");
        Optional<AbilityDefinition> definition = AbilityCatalog
                .find(charging ? packet.ability().substring(7) : packet.ability());
        boolean basic = packet.ability().startsWith("basic_");
        if (definition.isEmpty() && !basic) return;
        CastMotion motion = CastMotion.select(packet.ability());
        String animation = motion.animation();
        Player player = mc.f_91073_.m_46003_(packet.playerId());
        if (!(player instanceof AbstractClientPlayer client)) return;
        IAnimation raw = PlayerAnimationAccess.getPlayerAssociatedData(client).get(LAYER);
        if (raw instanceof ModifierLayer<?> layer) {
            KeyframeAnimation anim = PlayerAnimationRegistry.getAnimation(new ResourceLocation("pritetra", "combat_" + animation));
            if (anim != null) {
                ((ModifierLayer<IAnimation>) layer).setAnimation(new KeyframeAnimationPlayer(anim));
                CASTS.put(packet.playerId(), new Cast(animation, mc.f_91073_.m_46467_() + motion.ticks()));
            }
        }
    }

    public static void tick() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return;
        Iterator<Map.Entry<UUID, Cast>> it = CASTS.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, Cast> entry = it.next();
            if (mc.f_91073_.m_46467_() < entry.getValue().until) continue;
            Player player = mc.f_91073_.m_46003_(entry.getKey());
            if (player instanceof AbstractClientPlayer client) {
                IAnimation raw = PlayerAnimationAccess.getPlayerAssociatedData(client).get(LAYER);
                if (raw instanceof ModifierLayer<?> layer) ((ModifierLayer<IAnimation>) layer).setAnimation(null);
            }
            it.remove();
        }
    }

    private static void stop(UUID id) {
        CASTS.remove(id);
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return;
        Player player = mc.f_91073_.m_46003_(id);
        if (player instanceof AbstractClientPlayer client) {
            IAnimation raw = PlayerAnimationAccess.getPlayerAssociatedData(client).get(LAYER);
            if (raw instanceof ModifierLayer<?> layer) ((ModifierLayer<IAnimation>) layer).setAnimation(null);
        }
    }

    public static void clear() { CASTS.clear(); }
    private CombatAnimations() {}
}
