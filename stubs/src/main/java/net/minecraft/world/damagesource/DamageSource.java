// Stand-in for Minecraft 1.20.1's net.minecraft.world.damagesource.DamageSource (type, causing and direct entity, tag checks).
package net.minecraft.world.damagesource;

import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final DamageType type; private final Entity causingEntity, directEntity;
    public DamageSource(DamageType type, Entity directEntity, Entity causingEntity) { this.type = type; this.directEntity = directEntity; this.causingEntity = causingEntity; }
    public DamageSource(DamageType type, Entity entity) { this(type, entity, entity); }
    public DamageSource(DamageType type) { this(type, null, null); }
    public String m_19385_() { return type.msgId(); }
    public float m_19377_() { return type.exhaustion(); }
    public Entity m_7639_() { return causingEntity; }
    public Entity m_7640_() { return directEntity; }
    public boolean m_269533_(TagKey<DamageType> tag) { return type.is(tag); }
    public boolean is(TagKey<DamageType> tag) { return m_269533_(tag); }
    @Override public String toString() { return "DamageSource (" + type.msgId() + ")"; }
}
