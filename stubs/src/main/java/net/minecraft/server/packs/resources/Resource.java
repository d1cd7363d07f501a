// Stand-in for Minecraft 1.20.1's net.minecraft.server.packs.resources.Resource (one file of a pack).
package net.minecraft.server.packs.resources;

import java.io.*;
import java.net.URL;

public class Resource {
    private final URL url;
    public Resource(URL url) { this.url = url; }
    public InputStream open() throws IOException { return url.openStream(); }
    public BufferedReader openAsReader() throws IOException { return new BufferedReader(new InputStreamReader(open(), java.nio.charset.StandardCharsets.UTF_8)); }
}
