// Stand-in for Minecraft 1.20.1's net.minecraft.core.registries.BuiltInRegistries (the built-in registries; order = registration order).
package net.minecraft.core.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.world.item.CreativeModeTab;

public final class BuiltInRegistries {
    private BuiltInRegistries() {}
    public static final Registry<CreativeModeTab> f_279662_ = MappedRegistry.forKey(Registries.f_279569_);
}
