/*
 * Points GeckoLib at fixed geometry, texture and animation files in the pritetra namespace,
 * ignoring the entity argument, so every AnimationTestDummy shares the same resources.
 */
package dev.pritetra.client.renderer;

import dev.pritetra.entity.AnimationTestDummy;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public final class AnimationTestDummyModel
        extends GeoModel<AnimationTestDummy> {

    @Override
    public ResourceLocation getModelResource(
            AnimationTestDummy entity) {

        // The path is resolved under the mod's assets namespace, so the file must sit under
        // assets/pritetra/geo/.
        return new ResourceLocation(
                "pritetra",
                "geo/animation_test_dummy.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(
            AnimationTestDummy entity) {

        return new ResourceLocation(
                "pritetra",
                "textures/entity/animation_test_dummy.png");
    }

    @Override
    public ResourceLocation getAnimationResource(
            AnimationTestDummy entity) {

        return new ResourceLocation(
                "pritetra",
                "animations/animation_test_dummy.animation.json");
    }
}
