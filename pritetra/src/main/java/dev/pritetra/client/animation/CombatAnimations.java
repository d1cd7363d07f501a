/*
 * Plays combat animations on other and local players when cast-effect packets arrive, and ends
 * them on a timer. initialize registers a per-player animation layer whose speed modifier reads
 * the shared CASTS map every frame. accept starts an animation and records how long it should last
 * and how fast it plays, tick clears animations whose time has run out, and an empty ability
 * string stops one at once. All state lives in the static CASTS map, so clear must be called to
 * drop it.
 */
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
import dev.pritetra.mana.core.CorePowerService;
import dev.pritetra.network.s2c.CastVfxPacket;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attributes;

public final class CombatAnimations {
        private static final ResourceLocation LAYER = new ResourceLocation("pritetra", "combat_layer");
        /**
         * Active casts keyed by player UUID; the layer's speed modifier, tick and stop all read or
         * remove from this one map.
         */
        private static final Map<UUID, Cast> CASTS = new HashMap<>();

        public static void initialize() {
                // Each player gets their own ModifierLayer, and its speed modifier looks up that
                // player's cast by UUID on every setupAnim rather than holding a reference.
                PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(LAYER, 60, player -> {
                        ModifierLayer<IAnimation> layer = new ModifierLayer<>();
                        layer.addModifierLast(new SpeedModifier() {
                                @Override
                                public void setupAnim(float delta) {
                                        Cast cast = CASTS.get(player.m_20148_());
                                        // A hit-stop pause freezes the animation at speed 0 and
                                        // wins over everything else; with no recorded cast the
                                        // layer plays at normal speed 1.
                                        speed = HitStopManager.paused(player.m_20148_()) ? 0f : cast == null ? 1f : cast.speed();
                                        super.setupAnim(delta);
                                }
                        });
                        return layer;
                });
        }

        public static void accept(CastVfxPacket p) {
                Minecraft mc = Minecraft.m_91087_();
                if (mc.f_91073_ == null) return;
                // An empty ability string is the signal to cancel whatever is playing for that
                // player.
                if (p.ability().isEmpty()) {
                        stop(p.playerId());
                        return;
                }
                // Charging casts carry a "charge:" prefix in front of the ability id
                boolean charging = p.ability().startsWith("charge:");
                // The "charge:" prefix is 7 characters, so substring(7) leaves the bare id for the
                // catalog lookup.
                Optional<AbilityDefinition> ability = AbilityCatalog.find(charging ? p.ability().substring(7) : p.ability());
                boolean basic = p.ability().startsWith("basic_");
                // Ids starting with "basic_" play even when the catalog has no entry; any other
                // unknown id is ignored.
                if (ability.isEmpty() && !basic) return;
                // The motion is chosen from the full string, prefix included, so a charging cast
                // can map to a different motion than the plain one.
                CastMotion motion = CastMotion.select(p.ability());
                String animation = motion.animation();
                // Nothing happens unless the player is present in the client level and has the
                // layer registered in initialize.
                if (mc.f_91073_.m_46003_(p.playerId()) instanceof AbstractClientPlayer player
                        && PlayerAnimationAccess.getPlayerAssociatedData(player).get(LAYER) instanceof ModifierLayer<?> raw) {
                        @SuppressWarnings("unchecked")
                        ModifierLayer<IAnimation> layer = (ModifierLayer<IAnimation>) raw;
                        KeyframeAnimation anim = PlayerAnimationRegistry.getAnimation(new ResourceLocation("pritetra", "combat_" + animation));
                        // If no keyframe animation is registered as "combat_<name>", the layer is
                        // left as it was and no cast is recorded.
                        if (anim != null) {
                                layer.setAnimation(new KeyframeAnimationPlayer(anim));
                                // The end time is the level's m_46467_ reading plus the motion
                                // length divided by the speed, rounded up: 20 ticks at speed 1.5
                                // gives ceil(13.33) = 14 ticks.
                                CASTS.put(p.playerId(), new Cast(animation,
                                        mc.f_91073_.m_46467_() + (long) Math.ceil(motion.ticks() / swingSpeed(player, basic, animation)),
                                        swingSpeed(player, basic, animation)));
                        }
                }
        }

        public static void tick() {
                Minecraft mc = Minecraft.m_91087_();
                if (mc.f_91073_ == null) return;
                for (var iterator = CASTS.entrySet().iterator(); iterator.hasNext();) {
                        var entry = iterator.next();
                        // Casts whose end time has not been reached are left alone.
                        if (mc.f_91073_.m_46467_() < entry.getValue().until) continue;
                        if (mc.f_91073_.m_46003_(entry.getKey()) instanceof AbstractClientPlayer player
                                && PlayerAnimationAccess.getPlayerAssociatedData(player).get(LAYER) instanceof ModifierLayer<?> raw) {
                                @SuppressWarnings("unchecked")
                                ModifierLayer<IAnimation> layer = (ModifierLayer<IAnimation>) raw;
                                layer.setAnimation(null);
                        }
                        // The entry is removed even when the player is no longer in the level, so
                        // casts of departed players do not linger.
                        iterator.remove();
                }
        }

        private static void stop(UUID id) {
                // Removing the cast first means the speed modifier falls back to 1 for anything
                // still rendering.
                CASTS.remove(id);
                Minecraft mc = Minecraft.m_91087_();
                if (mc.f_91073_ != null && mc.f_91073_.m_46003_(id) instanceof AbstractClientPlayer player
                        && PlayerAnimationAccess.getPlayerAssociatedData(player).get(LAYER) instanceof ModifierLayer<?> raw) {
                        @SuppressWarnings("unchecked")
                        ModifierLayer<IAnimation> layer = (ModifierLayer<IAnimation>) raw;
                        layer.setAnimation(null);
                }
        }

        private static float swingSpeed(AbstractClientPlayer player, boolean basic, String animation) {
                // Only basic attacks scale with swing speed, and "aura_activate" is excluded even
                // then.
                if (!basic || animation.equals("aura_activate")) return 1f;
                var modifier = player.m_21051_(Attributes.f_22283_) == null ? null :
                        player.m_21051_(Attributes.f_22283_).m_22111_(CorePowerService.ATTACK_SPEED);
                // The modifier amount is added to 1 and clamped to the range 1 to 2: an amount of
                // 0.4 gives 1.4, 1.8 gives 2, and a negative amount gives 1.
                return modifier == null ? 1f : (float) Math.max(1, Math.min(2, 1 + modifier.m_22218_()));
        }

        /**
         * Drops all tracked casts without touching any player's animation layer.
         */
        public static void clear() { CASTS.clear(); }
        private CombatAnimations() {}

        /**
         * until is the m_46467_ value at which tick ends the animation; speed is the playback
         * multiplier read by the layer.
         */
        private record Cast(String animation, long until, float speed) {}
}
