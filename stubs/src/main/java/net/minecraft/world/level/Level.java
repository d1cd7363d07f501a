// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.Level (entities, a block map with block entities, time, border; sounds and particles dropped).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("minecraft", "overworld"));
    public static final ResourceKey<Level> f_46429_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("minecraft", "the_nether"));
    public static final ResourceKey<Level> f_46430_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("minecraft", "the_end"));
    public final boolean f_46443_; public final RandomSource f_46441_ = RandomSource.m_216327_();
    private final ResourceKey<Level> dimension; private final WorldBorder border = new WorldBorder(); private final DamageSources damageSources = new DamageSources();
    protected final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private final Map<Long, BlockState> blocks = new HashMap<>(); private final Map<Long, BlockEntity> blockEntities = new LinkedHashMap<>();
    private long gameTime, dayTime;

    protected Level(ResourceKey<Level> dimension, boolean isClientSide) { this.dimension = dimension; this.f_46443_ = isClientSide; }
    public ResourceKey<Level> m_46472_() { return dimension; }
    public MinecraftServer m_7654_() { return null; }
    public RandomSource m_213780_() { return f_46441_; }
    public DamageSources m_269111_() { return damageSources; }
    public WorldBorder m_6857_() { return border; }
    /**
     * Always NORMAL; the game reads the difficulty from the level data.
     */
    public Difficulty m_46791_() { return Difficulty.NORMAL; }
    /**
     * Fixed to overworld bounds for every dimension, while the game's nether and end start at 0
     * with a height of 256.
     */
    @Override public int m_141937_() { return -64; }
    @Override public int m_141928_() { return 384; }
    /**
     * Spawn point and angle are fixed here; the game reads them from level data.
     */
    public BlockPos m_220360_() { return new BlockPos(0, 64, 0); }
    public float m_220361_() { return 0.0F; }

    // time
    public long m_46467_() { return gameTime; }
    public long getGameTime() { return m_46467_(); }
    protected void tickTime() { gameTime++; dayTime++; }

    // blocks
    @Override public BlockState m_8055_(BlockPos pos) { BlockState s = blocks.get(pos.m_121878_()); return s != null ? s : Blocks.f_50016_.m_49966_(); }
    public FluidState m_6425_(BlockPos pos) { return m_8055_(pos).m_60819_(); }
    @Override public BlockEntity m_7702_(BlockPos pos) { BlockEntity be = blockEntities.get(pos.m_121878_()); return be == null || be.m_58901_() ? null : be; }
    public ChunkAccess m_46865_(BlockPos pos) { return m_46745_(pos); }
    /**
     * Builds a fresh chunk object on each call, so nothing set on one reaches later calls, unlike
     * the game's loaded chunks.
     */
    public LevelChunk m_46745_(BlockPos pos) { return new LevelChunk(new ChunkPos(pos)); }
    /** Stores the state (air removes it), drops a block entity that no longer fits and creates the new block's one. */
    @Override public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        // Flags are ignored: no neighbour or client updates and no onPlace or onRemove hooks run,
        // as they would in the game's setBlock.
        if (m_151570_(pos)) return false;
        long key = pos.m_121878_(); BlockState old = m_8055_(pos);
        if (old == state) return false;
        if (state.m_60795_()) blocks.remove(key); else blocks.put(key, state);
        BlockEntity be = blockEntities.get(key);
        if (be != null && old.m_60734_() != state.m_60734_()) { be.m_7651_(); blockEntities.remove(key); be = null; }
        if (be != null) be.m_155250_(state);
        else if (state.m_60734_() instanceof EntityBlock eb) { BlockEntity created = eb.m_142194_(pos.m_7949_(), state); if (created != null) m_151523_(created); }
        return true;
    }
    public boolean m_46597_(BlockPos pos, BlockState state) { return m_7731_(pos, state, 3); }
    /**
     * Stores the block entity even when the block at its position has none, which the game
     * refuses.
     */
    public void m_151523_(BlockEntity be) { be.m_142339_(this); be.m_6339_(); BlockEntity old = blockEntities.put(be.m_58899_().m_121878_(), be); if (old != null && old != be) old.m_7651_(); }
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void tickBlockEntities() {
        for (BlockEntity be : new ArrayList<>(blockEntities.values())) {
            if (be.m_58901_()) continue;
            BlockState state = m_8055_(be.m_58899_());
            if (state.m_60734_() instanceof EntityBlock eb) { BlockEntityTicker ticker = eb.m_142354_(this, state, (BlockEntityType) be.m_58903_()); if (ticker != null) ticker.m_155252_(this, be.m_58899_(), state, be); }
        }
    }

    // entities
    public boolean m_7967_(Entity entity) {
        if (entity.m_213877_() || entities.containsKey(entity.m_19879_())) return false;
        for (Entity e : entities.values()) if (!e.m_213877_() && e.m_20148_().equals(entity.m_20148_())) return false;
        entities.put(entity.m_19879_(), entity); return true;
    }
    public Entity m_6815_(int id) { Entity e = entities.get(id); return e == null || e.m_213877_() ? null : e; }
    public abstract List<? extends Player> m_6907_();
    public Player m_46003_(UUID id) { for (Player p : m_6907_()) if (p.m_20148_().equals(id)) return p; return null; }
    /** Entities still in the level (removed ones are dropped from the index). */
    protected List<Entity> liveEntities() { entities.values().removeIf(Entity::m_213877_); return new ArrayList<>(entities.values()); }
    public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> predicate) {
        List<Entity> out = new ArrayList<>();
        // Parts of multipart entities are not included, as they are in the game's getEntities.
        for (Entity e : liveEntities()) if (e != except && e.m_20191_().m_82381_(box) && predicate.test(e)) out.add(e);
        return out;
    }
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> predicate) {
        List<T> out = new ArrayList<>();
        for (Entity e : liveEntities()) if (type.isInstance(e) && e.m_20191_().m_82381_(box) && predicate.test(type.cast(e))) out.add(type.cast(e));
        return out;
    }
    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) { return m_6443_(type, box, e -> !e.m_5833_()); }
    /** One entity tick as the level drives it: old position, tickCount, tick(). */
    protected void tickNonPassenger(Entity e) { e.m_146867_(); e.f_19797_++; e.m_8119_(); }

    // sounds and particles are accepted and dropped
    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {}
}
