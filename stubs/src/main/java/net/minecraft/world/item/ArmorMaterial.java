// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.ArmorMaterial (plain; only what the mod uses).
package net.minecraft.world.item;

public interface ArmorMaterial {
    int m_266425_(ArmorItem.Type type);
    int m_7366_(ArmorItem.Type type);
    float m_6651_();
    float m_6649_();
}
