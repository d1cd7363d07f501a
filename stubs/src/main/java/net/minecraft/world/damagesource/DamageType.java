// Stand-in for Minecraft 1.20.1's net.minecraft.world.damagesource.DamageType (message id, exhaustion and, in place of the data-driven tag files, its damage-type tags).
package net.minecraft.world.damagesource;

import java.util.Set;
import net.minecraft.tags.TagKey;

public record DamageType(String msgId, float exhaustion, Set<TagKey<DamageType>> tags) {
    public boolean is(TagKey<DamageType> tag) { return tags.contains(tag); }
}
