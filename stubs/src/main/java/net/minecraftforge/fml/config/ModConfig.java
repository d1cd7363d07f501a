// Stand-in for Forge's net.minecraftforge.fml.config.ModConfig: a registered config and its file (<modid>-<type>.toml unless named), read as Forge reads it.
package net.minecraftforge.fml.config;

import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.toml.TomlParser;
import java.nio.file.Path;
import java.util.Locale;

public class ModConfig {
    public enum Type { COMMON, CLIENT, SERVER }
    private final Type type;
    private final IConfigSpec<?> spec;
    private final String fileName;
    public ModConfig(Type type, IConfigSpec<?> spec, String modId, String fileName) { this.type = type; this.spec = spec; this.fileName = fileName; }
    public ModConfig(Type type, IConfigSpec<?> spec, String modId) { this(type, spec, modId, modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml"); }
    public Type getType() { return type; }

    /** Loads the values from the TOML file in the directory with NightConfig's parser, as Forge does; a missing file or key keeps the default. */
    public void load(Path dir) { spec.acceptConfig(new TomlParser().parse(dir.resolve(fileName), FileNotFoundAction.READ_NOTHING)); }
}
