// Stand-in for Minecraft 1.20.1's net.minecraft.server.packs.resources.PreparableReloadListener (synchronous: prepare and apply in one call).
package net.minecraft.server.packs.resources;

import net.minecraft.util.profiling.ProfilerFiller;

public interface PreparableReloadListener {
    /** Reloads from the manager now (stand-in for the staged reload(PreparationBarrier, ...)). */
    void reload(ResourceManager manager, ProfilerFiller profiler);
}
