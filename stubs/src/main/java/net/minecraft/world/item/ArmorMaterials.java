// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.ArmorMaterials (vanilla defense, toughness and durability figures).
package net.minecraft.world.item;

public enum ArmorMaterials implements ArmorMaterial {
    IRON(15, new int[]{2, 6, 5, 2}, 0F, 0F),
    NETHERITE(37, new int[]{3, 8, 6, 3}, 3F, 0.1F);
    private static final int[] BASE_DURABILITY = {11, 16, 15, 13};
    private final int durabilityMultiplier; private final int[] defense; private final float toughness, knockbackResistance;
    ArmorMaterials(int durabilityMultiplier, int[] defense, float toughness, float knockbackResistance) { this.durabilityMultiplier = durabilityMultiplier; this.defense = defense; this.toughness = toughness; this.knockbackResistance = knockbackResistance; }
    @Override public int m_266425_(ArmorItem.Type type) { return BASE_DURABILITY[type.ordinal()] * durabilityMultiplier; }
    @Override public int m_7366_(ArmorItem.Type type) { return defense[type.ordinal()]; }
    @Override public float m_6651_() { return toughness; }
    @Override public float m_6649_() { return knockbackResistance; }
}
