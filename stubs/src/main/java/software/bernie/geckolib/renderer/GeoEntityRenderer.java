// Stand-in for GeckoLib 4's software.bernie.geckolib.renderer.GeoEntityRenderer (runs the entity's animation controllers; draws nothing).
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

/**
 * Draws no model, unlike GeckoLib's renderer; each frame it only runs every controller's state
 * handler with zero limb swing, then passes on to the base entity renderer.
 */
public class GeoEntityRenderer<T extends Entity & GeoAnimatable> extends EntityRenderer<T> {
    protected final GeoModel<T> model;

    public GeoEntityRenderer(EntityRendererProvider.Context context, GeoModel<T> model) { super(context); this.model = model; }

    @Override public ResourceLocation m_5478_(T animatable) { return model.getTextureResource(animatable); }

    @Override public void m_7392_(T entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        AnimatableManager<T> manager = entity.getAnimatableInstanceCache().getManagerForId(entity.m_19879_());
        boolean moving = entity.m_20184_().m_165924_() > 0.01;
        for (AnimationController<T> controller : manager.getAnimationControllers().values()) controller.handleAnimationState(new AnimationState<>(entity, 0F, 0F, partialTick, moving));
        super.m_7392_(entity, yaw, partialTick, pose, buffers, light);
    }
}
