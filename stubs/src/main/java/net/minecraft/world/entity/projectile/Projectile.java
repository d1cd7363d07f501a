// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.projectile.Projectile (owner by UUID, left-owner check, hit filter; subclasses move themselves).
package net.minecraft.world.entity.projectile;

import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class Projectile extends Entity {
    private UUID ownerUUID; private Entity cachedOwner; private boolean leftOwner, hasBeenShot;
    protected Projectile(EntityType<? extends Projectile> type, Level level) { super(type, level); }
    public void m_5602_(Entity owner) { if (owner != null) { ownerUUID = owner.m_20148_(); cachedOwner = owner; } }
    public Entity m_19749_() {
        if (cachedOwner != null && !cachedOwner.m_213877_()) return cachedOwner;
        if (ownerUUID != null && m_9236_() instanceof ServerLevel level) { cachedOwner = level.m_8791_(ownerUUID); return cachedOwner; }
        return null;
    }
    @Override public void m_8119_() { hasBeenShot = true; if (!leftOwner) leftOwner = checkLeftOwner(); super.m_8119_(); }
    private boolean checkLeftOwner() {
        Entity owner = m_19749_(); if (owner == null) return true;
        // Only the owner itself counts here; the game compares root vehicles, so the owner's mount
        // also keeps the projectile from having left.
        return m_9236_().m_6249_(this, m_20191_().m_82369_(m_20184_()).m_82400_(1.0D), e -> !e.m_5833_() && e.m_6087_()).stream().noneMatch(e -> e == owner);
    }
    protected boolean m_5603_(Entity target) {
        if (!target.m_6084_() || !target.m_6087_()) return false;
        // Likewise the game rejects anything sharing the owner's vehicle here, not only the owner.
        Entity owner = m_19749_(); return owner == null || leftOwner || owner != target;
    }
    @Override protected void m_7380_(CompoundTag tag) { if (ownerUUID != null) tag.m_128362_("Owner", ownerUUID); if (leftOwner) tag.m_128379_("LeftOwner", true); tag.m_128379_("HasBeenShot", hasBeenShot); }
    @Override protected void m_7378_(CompoundTag tag) { if (tag.m_128403_("Owner")) { ownerUUID = tag.m_128342_("Owner"); cachedOwner = null; } leftOwner = tag.m_128471_("LeftOwner"); hasBeenShot = tag.m_128471_("HasBeenShot"); }
}
