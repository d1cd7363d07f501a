// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager (classpath templates).
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceLocation;

// Loads data/<namespace>/structures/<path>.nbt (gzip NBT) from the classpath; a missing file gives an empty template.
public class StructureTemplateManager {
    private final Map<ResourceLocation, Optional<StructureTemplate>> templates = new HashMap<>();

    public StructureTemplate m_230359_(ResourceLocation id) { return m_230407_(id).orElseGet(() -> { StructureTemplate t = new StructureTemplate(); templates.put(id, Optional.of(t)); return t; }); }
    public Optional<StructureTemplate> m_230407_(ResourceLocation id) { return templates.computeIfAbsent(id, this::read); }

    private Optional<StructureTemplate> read(ResourceLocation id) {
        // Only the classpath is searched; vanilla also checks generated files and data packs.
        String path = "data/" + id.m_135827_() + "/structures/" + id.m_135815_() + ".nbt";
        ClassLoader loader = Thread.currentThread().getContextClassLoader() != null ? Thread.currentThread().getContextClassLoader() : StructureTemplateManager.class.getClassLoader();
        // Read errors throw here; vanilla logs them and returns empty.
        try (InputStream in = loader.getResourceAsStream(path)) {
            if (in == null) return Optional.empty();
            StructureTemplate template = new StructureTemplate(); template.load(NbtIo.readCompressed(in)); return Optional.of(template);
        } catch (IOException e) { throw new UncheckedIOException("Couldn't load structure " + id, e); }
    }
}
