// Stand-in for Forge's net.minecraftforge.fml.config.ModConfig.
package net.minecraftforge.fml.config;

public class ModConfig {
    public enum Type { COMMON, CLIENT, SERVER }
    private final IConfigSpec<?> spec;
    public ModConfig(Type type, IConfigSpec<?> spec, String modId, String fileName) { this.spec = spec; }
    public ModConfig(Type type, IConfigSpec<?> spec, String modId) { this.spec = spec; }
    @SuppressWarnings("unchecked") public <T extends IConfigSpec<T>> IConfigSpec<T> getSpec() { return (IConfigSpec<T>) spec; }
}
