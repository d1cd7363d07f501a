// Stand-in for Minecraft 1.20.1's net.minecraft.world.effect.MobEffect (category, attribute modifiers per amplifier, poison/regeneration ticks).
package net.minecraft.world.effect;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public class MobEffect {
    private final MobEffectCategory category; private final Map<Attribute, AttributeModifier> modifiers = new LinkedHashMap<>();
    protected MobEffect(MobEffectCategory category) { this.category = category; }
    public boolean m_19486_() { return category == MobEffectCategory.BENEFICIAL; }
    /**
     * The modifier is named by Object.toString here, while vanilla names it after the effect's
     * description id.
     */
    public MobEffect m_19472_(Attribute attribute, String uuid, double amount, AttributeModifier.Operation op) { modifiers.put(attribute, new AttributeModifier(UUID.fromString(uuid), toString(), amount, op)); return this; }
    public boolean m_6584_(int duration, int amplifier) {
        // Only poison and regeneration fire periodic ticks here, whereas vanilla also times wither
        // this way.
        if (this != MobEffects.f_19614_ && this != MobEffects.f_19605_) return false;
        int every = (this == MobEffects.f_19614_ ? 25 : 50) >> amplifier;
        return every <= 0 || duration % every == 0;
    }
    public void m_6742_(LivingEntity entity, int amplifier) {
        if (this == MobEffects.f_19614_ && entity.m_21223_() > 1.0F) entity.m_6469_(entity.m_269291_().m_269425_(), 1.0F);
        else if (this == MobEffects.f_19605_ && entity.m_21223_() < entity.m_21233_()) entity.m_5634_(1.0F);
    }
    public void m_6385_(LivingEntity entity, int amplifier) {
        modifiers.forEach((a, m) -> { AttributeInstance i = entity.m_21051_(a); if (i != null) { i.m_22130_(m); i.m_22125_(new AttributeModifier(m.m_22209_(), m.m_22214_(), m.m_22218_() * (amplifier + 1), m.m_22217_())); } });
    }
    public void m_6386_(LivingEntity entity) { modifiers.forEach((a, m) -> { AttributeInstance i = entity.m_21051_(a); if (i != null) i.m_22130_(m); }); }
}
