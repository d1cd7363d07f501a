/*
 * Plays or stops a meditation animation on players through a playerAnimator layer, keyed by player
 * UUID. accept turns ability packets into timed states in STATES and immediately runs tick, which
 * applies or removes the animation on the matching client player and prunes entries once finished.
 * APPLIED records which player object already has the animation, so it is not restarted every
 * tick. initialize registers the layer that tick looks up on each player.
 */
package dev.pritetra.client.animation;

import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationFactory;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationRegistry;
import dev.pritetra.PRITETRAMod;
import dev.pritetra.network.s2c.AbilityStatePacket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public final class PlayerAnimations {
    private static final ResourceLocation LAYER = new ResourceLocation("pritetra", "meditation_layer");
    public static final ResourceLocation MEDITATION = new ResourceLocation("pritetra", "meditation_test");
    /**
     * expires is the level time at which the state stops counting as active; receivedAt lets
     * states for players not yet in the level be dropped.
     */
    private record TimedState(boolean active, long expires, long receivedAt) {}
    private static final Map<UUID, TimedState> STATES = new HashMap<>();
    private static final Map<UUID, AbstractClientPlayer> APPLIED = new HashMap<>();

    private PlayerAnimations() {}

    public static void initialize() {
        PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(LAYER, 50, player -> new ModifierLayer<>());
        PRITETRAMod.LOGGER.info("[PRITETRA] playerAnimator initialized");
    }

    public static void accept(AbilityStatePacket packet) {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null) return;
        // A meditating packet with zero duration never expires; otherwise duration is clamped to
        // 0..200 ticks, so 500 ticks lasts 200 and a negative value expires at once.
        STATES.put(packet.playerId(), new TimedState(packet.meditating(),
                packet.meditating() && packet.durationTicks() == 0 ? Long.MAX_VALUE
                        : level.m_46467_() + Math.min(200, Math.max(0, packet.durationTicks())), level.m_46467_()));
        // Forgetting the applied player makes tick set the animation again, restarting it for a
        // repeated packet.
        APPLIED.remove(packet.playerId());
        tick();
    }

    public static void tick() {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null) return;
        // Loops over a copy because entries are removed during the loop.
        for (Map.Entry<UUID, TimedState> entry : new ArrayList<>(STATES.entrySet())) {
            TimedState state = entry.getValue();
            boolean active = state.active && level.m_46467_() < state.expires;
            Player player = level.m_46003_(entry.getKey());
            if (player instanceof AbstractClientPlayer client) {
                // Sets the layer when stopping, or when the UUID now resolves to a different
                // player object than the one last animated.
                if (!active || APPLIED.get(entry.getKey()) != client) {
                    IAnimation layer = PlayerAnimationAccess.getPlayerAssociatedData(client).get(LAYER);
                    if (layer instanceof ModifierLayer<?> raw) {
                        @SuppressWarnings("unchecked") ModifierLayer<IAnimation> modifier = (ModifierLayer<IAnimation>) raw;
                        KeyframeAnimation animation = PlayerAnimationRegistry.getAnimation(MEDITATION);
                        if (active && animation == null) {
                            PRITETRAMod.LOGGER.error("[PRITETRA] Missing meditation_test animation");
                            STATES.remove(entry.getKey());
                            continue;
                        }
                        modifier.setAnimation(active ? new KeyframeAnimationPlayer(animation) : null);
                        APPLIED.put(entry.getKey(), client);
                    }
                }
                if (!active) {
                    STATES.remove(entry.getKey());
                    APPLIED.remove(entry.getKey());
                }
            } else {
                APPLIED.remove(entry.getKey());
                // A player absent from the level keeps an active state for up to 200 ticks, so it
                // can be applied once they appear.
                if (!active || level.m_46467_() - state.receivedAt > 200) STATES.remove(entry.getKey());
            }
        }
    }

    public static void clear() { STATES.clear(); APPLIED.clear(); }
}
