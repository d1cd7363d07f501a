// Stand-in for Minecraft 1.20.1's net.minecraft.world.Clearable (both names; override either).
package net.minecraft.world;

public interface Clearable {
    default void m_6211_() { clearContent(); }
    default void clearContent() { m_6211_(); }
}
