// Stand-in for Minecraft 1.20.1's net.minecraft.core.Registry (id <-> value lookups; storage in MappedRegistry).
package net.minecraft.core;

import java.util.Optional;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> extends Iterable<T> {
    ResourceKey<? extends Registry<T>> key();
    T get(ResourceLocation id);
    ResourceLocation getKey(T value);
    Set<ResourceLocation> keySet();
    default Set<ResourceLocation> m_6566_() { return keySet(); }
    default T m_7745_(ResourceLocation id) { return get(id); }
    default ResourceLocation m_7981_(T value) { return getKey(value); }
    default boolean containsKey(ResourceLocation id) { return get(id) != null; }
    default boolean m_7804_(ResourceLocation id) { return containsKey(id); }
    default Optional<T> getOptional(ResourceLocation id) { return Optional.ofNullable(get(id)); }
    default Optional<ResourceKey<T>> getResourceKey(T value) { ResourceLocation id = getKey(value); return id == null ? Optional.empty() : Optional.of(ResourceKey.m_135785_(key(), id)); }

    /** Adds a value under an id (vanilla content uses this from its static holders, e.g. Items, Blocks). */
    static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) { ((MappedRegistry<V>) registry).register(id, value); return value; }
    static <V, T extends V> T register(Registry<V> registry, String id, T value) { return register(registry, new ResourceLocation(id), value); }
}
