// Stand-in for Minecraft 1.20.1's net.minecraft.tags.DamageTypeTags (the damage-type tags the mod checks).
package net.minecraft.tags;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

public interface DamageTypeTags {
    ResourceKey<Registry<DamageType>> REGISTRY = ResourceKey.m_135788_(new ResourceLocation("minecraft", "damage_type"));
    TagKey<DamageType> BYPASSES_INVULNERABILITY = create("bypasses_invulnerability");
    TagKey<DamageType> f_268738_ = create("bypasses_armor"); // BYPASSES_ARMOR
    TagKey<DamageType> f_268745_ = create("is_fire"); // IS_FIRE
    TagKey<DamageType> f_268415_ = create("is_projectile"); // IS_PROJECTILE
    private static TagKey<DamageType> create(String name) { return TagKey.m_203882_(REGISTRY, new ResourceLocation("minecraft", name)); }
}
