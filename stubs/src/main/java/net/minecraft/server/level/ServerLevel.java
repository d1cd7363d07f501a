// Stand-in for Minecraft 1.20.1's net.minecraft.server.level.ServerLevel (a server dimension: players, UUID lookup, forced chunks, saved data, the tick).
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.LogicalSide;

public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server; private final DimensionDataStorage dataStorage = new DimensionDataStorage(); private final List<ServerPlayer> players = new ArrayList<>();
    private final Set<Long> forcedChunks = new HashSet<>();
    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) { super(dimension, false); this.server = server; }
    @Override public MinecraftServer m_7654_() { return server; }
    @Override public ServerLevel m_6018_() { return this; }
    @Override public Difficulty m_46791_() { return server.getDifficulty(); }
    /**
     * Returns a pruned copy here, whereas vanilla returns its live player list.
     */
    @Override public List<ServerPlayer> m_6907_() { players.removeIf(Entity::m_213877_); return new ArrayList<>(players); }
    public DimensionDataStorage m_8895_() { return dataStorage; }
    public DimensionDataStorage getDataStorage() { return m_8895_(); }
    public StructureTemplateManager m_215082_() { return server.m_236738_(); }
    /**
     * Always null here, whereas vanilla searches the chunk generator for the nearest matching
     * structure.
     */
    public BlockPos m_215011_(TagKey<Structure> structures, BlockPos from, int radius, boolean skipKnown) { return null; }

    public void m_8834_(ServerPlayer player) { if (m_7967_(player) && !players.contains(player)) players.add(player); }
    public void m_143261_(ServerPlayer player, Entity.RemovalReason reason) { player.m_142687_(reason); players.remove(player); entities.remove(player.m_19879_()); }
    public Entity m_8791_(UUID id) { for (Entity e : liveEntities()) if (e.m_20148_().equals(id)) return e; return null; }
    /**
     * Only the chunk key is recorded here. Vanilla also adds or removes a chunk ticket and marks
     * the saved forced-chunk set dirty.
     */
    public boolean m_8602_(int x, int z, boolean forced) { long key = (long) x & 4294967295L | ((long) z & 4294967295L) << 32; return forced ? forcedChunks.add(key) : forcedChunks.remove(key); }
    /** Particles are not drawn; returns how many players were near enough to receive them. */
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        int n = 0; for (ServerPlayer p : m_6907_()) if (p.m_20275_(x, y, z) < 1024.0D) n++; return n;
    }

    /** One server tick of this level: time, block entity tickers, every entity (LevelTickEvent around it). */
    public void m_8793_(BooleanSupplier hasTime) {
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.START, this, hasTime));
        tickTime();
        tickBlockEntities();
        for (Entity e : liveEntities()) if (!e.m_213877_() && !e.m_20159_()) tickNonPassenger(e);
        entities.values().removeIf(Entity::m_213877_);
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.END, this, hasTime));
    }
    @Override public String toString() { return "ServerLevel[" + m_46472_().m_135782_() + "]"; }
}
