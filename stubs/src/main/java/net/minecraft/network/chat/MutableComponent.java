// Stand-in for Minecraft 1.20.1's net.minecraft.network.chat.MutableComponent (text with siblings and formatting).
package net.minecraft.network.chat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Stream;
import net.minecraft.ChatFormatting;
import net.minecraftforge.fml.ModLoader;

public class MutableComponent implements Component {
    private static volatile Map<String, String> language;
    private final String text, key; private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private final List<ChatFormatting> formats = new ArrayList<>();

    MutableComponent(String text, String key, Object[] args) { this.text = text; this.key = key; this.args = args; }
    /** The en_us translations, read once from each mod root's assets/<namespace>/lang/en_us.json (empty when there is none). */
    public static Map<String, String> language() {
        // The mods' en_us files are read once and never reloaded, while Minecraft takes its
        // translations from Language.getInstance().
        if (language == null) {
            Map<String, String> map = new HashMap<>();
            for (Path assets : ModLoader.modRoots().stream().map(r -> r.resolve("assets")).filter(Files::isDirectory).toList()) {
                try (Stream<Path> namespaces = Files.list(assets)) {
                    for (Path file : namespaces.map(n -> n.resolve("lang/en_us.json")).filter(Files::isRegularFile).toList())
                        try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) { map.putAll(new Gson().<Map<String, String>>fromJson(in, new TypeToken<Map<String, String>>() {}.getType())); }
                } catch (Exception e) { throw new IllegalStateException("Cannot read the language files in " + assets, e); }
            }
            language = map;
        }
        return language;
    }
    public MutableComponent m_130940_(ChatFormatting format) { formats.add(format); return this; }
    @Override public String getString() { StringBuilder b = new StringBuilder(contents()); for (Component s : siblings) b.append(s.getString()); return b.toString(); }
    private String contents() {
        if (key == null) return text;
        String format = language().get(key);
        if (format == null) return key;
        StringBuilder out = new StringBuilder(); int next = 0;
        for (int i = 0; i < format.length(); i++) {
            char c = format.charAt(i);
            if (c != '%' || i + 1 >= format.length()) { out.append(c); continue; }
            int j = i + 1, index = -1;
            if (format.charAt(j) == '%') { out.append('%'); i = j; continue; }
            int d = j; while (d < format.length() && Character.isDigit(format.charAt(d))) d++;
            if (d > j && d + 1 < format.length() && format.charAt(d) == '$' && format.charAt(d + 1) == 's') { index = Integer.parseInt(format.substring(j, d)) - 1; i = d + 1; }
            else if (format.charAt(j) == 's') { index = next++; i = j; }
            else { out.append(c); continue; }
            // An argument index outside args gives empty text here, whereas Minecraft treats it as
            // a format error and shows the raw translation.
            out.append(index >= 0 && index < args.length ? (args[index] instanceof Component a ? a.getString() : String.valueOf(args[index])) : "");
        }
        return out.toString();
    }
    @Override public boolean equals(Object o) {
        return o == this || o instanceof MutableComponent m && Objects.equals(text, m.text) && Objects.equals(key, m.key) && Arrays.equals(args, m.args) && siblings.equals(m.siblings) && formats.equals(m.formats);
    }
    @Override public int hashCode() { return Objects.hash(text, key, Arrays.hashCode(args), siblings, formats); }
    @Override public String toString() { return getString(); }
}
