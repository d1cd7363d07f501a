// Stand-in for PlayerAnimator's dev.kosmx.playerAnim.api.layered.ModifierLayer (an animation behind a chain of modifiers).
package dev.kosmx.playerAnim.api.layered;

import dev.kosmx.playerAnim.api.layered.modifier.AbstractModifier;

import java.util.ArrayList;
import java.util.List;

public class ModifierLayer<T extends IAnimation> implements IAnimation {
    private final List<AbstractModifier> modifiers = new ArrayList<>();
    private T animation;

    public ModifierLayer(T animation, AbstractModifier... modifiers) { this.animation = animation; for (AbstractModifier m : modifiers) addModifierLast(m); }
    public ModifierLayer() { this(null); }

    public T getAnimation() { return animation; }
    public void setAnimation(T animation) { this.animation = animation; link(); }
    public void addModifier(AbstractModifier modifier, int index) { modifier.setHost(this); modifiers.add(index, modifier); link(); }
    public void addModifierLast(AbstractModifier modifier) { addModifier(modifier, modifiers.size()); }
    private void link() { for (int i = 0; i < modifiers.size(); i++) modifiers.get(i).setAnim(i + 1 < modifiers.size() ? modifiers.get(i + 1) : animation); }

    private IAnimation head() { return modifiers.isEmpty() ? animation : modifiers.get(0); }
    @Override public boolean isActive() { IAnimation head = head(); return head != null && head.isActive(); }
    @Override public void tick() { IAnimation head = head(); if (head != null) head.tick(); }
    @Override public void setupAnim(float tickDelta) { IAnimation head = head(); if (head != null) head.setupAnim(tickDelta); }
}
