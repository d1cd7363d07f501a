// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.item.ItemEntity (a dropped stack: falls, ages out after 6000 ticks).
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.f_41583_; private int age, pickupDelay; public int lifespan = 6000;
    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) { super(type, level); }
    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.f_20461_, level); m_6034_(x, y, z);
        m_20334_(level.f_46441_.m_188500_() * 0.2D - 0.1D, 0.2D, level.f_46441_.m_188500_() * 0.2D - 0.1D);
        m_32045_(stack);
    }
    public void m_32045_(ItemStack stack) { this.item = stack; }
    public void m_32010_(int delay) { this.pickupDelay = delay; }
    @Override protected void m_8097_() {}
    /**
     * Unlike vanilla, this tick never merges nearby stacks and never floats in water.
     */
    @Override public void m_8119_() {
        if (item.m_41619_()) { m_146870_(); return; }
        super.m_8119_();
        if (pickupDelay > 0 && pickupDelay != 32767) --pickupDelay;
        if (!m_20068_()) m_20256_(m_20184_().m_82520_(0.0D, -0.04D, 0.0D));
        m_6478_(m_20184_());
        // Ground friction is fixed at 0.6 here; vanilla uses the friction of the block below, so
        // items slide farther on ice.
        Vec3 v = m_20184_(); float f = m_20096_() ? 0.6F * 0.98F : 0.98F; m_20334_(v.f_82479_ * f, v.f_82480_ * 0.98D, v.f_82481_ * f);
        if (age != -32768) ++age;
        if (!m_9236_().f_46443_ && age >= lifespan) m_146870_();
    }
    @Override protected void m_7380_(CompoundTag tag) { tag.m_128376_("Age", (short) age); tag.m_128376_("PickupDelay", (short) pickupDelay); tag.m_128405_("Lifespan", lifespan); if (!item.m_41619_()) tag.m_128365_("Item", item.m_41739_(new CompoundTag())); }
    @Override protected void m_7378_(CompoundTag tag) { age = tag.m_128448_("Age"); pickupDelay = tag.m_128448_("PickupDelay"); if (tag.m_128441_("Lifespan")) lifespan = tag.m_128451_("Lifespan"); m_32045_(ItemStack.m_41712_(tag.m_128469_("Item"))); if (item.m_41619_()) m_146870_(); }
}
