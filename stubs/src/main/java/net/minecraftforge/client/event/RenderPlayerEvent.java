// Stand-in for Forge 47's net.minecraftforge.client.event.RenderPlayerEvent (Pre is cancelable).
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Cancelable;

public abstract class RenderPlayerEvent extends PlayerEvent {
    private final PlayerRenderer renderer;
    private final PoseStack poseStack;

    protected RenderPlayerEvent(Player player, PlayerRenderer renderer, float partialTick, PoseStack poseStack, MultiBufferSource multiBufferSource, int packedLight) {
        // Keeps only the renderer and pose stack; Forge also exposes partial tick, buffers and
        // packed light.
        super(player); this.renderer = renderer; this.poseStack = poseStack;
    }
    public PlayerRenderer getRenderer() { return renderer; }
    public PoseStack getPoseStack() { return poseStack; }

    @Cancelable
    public static class Pre extends RenderPlayerEvent {
        public Pre(Player player, PlayerRenderer renderer, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int packedLight) { super(player, renderer, partialTick, poseStack, buffers, packedLight); }
    }
    public static class Post extends RenderPlayerEvent {
        public Post(Player player, PlayerRenderer renderer, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int packedLight) { super(player, renderer, partialTick, poseStack, buffers, packedLight); }
    }
}
