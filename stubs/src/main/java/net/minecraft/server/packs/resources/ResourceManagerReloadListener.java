// Stand-in for Minecraft 1.20.1's net.minecraft.server.packs.resources.ResourceManagerReloadListener.
package net.minecraft.server.packs.resources;

import net.minecraft.util.profiling.ProfilerFiller;

@FunctionalInterface
public interface ResourceManagerReloadListener extends PreparableReloadListener {
    void m_6213_(ResourceManager manager);
    /**
     * The profiler is never used here, unlike Minecraft.
     */
    @Override default void reload(ResourceManager manager, ProfilerFiller profiler) { m_6213_(manager); }
}
