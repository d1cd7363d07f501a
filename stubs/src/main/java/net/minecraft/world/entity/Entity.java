// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.Entity (position, rotation, motion, box, tick, fire/freeze, removal, save/load with ForgeData/ForgeCaps).
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.CapabilityProvider;

public abstract class Entity extends CapabilityProvider<Entity> implements CommandSource {
    public enum RemovalReason { KILLED, DISCARDED, UNLOADED_TO_CHUNK, UNLOADED_WITH_PLAYER, CHANGED_DIMENSION }
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private final EntityType<?> type; private Level level;
    private int id = ENTITY_COUNTER.incrementAndGet(); protected UUID f_19820_ = UUID.randomUUID();
    private Vec3 position = Vec3.f_82478_, deltaMovement = Vec3.f_82478_; private BlockPos blockPosition = new BlockPos(0, 0, 0); private AABB bb;
    public double f_19854_, f_19855_, f_19856_; // xo, yo, zo
    private float yRot, xRot;
    private boolean onGround, noGravity, shiftKey, invisible; public boolean f_19864_; // hurtMarked
    public float f_19789_; public int f_19797_, f_19802_; // fallDistance, tickCount, invulnerableTime
    private int remainingFireTicks = -1, ticksFrozen;
    private RemovalReason removalReason; private CompoundTag persistentData;
    protected final RandomSource f_19796_ = RandomSource.m_216327_(); protected final SynchedEntityData f_19804_; private float eyeHeight;

    public Entity(EntityType<?> type, Level level) {
        super(Entity.class);
        this.type = type; this.level = level;
        this.f_19804_ = new SynchedEntityData(this);
        m_8097_();
        m_6034_(0.0D, 0.0D, 0.0D);
        this.eyeHeight = m_6380_(type.m_20678_(), type.m_20679_());
        gatherCapabilities();
    }

    // identity and type
    public int m_19879_() { return id; }
    public UUID m_20148_() { return f_19820_; }
    public UUID getUUID() { return m_20148_(); }
    public void m_20084_(UUID uuid) { this.f_19820_ = uuid; }
    public EntityType<?> m_6095_() { return type; }
    public Level m_9236_() { return level; }
    protected void setLevel(Level level) { this.level = level; }
    public MinecraftServer m_20194_() { return level == null ? null : level.m_7654_(); }
    public RandomSource m_217043_() { return f_19796_; }
    public DamageSources m_269291_() { return level.m_269111_(); }
    public Component m_7755_() { return Component.m_237115_(type.m_20675_()); }
    public Component m_5446_() { return m_7755_(); }
    public CompoundTag getPersistentData() { if (persistentData == null) persistentData = new CompoundTag(); return persistentData; }

    // synched data hooks
    protected abstract void m_8097_();
    /**
     * Returns null in this stub. In vanilla Entity this method is abstract, so each entity type
     * builds its own spawn packet.
     */
    public Packet<ClientGamePacketListener> m_5654_() { return null; }

    // position, box and rotation
    public void m_6034_(double x, double y, double z) { m_20343_(x, y, z); m_20011_(type.getAABB(x, y, z)); }
    public void m_146884_(Vec3 pos) { m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_); }
    public final void m_20343_(double x, double y, double z) {
        if (position.f_82479_ != x || position.f_82480_ != y || position.f_82481_ != z) {
            position = new Vec3(x, y, z);
            blockPosition = BlockPos.m_274561_(x, y, z);
        }
    }
    public void m_7678_(double x, double y, double z, float yRot, float xRot) { m_6034_(x, y, z); f_19854_ = x; f_19855_ = y; f_19856_ = z; m_146922_(yRot); m_146926_(xRot); }
    public void m_6027_(double x, double y, double z) { m_7678_(x, y, z, yRot, xRot); }
    public void m_6021_(double x, double y, double z) { m_6027_(x, y, z); }
    public Vec3 m_20182_() { return position; }
    public BlockPos m_20183_() { return blockPosition; }
    public double m_20185_() { return position.f_82479_; }
    public double m_20186_() { return position.f_82480_; }
    public double m_20189_() { return position.f_82481_; }
    public Vec3 m_20318_(float partialTick) { return new Vec3(Mth.m_14139_(partialTick, f_19854_, m_20185_()), Mth.m_14139_(partialTick, f_19855_, m_20186_()), Mth.m_14139_(partialTick, f_19856_, m_20189_())); }
    public AABB m_20191_() { return bb; }
    public final void m_20011_(AABB bb) { this.bb = bb; }
    public float m_20205_() { return type.m_20678_(); }
    public float m_20206_() { return type.m_20679_(); }
    /** Standing eye height for this entity's size (vanilla default: 85% of the height). */
    protected float m_6380_(float width, float height) { return height * 0.85F; }
    public double m_20188_() { return position.f_82480_ + eyeHeight; }
    public Vec3 m_146892_() { return new Vec3(m_20185_(), m_20188_(), m_20189_()); }
    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public void m_146922_(float yRot) { if (Float.isFinite(yRot)) this.yRot = yRot; }
    public void m_146926_(float xRot) { if (Float.isFinite(xRot)) this.xRot = xRot; }
    public Vec3 m_20154_() { return Vec3.m_82498_(m_146909_(), m_146908_()); }
    public double m_20275_(double x, double y, double z) { double dx = m_20185_() - x, dy = m_20186_() - y, dz = m_20189_() - z; return dx * dx + dy * dy + dz * dz; }
    public double m_20238_(Vec3 v) { return m_20275_(v.f_82479_, v.f_82480_, v.f_82481_); }
    public double m_20280_(Entity e) { return m_20238_(e.m_20182_()); }
    public float m_20270_(Entity e) { return (float) Math.sqrt(m_20280_(e)); }

    // motion
    public Vec3 m_20184_() { return deltaMovement; }
    public void m_20256_(Vec3 v) { this.deltaMovement = v; }
    public void m_20334_(double x, double y, double z) { m_20256_(new Vec3(x, y, z)); }
    public void m_5997_(double x, double y, double z) { m_20256_(deltaMovement.m_82520_(x, y, z)); }
    public boolean m_20096_() { return onGround; }
    public void m_6853_(boolean onGround) { this.onGround = onGround; }
    public boolean m_20068_() { return noGravity; }
    public void m_20242_(boolean noGravity) { this.noGravity = noGravity; }
    /** Moves by a displacement; a downward move stops on top of the first solid block of the level's block map. */
    public void m_6478_(Vec3 move) {
        double x = m_20185_() + move.f_82479_, y = m_20186_() + move.f_82480_, z = m_20189_() + move.f_82481_, y0 = m_20186_(); boolean landed = false;
        // Only a downward move is checked, against the single block column under the target x and
        // z. Vanilla collides the whole bounding box with blocks and entities on every axis.
        if (move.f_82480_ < 0 && level != null)
            for (int r = Mth.m_14107_(y0 - 1.0E-9D); r >= Mth.m_14107_(y); r--)
                if (level.m_8055_(new BlockPos(Mth.m_14107_(x), r, Mth.m_14107_(z))).m_280555_()) { y = r + 1.0D; landed = true; break; }
        m_6034_(x, y, z);
        if (move.f_82480_ != 0) onGround = landed;
        if (landed) { deltaMovement = new Vec3(deltaMovement.f_82479_, 0.0D, deltaMovement.f_82481_); f_19789_ = 0; }
        else if (move.f_82480_ < 0) f_19789_ -= (float) move.f_82480_;
    }

    // tick
    public void m_8119_() { m_6075_(); }
    /** The level calls this, then increments tickCount, then tick(). */
    public void m_146867_() { f_19854_ = m_20185_(); f_19855_ = m_20186_(); f_19856_ = m_20189_(); }
    /**
     * Only the fire countdown, the freeze reset and the below-world discard run here. Vanilla's
     * base tick also updates water and lava state and portal travel.
     */
    public void m_6075_() {
        if (level.f_46443_) m_20095_();
        else if (remainingFireTicks > 0) {
            if (m_5825_()) m_7311_(Math.max(0, remainingFireTicks - 4));
            else { if (remainingFireTicks % 20 == 0) m_6469_(m_269291_().m_269549_(), 1.0F); m_7311_(remainingFireTicks - 1); }
            if (ticksFrozen > 0) ticksFrozen = 0;
        }
        if (m_20186_() < level.m_141937_() - 64) m_6088_();
    }
    protected void m_6088_() { m_146870_(); }
    public boolean m_5825_() { return type.m_20672_(); }
    public void m_7311_(int ticks) { this.remainingFireTicks = ticks; }
    /**
     * Sets seconds times 20 for any entity, whereas vanilla first lowers the value for living
     * entities by their fire protection.
     */
    public void m_20254_(int seconds) { int t = seconds * 20; if (remainingFireTicks < t) m_7311_(t); }
    public void m_20095_() { m_7311_(0); }
    public int m_146888_() { return ticksFrozen; }
    public void m_146917_(int ticks) { this.ticksFrozen = ticks; }
    /**
     * Always false here, whereas vanilla reports whether the entity is touching water.
     */
    public boolean m_20069_() { return false; }
    /**
     * Always false here, so the level's tick treats every entity as unmounted. Vanilla is true
     * while the entity rides a vehicle.
     */
    public boolean m_20159_() { return false; }

    // state flags
    public boolean m_6144_() { return shiftKey; }
    public void m_20260_(boolean down) { shiftKey = down; }
    /**
     * Ignored here, whereas vanilla stores the sprinting flag in the entity's synched flags.
     */
    public void m_6858_(boolean sprinting) { }
    public boolean m_20145_() { return invisible; }
    public boolean m_5833_() { return false; }
    public boolean isSpectator() { return m_5833_(); }
    public boolean m_6673_(DamageSource source) { return m_213877_() || source.m_269533_(net.minecraft.tags.DamageTypeTags.f_268745_) && m_5825_(); }
    public boolean m_7307_(Entity other) { return false; }
    public boolean m_6087_() { return false; }

    // damage and life
    public boolean m_6469_(DamageSource source, float amount) { if (!m_6673_(source)) f_19864_ = true; return false; }
    public boolean m_6084_() { return !m_213877_(); }
    public boolean isAlive() { return m_6084_(); }
    public boolean m_213877_() { return removalReason != null; }
    public void m_142687_(RemovalReason reason) { m_146912_(reason); invalidateCaps(); }
    /**
     * Only records the first reason here. Vanilla also dismounts riders and notifies the level's
     * entity callback.
     */
    public void m_146912_(RemovalReason reason) { if (removalReason == null) removalReason = reason; }
    public void m_146870_() { m_142687_(RemovalReason.DISCARDED); }
    public void m_146915_() { removalReason = null; }

    // permissions and commands
    protected int m_8088_() { return 0; }
    public boolean m_20310_(int level) { return m_8088_() >= level; }
    public CommandSourceStack m_20203_() {
        return new CommandSourceStack(this, m_20182_(), level instanceof ServerLevel s ? s : null, m_8088_(), m_20194_(), this);
    }
    @Override public void m_213846_(Component message) {}
    /**
     * Both feedback flags are false here. Vanilla Entity accepts failure feedback and ties success
     * feedback to the sendCommandFeedback game rule.
     */
    @Override public boolean m_6999_() { return false; }
    @Override public boolean m_7028_() { return false; }

    // save / load
    public CompoundTag m_20240_(CompoundTag tag) {
        tag.m_128365_("Pos", doubles(m_20185_(), m_20186_(), m_20189_()));
        tag.m_128365_("Motion", doubles(deltaMovement.f_82479_, deltaMovement.f_82480_, deltaMovement.f_82481_));
        ListTag rot = new ListTag(); rot.add(FloatTag.m_128566_(yRot)); rot.add(FloatTag.m_128566_(xRot)); tag.m_128365_("Rotation", rot);
        // Vanilla also writes Air, Invulnerable, PortalCooldown and, when set, CustomName and
        // similar flags, all of which this stub omits.
        tag.m_128350_("FallDistance", f_19789_); tag.m_128376_("Fire", (short) remainingFireTicks); tag.m_128379_("OnGround", onGround);
        tag.m_128362_("UUID", f_19820_);
        if (noGravity) tag.m_128379_("NoGravity", true);
        if (ticksFrozen > 0) tag.m_128405_("TicksFrozen", ticksFrozen);
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData.m_6426_());
        CompoundTag caps = serializeCaps(); if (caps != null) tag.m_128365_("ForgeCaps", caps);
        m_7380_(tag);
        return tag;
    }
    public void m_20258_(CompoundTag tag) {
        ListTag pos = tag.m_128437_("Pos", Tag.TAG_DOUBLE), motion = tag.m_128437_("Motion", Tag.TAG_DOUBLE), rot = tag.m_128437_("Rotation", Tag.TAG_FLOAT);
        if (motion.size() == 3) deltaMovement = new Vec3(motion.m_128772_(0), motion.m_128772_(1), motion.m_128772_(2));
        if (pos.size() == 3) { m_6034_(pos.m_128772_(0), pos.m_128772_(1), pos.m_128772_(2)); f_19854_ = m_20185_(); f_19855_ = m_20186_(); f_19856_ = m_20189_(); }
        if (rot.size() == 2) { m_146922_(rot.m_128775_(0)); m_146926_(rot.m_128775_(1)); }
        f_19789_ = tag.m_128457_("FallDistance"); remainingFireTicks = tag.m_128448_("Fire"); onGround = tag.m_128471_("OnGround");
        if (tag.m_128403_("UUID")) f_19820_ = tag.m_128342_("UUID");
        noGravity = tag.m_128471_("NoGravity"); ticksFrozen = tag.m_128451_("TicksFrozen");
        if (tag.m_128441_("ForgeData")) persistentData = tag.m_128469_("ForgeData").m_6426_();
        if (tag.m_128441_("ForgeCaps")) deserializeCaps(tag.m_128469_("ForgeCaps"));
        m_7378_(tag);
    }
    protected abstract void m_7378_(CompoundTag tag);
    protected abstract void m_7380_(CompoundTag tag);
    private static ListTag doubles(double... values) { ListTag l = new ListTag(); for (double v : values) l.add(DoubleTag.m_128500_(v)); return l; }

    @Override public String toString() { return getClass().getSimpleName() + "['" + m_7755_().getString() + "'/" + id + ", x=" + m_20185_() + ", y=" + m_20186_() + ", z=" + m_20189_() + "]"; }
}
