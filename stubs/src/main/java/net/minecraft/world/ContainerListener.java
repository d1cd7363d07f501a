// Stand-in for Minecraft 1.20.1's net.minecraft.world.ContainerListener (plain; only what the mod uses).
package net.minecraft.world;

@FunctionalInterface
public interface ContainerListener {
    void m_5757_(Container container);
}
