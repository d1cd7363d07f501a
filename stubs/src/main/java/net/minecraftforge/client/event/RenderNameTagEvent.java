// Stand-in for Forge 47's net.minecraftforge.client.event.RenderNameTagEvent (content can be replaced; has a result).
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.event.entity.EntityEvent;
import net.minecraftforge.eventbus.api.HasResult;

@HasResult
public class RenderNameTagEvent extends EntityEvent {
    public RenderNameTagEvent(Entity entity, Component content, EntityRenderer<?> entityRenderer, PoseStack poseStack, MultiBufferSource multiBufferSource, int packedLight, float partialTick) {
        super(entity);
    }
    /**
     * Ignores the new content; Forge's event stores it for getContent.
     */
    public void setContent(Component contents) { }
}
