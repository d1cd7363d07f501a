// Stand-in for PlayerAnimator's dev.kosmx.playerAnim.api.layered.IAnimation (an animation layer; no bone transforms).
package dev.kosmx.playerAnim.api.layered;

public interface IAnimation {
    boolean isActive();
    default void tick() { }
    default void setupAnim(float tickDelta) { }
}
