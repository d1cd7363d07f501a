// Stand-in for Minecraft 1.20.1's net.minecraft.world.effect.MobEffects (the vanilla effects the mod uses, with their vanilla modifiers).
package net.minecraft.world.effect;

import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class MobEffects {
    public static final MobEffect f_19597_ = new MobEffect(MobEffectCategory.HARMFUL).m_19472_(Attributes.f_22279_, "7107DE5E-7CE8-4030-940E-514C1F160890", -0.15D, AttributeModifier.Operation.MULTIPLY_TOTAL); // MOVEMENT_SLOWDOWN
    public static final MobEffect f_19605_ = new MobEffect(MobEffectCategory.BENEFICIAL); // REGENERATION
    public static final MobEffect f_19613_ = new MobEffect(MobEffectCategory.HARMFUL).m_19472_(Attributes.f_22281_, "22653B89-116E-49DC-9B6B-9971489B5BE5", -4.0D, AttributeModifier.Operation.ADDITION); // WEAKNESS
    public static final MobEffect f_19614_ = new MobEffect(MobEffectCategory.HARMFUL); // POISON
    public static final MobEffect f_19620_ = new MobEffect(MobEffectCategory.HARMFUL); // LEVITATION
}
