// Stand-in for Forge's net.minecraftforge.fml.ModLoadingContext: registered configs load from their files, client and common ones at once (config/), server ones when a server starts.
package net.minecraftforge.fml;

import java.nio.file.Path;
import java.util.*;
import net.minecraftforge.fml.config.IConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    private final List<ModConfig> configs = new ArrayList<>();
    private String activeNamespace;
    public static ModLoadingContext get() { return INSTANCE; }
    public String getActiveNamespace() { return activeNamespace; }
    /** Loader hook: the mod id whose constructor is running. */
    public void setActiveNamespace(String modId) { activeNamespace = modId; }
    public void registerConfig(ModConfig.Type type, IConfigSpec<?> spec) { add(new ModConfig(type, spec, activeNamespace)); }
    public void registerConfig(ModConfig.Type type, IConfigSpec<?> spec, String fileName) { add(new ModConfig(type, spec, activeNamespace, fileName)); }
    private void add(ModConfig config) { configs.add(config); if (config.getType() != ModConfig.Type.SERVER) config.load(Path.of("config")); }
    /** Loads the registered configs of a type from their files in the directory (the game directory is the working directory). */
    public void loadConfigs(ModConfig.Type type, Path dir) { for (ModConfig c : configs) if (c.getType() == type) c.load(dir); }
}
