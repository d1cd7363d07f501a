// Stand-in for PlayerAnimator's dev.kosmx.playerAnim.api.layered.modifier.AbstractModifier.
package dev.kosmx.playerAnim.api.layered.modifier;

import dev.kosmx.playerAnim.api.layered.AnimationContainer;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;

public abstract class AbstractModifier extends AnimationContainer<IAnimation> {
    public AbstractModifier() { super(null); }
    /**
     * Ignores the host here, unlike PlayerAnimator, which stores it on the modifier.
     */
    public void setHost(ModifierLayer<?> host) { }
}
