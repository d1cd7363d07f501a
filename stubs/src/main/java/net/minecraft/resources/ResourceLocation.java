// Stand-in for Minecraft 1.20.1's net.minecraft.resources.ResourceLocation (namespace:path identifier).
package net.minecraft.resources;

public class ResourceLocation implements Comparable<ResourceLocation> {
    private final String namespace, path;
    public ResourceLocation(String namespace, String path) {
        // Invalid characters throw IllegalArgumentException in this stub, whereas vanilla throws
        // ResourceLocationException.
        if (!m_135843_(namespace)) throw new IllegalArgumentException("Non [a-z0-9_.-] character in namespace of location: " + namespace + ":" + path);
        if (!m_135841_(path)) throw new IllegalArgumentException("Non [a-z0-9/._-] character in path of location: " + namespace + ":" + path);
        this.namespace = namespace; this.path = path;
    }
    public ResourceLocation(String location) { this(split(location)[0], split(location)[1]); }
    private static String[] split(String s) { int i = s.indexOf(':'); return i < 0 ? new String[]{"minecraft", s} : new String[]{i == 0 ? "minecraft" : s.substring(0, i), s.substring(i + 1)}; }
    public static ResourceLocation m_135820_(String location) {
        String[] p = split(location);
        return m_135843_(p[0]) && m_135841_(p[1]) ? new ResourceLocation(p[0], p[1]) : null;
    }
    public static boolean m_135843_(String s) { for (char c : s.toCharArray()) if (!(c == '_' || c == '-' || c == '.' || c >= 'a' && c <= 'z' || c >= '0' && c <= '9')) return false; return true; }
    public static boolean m_135841_(String s) { for (char c : s.toCharArray()) if (!(c == '_' || c == '-' || c == '.' || c == '/' || c >= 'a' && c <= 'z' || c >= '0' && c <= '9')) return false; return true; }
    public String m_135827_() { return namespace; }
    public String m_135815_() { return path; }
    @Override public boolean equals(Object o) { return o == this || o instanceof ResourceLocation r && r.namespace.equals(namespace) && r.path.equals(path); }
    @Override public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }
    @Override public int compareTo(ResourceLocation o) { int c = path.compareTo(o.path); return c != 0 ? c : namespace.compareTo(o.namespace); }
    @Override public String toString() { return namespace + ":" + path; }
}
