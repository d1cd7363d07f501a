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
    /**
     * Forge throws when a value is added to a locked registry; this stub checks nothing before
     * passing it to MappedRegistry.
     */
    @Override public void register(ResourceLocation key, V value) { registry.register(key, value); }
    @Override public V getValue(ResourceLocation key) { return registry.get(key); }
    @Override public ResourceLocation getKey(V value) { return registry.getKey(value); }
    @Override public Set<ResourceLocation> getKeys() { return registry.m_6566_(); }
    @Override public Iterator<V> iterator() { return registry.iterator(); }
    @Override public String toString() { return "ForgeRegistry[" + getRegistryName() + "]"; }
}
