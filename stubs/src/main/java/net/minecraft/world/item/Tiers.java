// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.Tiers (uses and attack bonus of the vanilla tool tiers).
package net.minecraft.world.item;

public enum Tiers implements Tier {
    IRON(250, 2F), NETHERITE(2031, 4F);
    private final int uses; private final float damage;
    Tiers(int uses, float damage) { this.uses = uses; this.damage = damage; }
    @Override public int m_6609_() { return uses; }
    @Override public float m_6631_() { return damage; }
}
