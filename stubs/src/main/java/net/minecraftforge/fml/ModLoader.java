// Stand-in for Forge's net.minecraftforge.fml.ModLoader: finds, constructs and starts the mods on the classpath (the host's loader).
package net.minecraftforge.fml;

import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.file.*;
import java.util.*;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.util.profiling.InactiveProfiler;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.Item;
import net.minecraftforge.client.event.*;
import net.minecraftforge.client.gui.overlay.*;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.AutomaticEventSubscriber;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.GameData;

/**
 * Forge's ModLoader loads mods through mod files and language providers and dispatches lifecycle
 * stages across mods. This stub instead scans the classpath roots that hold META-INF/mods.toml
 * itself. It then constructs mods and posts each lifecycle event in sequence on the calling
 * thread.
 */
public final class ModLoader {
    private static List<Class<?>> classes;
    private static List<Path> roots;
    private static final List<NamedGuiOverlay> overlays = new ArrayList<>();
    private ModLoader() {}

    private static ClassLoader loader() { ClassLoader l = Thread.currentThread().getContextClassLoader(); return l != null ? l : ModLoader.class.getClassLoader(); }

    /** The mod roots: the classpath directories or jars holding META-INF/mods.toml, each as the root path of its tree. */
    public static synchronized List<Path> modRoots() {
        if (roots != null) return roots;
        List<Path> found = new ArrayList<>();
        try {
            for (URL url : Collections.list(loader().getResources("META-INF/mods.toml")))
                found.add(url.openConnection() instanceof JarURLConnection jar ? FileSystems.newFileSystem(Paths.get(jar.getJarFileURL().toURI())).getPath("/") : Paths.get(url.toURI()).getParent().getParent());
        } catch (IOException | java.net.URISyntaxException e) { throw new IllegalStateException("Cannot find the mod roots", e); }
        return roots = found;
    }

    /** Every class in the mod roots, loaded without initialising it. */
    public static synchronized List<Class<?>> modClasses() {
        if (classes != null) return classes;
        Set<String> names = new TreeSet<>();
        for (Path root : modRoots()) {
            try (Stream<Path> walk = Files.walk(root)) { walk.filter(p -> p.toString().endsWith(".class")).forEach(p -> names.add(root.relativize(p).toString().replace('\\', '/'))); }
            catch (IOException e) { throw new IllegalStateException("Cannot scan the mod root " + root, e); }
        }
        classes = new ArrayList<>();
        for (String n : names) {
            if (n.endsWith("module-info.class") || n.endsWith("package-info.class")) continue;
            try { classes.add(Class.forName(n.substring(0, n.length() - 6).replace('/', '.'), false, loader())); } catch (ClassNotFoundException | LinkageError ignored) {}
        }
        return classes;
    }

    /** Constructs each @Mod class, subscribes the @Mod.EventBusSubscriber classes, then posts registries, capabilities, attributes and common setup on the mod bus. */
    public static void loadMods() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        for (Class<?> c : modClasses()) {
            Mod mod = c.getAnnotation(Mod.class);
            if (mod == null) continue;
            ModLoadingContext.get().setActiveNamespace(mod.value());
            try { c.getDeclaredConstructor().newInstance(); }
            catch (ReflectiveOperationException e) { throw new IllegalStateException("Cannot construct mod " + mod.value(), e.getCause() != null ? e.getCause() : e); }
        }
        // Every class that carries the annotation in any mod root is injected, with no matching
        // against a particular mod's id.
        for (Class<?> c : modClasses()) if (c.isAnnotationPresent(Mod.EventBusSubscriber.class)) AutomaticEventSubscriber.inject(c);
        GameData.postRegisterEvents(modBus);
        modBus.post(new RegisterCapabilitiesEvent());
        modBus.post(new EntityAttributeCreationEvent(DefaultAttributes.FORGE));
        modBus.post(new FMLCommonSetupEvent());
    }

    /** The client part: each item's client extensions, client setup, key mappings, GUI overlays, entity renderers and layers, client reload listeners. */
    public static void loadClient(Minecraft mc) {
        for (Item item : ForgeRegistries.ITEMS) item.initClient();
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        modBus.post(new FMLClientSetupEvent());
        modBus.post(new RegisterKeyMappingsEvent(mc.f_91066_));
        Map<ResourceLocation, IGuiOverlay> byId = new LinkedHashMap<>();
        List<ResourceLocation> order = new ArrayList<>();
        for (VanillaGuiOverlay v : VanillaGuiOverlay.values()) { byId.put(v.id(), v.type().overlay()); order.add(v.id()); }
        modBus.post(new RegisterGuiOverlaysEvent(byId, order));
        for (ResourceLocation id : order) overlays.add(new NamedGuiOverlay(id, byId.get(id)));
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
        var dispatcher = mc.m_91290_();
        dispatcher.m_6213_(mc.m_91098_());
        modBus.post(new EntityRenderersEvent.AddLayers(dispatcher.f_114362_, dispatcher.getSkinMap(), mc.m_167973_()));
        RegisterClientReloadListenersEvent reload = new RegisterClientReloadListenersEvent();
        modBus.post(reload);
        for (PreparableReloadListener l : reload.getListeners()) l.reload(mc.m_91098_(), InactiveProfiler.INSTANCE);
    }

    /** The GUI overlays in render order (after {@link #loadClient}). */
    public static List<NamedGuiOverlay> overlays() { return Collections.unmodifiableList(overlays); }

    /** The server events: the data reload (the mod's data/ and the world's datapacks), then the server's commands. */
    public static void startServer(MinecraftServer server) {
        server.reloadResources();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.m_129892_().m_82094_()));
    }
}
