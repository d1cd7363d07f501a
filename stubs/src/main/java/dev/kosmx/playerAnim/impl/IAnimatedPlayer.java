// Stand-in for PlayerAnimator's dev.kosmx.playerAnim.impl.IAnimatedPlayer (what its mixin adds to AbstractClientPlayer).
package dev.kosmx.playerAnim.impl;

import dev.kosmx.playerAnim.api.layered.AnimationStack;
import dev.kosmx.playerAnim.api.layered.IAnimation;

import net.minecraft.resources.ResourceLocation;

public interface IAnimatedPlayer {
    AnimationStack getAnimationStack();
    IAnimation playerAnimator_getAnimation(ResourceLocation id);
}
