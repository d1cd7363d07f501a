// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.animal.Cow (vanilla size and attributes; no breeding or milking).
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Cow extends PathfinderMob {
    public Cow(EntityType<? extends Cow> type, Level level) { super(type, level); }
    public static AttributeSupplier.Builder m_28307_() { return Mob.m_21552_().m_22268_(Attributes.f_22276_, 10.0D).m_22268_(Attributes.f_22279_, 0.2F); }
    /**
     * This is always 1.3; vanilla gives a baby cow 0.95 of its height.
     */
    @Override protected float m_6380_(float width, float height) { return 1.3F; }
}
