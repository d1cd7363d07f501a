// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.AxeItem (plain; only what the mod uses).
package net.minecraft.world.item;

public class AxeItem extends Item {
    public AxeItem(Tier tier, float damage, float speed, Properties properties) { super(properties.maxDamage == 0 ? properties.m_41503_(tier.m_6609_()) : properties); }
}
