// Stand-in for Minecraft 1.20.1's net.minecraft.core.Registry (id <-> value lookups; storage in MappedRegistry).
package net.minecraft.core;

import java.util.Set;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> extends Iterable<T> {
    Set<ResourceLocation> m_6566_();
}
