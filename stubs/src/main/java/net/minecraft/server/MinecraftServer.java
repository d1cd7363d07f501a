// Stand-in for Minecraft 1.20.1's net.minecraft.server.MinecraftServer (levels, player list and ops, commands, difficulty, tick count, task queue; no networking).
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.BooleanSupplier;
import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.players.PlayerList;
import net.minecraft.server.players.ServerOpListEntry;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import java.util.stream.Stream;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this); private final Commands commands = new Commands();
    private final StructureTemplateManager structureTemplateManager = new StructureTemplateManager();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private Thread serverThread = Thread.currentThread(); private int tickCount; private boolean pvp = true;
    private Difficulty difficulty = Difficulty.NORMAL;

    /** An integrated server with an overworld, nether and end kept in memory; it becomes ServerLifecycleHooks' current server. */
    public MinecraftServer() {
        for (ResourceKey<Level> key : java.util.List.of(Level.f_46428_, Level.f_46429_, Level.f_46430_)) levels.put(key, new ServerLevel(this, key));
        ServerLifecycleHooks.handleServerAboutToStart(this);
    }

    public ServerLevel m_129783_() { return levels.get(Level.f_46428_); }
    public ServerLevel overworld() { return m_129783_(); }
    public ServerLevel m_129880_(ResourceKey<Level> key) { return levels.get(key); }
    public PlayerList m_6846_() { return playerList; }
    public PlayerList getPlayerList() { return m_6846_(); }
    public Commands m_129892_() { return commands; }
    public StructureTemplateManager m_236738_() { return structureTemplateManager; }
    public int m_129921_() { return tickCount; }
    public boolean m_129799_() { return pvp; }
    /**
     * Ignores forced; vanilla changes a locked difficulty only when forced is true.
     */
    public void m_129827_(Difficulty difficulty, boolean forced) { this.difficulty = difficulty; }
    public Difficulty getDifficulty() { return difficulty; }
    /** The data reload, at start and on /reload: AddReloadListenerEvent, then every listener over the mod's data/ and the datapack folders world/datapacks/<pack>/ (a pack's file replaces the mod's). */
    public void reloadResources() {
        AddReloadListenerEvent reload = new AddReloadListenerEvent();
        MinecraftForge.EVENT_BUS.post(reload);
        List<Path> packs = new ArrayList<>();
        Path datapacks = Path.of("world", "datapacks");
        if (Files.isDirectory(datapacks)) try (Stream<Path> list = Files.list(datapacks)) { list.filter(Files::isDirectory).sorted().forEach(packs::add); } catch (IOException e) { throw new UncheckedIOException(e); }
        new MultiPackResourceManager("data", Thread.currentThread().getContextClassLoader(), packs).reload(reload.getListeners());
    }
    /**
     * Only fires the stopped hook and ignores wait; vanilla's halt joins the server thread when
     * waiting.
     */
    public void m_7570_(boolean wait) { ServerLifecycleHooks.handleServerStopped(this); }

    /** Op level of a profile from the op list (0 when not an op). */
    public int m_129944_(GameProfile profile) { ServerOpListEntry e = playerList.m_11307_().m_11388_(profile); return e == null ? 0 : e.m_11644_(); }

    // thread and tasks
    public boolean m_18695_() { return Thread.currentThread() == serverThread; }
    public void execute(Runnable task) { if (m_18695_()) task.run(); else tasks.add(task); }

    /** One server tick: queued tasks, every level (time, block entities, entities), then each listed player's connection tick (doTick). */
    public void m_5705_(BooleanSupplier hasTime) {
        serverThread = Thread.currentThread();
        ++tickCount;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, hasTime, this));
        for (Runnable r; (r = tasks.poll()) != null; ) r.run();
        for (ServerLevel level : levels.values()) level.m_8793_(hasTime);
        for (ServerPlayer p : playerList.m_11314_()) if (!p.m_213877_()) p.m_9240_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, hasTime, this));
    }

}
