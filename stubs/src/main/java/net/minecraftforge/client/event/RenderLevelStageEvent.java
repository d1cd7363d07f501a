// Stand-in for Forge 47's net.minecraftforge.client.event.RenderLevelStageEvent (one event per level render stage).
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraftforge.eventbus.api.Event;

import org.joml.Matrix4f;

public class RenderLevelStageEvent extends Event {
    private final Stage stage;
    private final PoseStack poseStack;
    private final float partialTick;
    private final Camera camera;

    public RenderLevelStageEvent(Stage stage, LevelRenderer levelRenderer, PoseStack poseStack, Matrix4f projectionMatrix, int renderTick, float partialTick, Camera camera, Frustum frustum) {
        // Drops the level renderer, projection matrix, render tick and frustum; Forge keeps each
        // behind a getter.
        this.stage = stage; this.poseStack = poseStack;
        this.partialTick = partialTick; this.camera = camera;
    }
    public Stage getStage() { return stage; }
    public PoseStack getPoseStack() { return poseStack; }
    public float getPartialTick() { return partialTick; }
    public Camera getCamera() { return camera; }

    public static class Stage {
        public static final Stage AFTER_SKY = new Stage("after_sky"), AFTER_SOLID_BLOCKS = new Stage("after_solid_blocks"),
                AFTER_CUTOUT_MIPPED_BLOCKS_BLOCKS = new Stage("after_cutout_mipped_blocks"), AFTER_CUTOUT_BLOCKS = new Stage("after_cutout_blocks"),
                AFTER_ENTITIES = new Stage("after_entities"), AFTER_BLOCK_ENTITIES = new Stage("after_block_entities"),
                AFTER_TRANSLUCENT_BLOCKS = new Stage("after_translucent_blocks"), AFTER_TRIPWIRE_BLOCKS = new Stage("after_tripwire_blocks"),
                AFTER_PARTICLES = new Stage("after_particles"), AFTER_WEATHER = new Stage("after_weather"), AFTER_LEVEL = new Stage("after_level");
        /** Every stage in the order the level renderer reaches them. */
        public static final Stage[] VALUES = {AFTER_SKY, AFTER_SOLID_BLOCKS, AFTER_CUTOUT_MIPPED_BLOCKS_BLOCKS, AFTER_CUTOUT_BLOCKS, AFTER_ENTITIES, AFTER_BLOCK_ENTITIES, AFTER_TRANSLUCENT_BLOCKS, AFTER_TRIPWIRE_BLOCKS, AFTER_PARTICLES, AFTER_WEATHER, AFTER_LEVEL};
        private final String name;
        private Stage(String name) { this.name = name; }
        @Override public String toString() { return name; }
    }
}
