// Stand-in for Minecraft 1.20.1's net.minecraft.server.packs.resources.ResourceManager (ResourceProvider.open included).
package net.minecraft.server.packs.resources;

import java.io.*;
import java.util.*;
import java.util.function.Predicate;
import net.minecraft.resources.ResourceLocation;

public interface ResourceManager {
    Optional<Resource> getResource(ResourceLocation id);
    /** Resources under {@code <namespace>/<path>/...} whose id passes the filter, keyed by full id (namespace:path/file.ext). */
    Map<ResourceLocation, Resource> listResources(String path, Predicate<ResourceLocation> filter);
    default InputStream m_215595_(ResourceLocation id) throws IOException { return getResource(id).orElseThrow(() -> new FileNotFoundException(id.toString())).open(); }
}
