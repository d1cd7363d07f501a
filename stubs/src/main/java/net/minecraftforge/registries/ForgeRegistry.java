// Stand-in for Forge's net.minecraftforge.registries.ForgeRegistry: the Forge view of a vanilla MappedRegistry (same storage).
package net.minecraftforge.registries;

import java.util.*;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final MappedRegistry<V> registry;
    public ForgeRegistry(MappedRegistry<V> registry) { this.registry = registry; }
    @SuppressWarnings("unchecked") @Override public ResourceKey<Registry<V>> getRegistryKey() { return (ResourceKey<Registry<V>>) registry.key(); }
    public MappedRegistry<V> vanilla() { return registry; }
    @Override public void register(ResourceLocation key, V value) { registry.register(key, value); }
    @Override public boolean containsKey(ResourceLocation key) { return registry.containsKey(key); }
    @Override public boolean containsValue(V value) { return registry.containsValue(value); }
    @Override public boolean isEmpty() { return registry.size() == 0; }
    @Override public V getValue(ResourceLocation key) { return registry.get(key); }
    @Override public ResourceLocation getKey(V value) { return registry.getKey(value); }
    @Override public Optional<ResourceKey<V>> getResourceKey(V value) { return registry.getResourceKey(value); }
    @Override public Set<ResourceLocation> getKeys() { return registry.keySet(); }
    @Override public Collection<V> getValues() { return registry.values(); }
    @Override public Set<Map.Entry<ResourceKey<V>, V>> getEntries() {
        Set<Map.Entry<ResourceKey<V>, V>> out = new LinkedHashSet<>();
        registry.entries().forEach(e -> out.add(Map.entry(ResourceKey.m_135785_(registry.key(), e.getKey()), e.getValue())));
        return out;
    }
    @Override public Iterator<V> iterator() { return registry.iterator(); }
    @Override public String toString() { return "ForgeRegistry[" + getRegistryName() + "]"; }
}
