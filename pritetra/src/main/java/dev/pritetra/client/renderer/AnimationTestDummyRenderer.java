/*
 * Renders AnimationTestDummy through GeckoLib, with AnimationTestDummyModel supplying geometry,
 * texture and animation locations.
 */
package dev.pritetra.client.renderer;

import dev.pritetra.entity.AnimationTestDummy;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public final class AnimationTestDummyRenderer
        extends GeoEntityRenderer<AnimationTestDummy> {

    public AnimationTestDummyRenderer(
            EntityRendererProvider.Context context) {

        super(
                context,
                new AnimationTestDummyModel());

        // Set after super(...) so this 0.30 is the value kept.
        this.f_114477_ = 0.30F;
    }
}
