// Stand-in for Forge's net.minecraftforge.fml.ModLoadingContext: registering a config loads it with its defaults.
package net.minecraftforge.fml;

import java.util.*;
import net.minecraftforge.fml.config.IConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    private final List<ModConfig> configs = new ArrayList<>();
    private String activeNamespace = "pritetra";
    public static ModLoadingContext get() { return INSTANCE; }
    public String getActiveNamespace() { return activeNamespace; }
    /** Loader hook: the mod id whose constructor is running. */
    public void setActiveNamespace(String modId) { activeNamespace = modId; }
    public void registerConfig(ModConfig.Type type, IConfigSpec<?> spec) { add(new ModConfig(type, spec, activeNamespace)); }
    public void registerConfig(ModConfig.Type type, IConfigSpec<?> spec, String fileName) { add(new ModConfig(type, spec, activeNamespace, fileName)); }
    private void add(ModConfig config) { configs.add(config); config.getSpec().acceptConfig(Map.of()); }
}
