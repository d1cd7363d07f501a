// Stand-in for Forge's net.minecraftforge.fml.config.ModConfig: a registered config and its file (<modid>-<type>.toml unless named), read as Forge reads it.
package net.minecraftforge.fml.config;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ModConfig {
    public enum Type { COMMON, CLIENT, SERVER }
    private final Type type;
    private final IConfigSpec<?> spec;
    private final String fileName;
    public ModConfig(Type type, IConfigSpec<?> spec, String modId, String fileName) { this.type = type; this.spec = spec; this.fileName = fileName; }
    public ModConfig(Type type, IConfigSpec<?> spec, String modId) { this(type, spec, modId, modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml"); }
    public Type getType() { return type; }

    /** Loads the values from the file in the directory: [section] headers and key = value lines (booleans, numbers, quoted strings, # comments); a missing file or key keeps the default. */
    public void load(Path dir) {
        Map<String, Object> values = new HashMap<>();
        Path file = dir.resolve(fileName);
        if (Files.isRegularFile(file)) {
            String section = "";
            try {
                for (String raw : Files.readAllLines(file)) {
                    String line = uncomment(raw).strip();
                    int eq = line.indexOf('=');
                    if (line.startsWith("[") && line.endsWith("]")) section = line.substring(1, line.length() - 1).strip() + ".";
                    else if (eq > 0) values.put(section + unquote(line.substring(0, eq).strip()), value(line.substring(eq + 1).strip()));
                }
            } catch (IOException e) { throw new UncheckedIOException("Cannot read config " + file, e); }
        }
        spec.acceptConfig(values);
    }
    private static String uncomment(String line) {
        char quote = 0;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (quote != 0) { if (c == quote) quote = 0; }
            else if (c == '"' || c == '\'') quote = c;
            else if (c == '#') return line.substring(0, i);
        }
        return line;
    }
    private static String unquote(String text) { return text.length() >= 2 && (text.charAt(0) == '"' || text.charAt(0) == '\'') && text.endsWith(text.substring(0, 1)) ? text.substring(1, text.length() - 1) : text; }
    private static Object value(String text) {
        if (text.equals("true") || text.equals("false")) return Boolean.parseBoolean(text);
        try { return Integer.parseInt(text); } catch (NumberFormatException notInt) {}
        try { return Double.parseDouble(text); } catch (NumberFormatException notNumber) {}
        return unquote(text);
    }
}
