// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.monster.Zombie (vanilla size, eye height and attributes; no AI).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Zombie extends Monster {
    public Zombie(EntityType<? extends Zombie> type, Level level) { super(type, level); }
    public static AttributeSupplier.Builder m_34328_() {
        // Vanilla also sets a follow range of 35 and a reinforcement chance.
        return Monster.m_33035_().m_22268_(Attributes.f_22279_, 0.23F).m_22268_(Attributes.f_22281_, 3.0D).m_22268_(Attributes.f_22284_, 2.0D);
    }
    @Override protected float m_6380_(float width, float height) { return 1.74F; }
    protected boolean m_5884_() { return true; }
}
