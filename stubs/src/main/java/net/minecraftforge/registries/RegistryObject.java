// Stand-in for Forge's net.minecraftforge.registries.RegistryObject (resolved from its registry by id).
package net.minecraftforge.registries;

import java.util.*;
import java.util.function.Supplier;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation name;
    private final ResourceKey<? extends Registry<?>> registryKey;
    private T value;

    private RegistryObject(ResourceLocation name, ResourceKey<? extends Registry<?>> registryKey) { this.name = name; this.registryKey = registryKey; }
    public static <T, U extends T> RegistryObject<U> create(ResourceLocation name, ResourceKey<? extends Registry<T>> registryKey, String modid) { return new RegistryObject<>(name, registryKey); }

    @SuppressWarnings({"unchecked", "rawtypes"})
    void updateReference() { value = (T) MappedRegistry.forKey((ResourceKey) registryKey).get(name); }
    @Override public T get() {
        // The registry lookup is done lazily on first use here, while Forge's get only reads a
        // value filled in when its registry updates references.
        if (value == null) updateReference();
        return Objects.requireNonNull(value, () -> "Registry Object not present: " + name);
    }
    public boolean isPresent() { if (value == null) updateReference(); return value != null; }
    public ResourceLocation getId() { return name; }
    @Override public boolean equals(Object o) { return o instanceof RegistryObject<?> r && r.name.equals(name) && r.registryKey == registryKey; }
    @Override public int hashCode() { return name.hashCode(); }
    @Override public String toString() { return "RegistryObject[" + name + "]"; }
}
