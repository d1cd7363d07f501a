// Stand-in for Minecraft 1.20.1's net.minecraft.server.packs.resources.MultiPackResourceManager: the classpath's data/ (or assets/) tree, then pack folders whose files replace its own.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.file.*;
import java.util.*;
import java.util.function.Predicate;
import java.util.jar.JarEntry;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.profiling.InactiveProfiler;

/**
 * Minecraft's manager is built from a list of pack objects, but this one reads the class loader's
 * root tree plus plain folders, with no zip packs and no pack metadata filters.
 */
public class MultiPackResourceManager implements ResourceManager {
    private final String root;
    private final ClassLoader loader;
    private final List<Path> packs;
    /** @param root "data" for server data, "assets" for client resources */
    public MultiPackResourceManager(String root) { this(root, Thread.currentThread().getContextClassLoader(), List.of()); }
    /** @param packs pack folders (each holding root/&lt;namespace&gt;/...), a later one's file replacing an earlier one's and the classpath's */
    public MultiPackResourceManager(String root, ClassLoader loader, List<Path> packs) { this.root = root; this.loader = loader != null ? loader : MultiPackResourceManager.class.getClassLoader(); this.packs = packs; }

    @Override public Optional<Resource> getResource(ResourceLocation id) {
        for (int i = packs.size() - 1; i >= 0; i--) {
            Path file = packs.get(i).resolve(root).resolve(id.m_135827_()).resolve(id.m_135815_());
            if (Files.isRegularFile(file)) try { return Optional.of(new Resource(file.toUri().toURL())); } catch (java.net.MalformedURLException e) { throw new IllegalStateException(e); }
        }
        URL url = loader.getResource(root + "/" + id.m_135827_() + "/" + id.m_135815_());
        return url == null ? Optional.empty() : Optional.of(new Resource(url));
    }

    @Override public Map<ResourceLocation, Resource> listResources(String path, Predicate<ResourceLocation> filter) {
        Set<String> files = new TreeSet<>();
        try {
            List<Path> dirs = new ArrayList<>();
            for (Path pack : packs) if (Files.isDirectory(pack.resolve(root))) dirs.add(pack.resolve(root));
            for (URL base : Collections.list(loader.getResources(root))) {
                if ("file".equals(base.getProtocol())) dirs.add(Paths.get(base.toURI()));
                else if (base.openConnection() instanceof JarURLConnection jar) {
                    for (JarEntry e : Collections.list(jar.getJarFile().entries()))
                        if (!e.isDirectory() && e.getName().startsWith(root + "/")) files.add(e.getName().substring(root.length() + 1));
                }
            }
            for (Path dir : dirs) try (Stream<Path> walk = Files.walk(dir)) { walk.filter(Files::isRegularFile).forEach(f -> files.add(dir.relativize(f).toString().replace('\\', '/'))); }
        } catch (IOException | java.net.URISyntaxException e) { throw new IllegalStateException("Cannot list " + root + "/*/" + path, e); }
        Map<ResourceLocation, Resource> out = new TreeMap<>();
        for (String f : files) {
            int slash = f.indexOf('/');
            if (slash < 0 || !f.startsWith(path + "/", slash + 1)) continue;
            ResourceLocation id;
            // Files whose names make an invalid id are skipped silently, where Minecraft logs
            // them.
            try { id = new ResourceLocation(f.substring(0, slash), f.substring(slash + 1)); } catch (RuntimeException invalid) { continue; }
            if (filter.test(id)) getResource(id).ifPresent(r -> out.put(id, r));
        }
        return out;
    }

    /** Runs each listener over this manager, in order (the host's reload step). */
    public void reload(List<? extends PreparableReloadListener> listeners) { for (PreparableReloadListener l : listeners) l.reload(this, InactiveProfiler.INSTANCE); }
}
