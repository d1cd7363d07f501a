// Stand-in for Minecraft 1.20.1's net.minecraft.server.packs.resources.SimplePreparableReloadListener (prepare then apply, synchronously).
package net.minecraft.server.packs.resources;

import net.minecraft.util.profiling.ProfilerFiller;

public abstract class SimplePreparableReloadListener<T> implements PreparableReloadListener {
    @Override public final void reload(ResourceManager manager, ProfilerFiller profiler) { m_5787_(m_5944_(manager, profiler), manager, profiler); }
    protected abstract T m_5944_(ResourceManager manager, ProfilerFiller profiler);
    /** SRG entry point; calls the Mojang-named apply, which subclasses override. */
    protected void m_5787_(T prepared, ResourceManager manager, ProfilerFiller profiler) { apply(prepared, manager, profiler); }
    protected abstract void apply(T prepared, ResourceManager manager, ProfilerFiller profiler);
}
