// Stand-in for PlayerAnimator's dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess.
package dev.kosmx.playerAnim.minecraftApi;

import dev.kosmx.playerAnim.api.layered.IAnimation;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;

public final class PlayerAnimationAccess {
    private PlayerAnimationAccess() { }

    public static PlayerAssociatedAnimationData getPlayerAssociatedData(AbstractClientPlayer player) { return new PlayerAssociatedAnimationData(player); }

    public static class PlayerAssociatedAnimationData {
        private final AbstractClientPlayer player;
        public PlayerAssociatedAnimationData(AbstractClientPlayer player) { this.player = player; }
        public IAnimation get(ResourceLocation id) { return player.playerAnimator_getAnimation(id); }
    }
}
