/*
 * Renders TrainingObject with the vanilla zombie model and a 0.2 shadow radius, choosing one of
 * two mod textures per entity from target().
 */
package dev.pritetra.client.renderer;

import dev.pritetra.entity.TrainingObject;

import net.minecraft.client.model.ZombieModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public final class TrainingObjectRenderer extends MobRenderer<TrainingObject, ZombieModel<TrainingObject>> {
    public TrainingObjectRenderer(EntityRendererProvider.Context c) {
        super(c, new ZombieModel<>(c.m_174023_(ModelLayers.f_171223_)), 0.2F);
    }

    @Override public ResourceLocation m_5478_(TrainingObject e) {
        // target() true selects textures/entity/mana_target.png and false selects
        // textures/entity/training_dummy.png, both under the pritetra namespace; a new location is
        // built on each call.
        return new ResourceLocation("pritetra", "textures/entity/" + (e.target() ? "mana_target" : "training_dummy") + ".png");
    }
}
