// Stand-in for PlayerAnimator's dev.kosmx.playerAnim.api.layered.AnimationContainer (wraps one animation).
package dev.kosmx.playerAnim.api.layered;

public class AnimationContainer<T extends IAnimation> implements IAnimation {
    protected T anim;

    public AnimationContainer(T anim) { this.anim = anim; }
    public void setAnim(T anim) { this.anim = anim; }
    @Override public boolean isActive() { return anim != null && anim.isActive(); }
    @Override public void tick() { if (anim != null) anim.tick(); }
    @Override public void setupAnim(float tickDelta) { if (anim != null) anim.setupAnim(tickDelta); }
}
