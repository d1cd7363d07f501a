// Stand-in for Minecraft 1.20.1's net.minecraft.util.profiling.ProfilerFiller (accepts sections, records nothing).
package net.minecraft.util.profiling;

public interface ProfilerFiller {}
