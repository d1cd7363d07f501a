// Stand-in for Forge's net.minecraftforge.fml.config.ModConfig.
package net.minecraftforge.fml.config;

import java.util.Locale;

public class ModConfig {
    public enum Type {
        COMMON, CLIENT, SERVER;
        public String extension() { return name().toLowerCase(Locale.ROOT); }
    }
    private final Type type; private final IConfigSpec<?> spec; private final String modId, fileName;
    public ModConfig(Type type, IConfigSpec<?> spec, String modId, String fileName) { this.type = type; this.spec = spec; this.modId = modId; this.fileName = fileName; }
    public ModConfig(Type type, IConfigSpec<?> spec, String modId) { this(type, spec, modId, String.format(Locale.ROOT, "%s-%s.toml", modId, type.extension())); }
    public Type getType() { return type; }
    public String getFileName() { return fileName; }
    public String getModId() { return modId; }
    @SuppressWarnings("unchecked") public <T extends IConfigSpec<T>> IConfigSpec<T> getSpec() { return (IConfigSpec<T>) spec; }
}
