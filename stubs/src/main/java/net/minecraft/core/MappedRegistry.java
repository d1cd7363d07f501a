// Stand-in for Minecraft 1.20.1's net.minecraft.core.MappedRegistry (insertion-ordered id <-> value maps; one per registry key).
package net.minecraft.core;

import java.util.*;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class MappedRegistry<T> implements Registry<T> {
    private static final Map<ResourceLocation, MappedRegistry<?>> ALL = new LinkedHashMap<>();
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

    /** The one registry for a key, created on first use (built-in and data-driven keys alike). */
    @SuppressWarnings("unchecked")
    public static synchronized <T> MappedRegistry<T> forKey(ResourceKey<? extends Registry<T>> key) {
        return (MappedRegistry<T>) ALL.computeIfAbsent(key.m_135782_(), k -> new MappedRegistry<>(key));
    }
    /** Every registry created so far, in creation order. */
    public static synchronized List<MappedRegistry<?>> all() { return new ArrayList<>(ALL.values()); }

    public synchronized T register(ResourceLocation id, T value) {
        Objects.requireNonNull(value, "value");
        T old = byId.get(id);
        // Registering the same value again under the same id is accepted here; vanilla rejects any
        // repeated key, and any registration once the registry is frozen.
        if (old != null && old != value) throw new IllegalStateException("Adding duplicate key '" + id + "' to registry " + key.m_135782_());
        if (byValue.containsKey(value) && !byValue.get(value).equals(id)) throw new IllegalStateException("Adding duplicate value '" + value + "' to registry " + key.m_135782_());
        byId.put(id, value); byValue.put(value, id);
        return value;
    }
    public ResourceKey<? extends Registry<T>> key() { return key; }
    public synchronized T get(ResourceLocation id) { return id == null ? null : byId.get(id); }
    public synchronized ResourceLocation getKey(T value) { return byValue.get(value); }
    @Override public synchronized Set<ResourceLocation> m_6566_() { return Collections.unmodifiableSet(new LinkedHashSet<>(byId.keySet())); }
    public synchronized Collection<T> values() { return List.copyOf(byId.values()); }
    @Override public Iterator<T> iterator() { return values().iterator(); }
    @Override public String toString() { return "Registry[" + key.m_135782_() + "]"; }
}
