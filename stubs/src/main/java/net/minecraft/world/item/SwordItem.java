// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.SwordItem (attack damage from tier; wears on hits).
package net.minecraft.world.item;

import net.minecraft.world.entity.LivingEntity;

public class SwordItem extends Item {
    private final float attackDamage, attackSpeed;
    public SwordItem(Tier tier, int damage, float speed, Properties properties) { super(properties.maxDamage == 0 ? properties.m_41503_(tier.m_6609_()) : properties); attackDamage = damage + tier.m_6631_(); attackSpeed = speed; }
    public float m_43299_() { return attackDamage; }
    public float attackSpeed() { return attackSpeed; }
    /**
     * Wears the stack even for creative attackers, whom vanilla hurtAndBreak spares.
     */
    @Override public boolean m_7579_(net.minecraft.world.item.ItemStack stack, LivingEntity target, LivingEntity attacker) { stack.hurt(1); return true; }
}
