// Stand-in for PlayerAnimator's dev.kosmx.playerAnim.api.layered.modifier.SpeedModifier (plays the wrapped animation at `speed` ticks per tick).
package dev.kosmx.playerAnim.api.layered.modifier;

public class SpeedModifier extends AbstractModifier {
    public float speed = 1;
    private float lastDelta, carry;

    public SpeedModifier() { }

    @Override public void tick() { float delta = 1F - lastDelta; lastDelta = 0; step(delta); }
    @Override public void setupAnim(float tickDelta) { float delta = tickDelta - lastDelta; lastDelta = tickDelta; step(delta); }
    private void step(float delta) {
        delta = delta * speed + carry;
        while (delta > 1) { delta -= 1; super.tick(); }
        super.setupAnim(delta);
        carry = delta;
    }
}
