// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.entity.EntityRenderDispatcher (renderers by type and by player skin; render dispatch).
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Map;

import net.minecraft.client.Camera;
import net.minecraft.client.gui.Font;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.joml.Quaternionf;

public class EntityRenderDispatcher {
    public Map<EntityType<?>, EntityRenderer<?>> f_114362_ = Map.of();
    private Map<String, EntityRenderer<? extends Player>> playerRenderers = Map.of();
    private final EntityModelSet modelSet;
    private final Font font;
    private Quaternionf cameraOrientation = new Quaternionf();

    public EntityRenderDispatcher(Font font, EntityModelSet modelSet) { this.font = font; this.modelSet = modelSet; }

    /** Builds every renderer from the providers registered through EntityRenderers (what the resource reload does); the host then posts AddLayers. */
    public void m_6213_(ResourceManager manager) {
        EntityRendererProvider.Context context = new EntityRendererProvider.Context(this, modelSet, font);
        f_114362_ = EntityRenderers.m_174049_(context);
        playerRenderers = EntityRenderers.m_174051_(context);
    }

    public Map<String, EntityRenderer<? extends Player>> getSkinMap() { return playerRenderers; }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> m_114382_(T entity) {
        if (entity instanceof AbstractClientPlayer player) {
            EntityRenderer<? extends Player> renderer = playerRenderers.get(player.m_108564_());
            return (EntityRenderer<? super T>) (renderer != null ? renderer : playerRenderers.get("default"));
        }
        return (EntityRenderer<? super T>) f_114362_.get(entity.m_6095_());
    }

    /**
     * The level and crosshairPick are not kept; Minecraft's prepare stores them along with the
     * camera.
     */
    public void m_114408_(Level level, Camera camera, Entity crosshairPick) { cameraOrientation = new Quaternionf().rotationYXZ((float) Math.toRadians(-camera.m_90590_()), (float) Math.toRadians(camera.m_90589_()), 0); }
    public Quaternionf m_253208_() { return cameraOrientation; }

    /** Renders one entity at (x, y, z) relative to the camera; no-op if it has no renderer. */
    public <E extends Entity> void m_114384_(E entity, double x, double y, double z, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        // Minecraft also adds the renderer's offset and draws shadows, fire and hitboxes here;
        // this only translates and calls the renderer.
        EntityRenderer<? super E> renderer = m_114382_(entity);
        if (renderer == null) return;
        pose.m_85836_();
        pose.m_85837_(x, y, z);
        renderer.m_7392_(entity, yaw, partialTick, pose, buffers, light);
        pose.m_85849_();
    }
}
