// Stand-in for PlayerAnimator's dev.kosmx.playerAnim.core.data.KeyframeAnimation (timing only: end tick, loop; no keyframes).
package dev.kosmx.playerAnim.core.data;

public final class KeyframeAnimation {
    public final int endTick, returnToTick;
    public final boolean isInfinite;

    public KeyframeAnimation(int beginTick, int endTick, int stopTick, boolean isInfinite, int returnToTick) {
        this.endTick = endTick; this.isInfinite = isInfinite; this.returnToTick = returnToTick;
    }
}
