// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.entity.EntityRenderer (plain; posts Forge's RenderNameTagEvent, draws nothing).
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.client.event.RenderNameTagEvent;
import net.minecraftforge.common.MinecraftForge;

public abstract class EntityRenderer<T extends Entity> {
    protected float f_114477_;

    protected EntityRenderer(EntityRendererProvider.Context context) { }

    /**
     * Only the frustum test; Minecraft first checks the entity's render distance.
     */
    public boolean m_5523_(T entity, Frustum frustum, double camX, double camY, double camZ) { return frustum.m_113029_(entity.m_20191_().m_82400_(0.5)); }
    public void m_7392_(T entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        MinecraftForge.EVENT_BUS.post(new RenderNameTagEvent(entity, entity.m_5446_(), this, pose, buffers, light, partialTick));
    }
    public abstract ResourceLocation m_5478_(T entity);
}
