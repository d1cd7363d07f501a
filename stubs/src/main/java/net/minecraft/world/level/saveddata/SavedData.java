// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.saveddata.SavedData (dirty flag; save under either name reaches the override).
package net.minecraft.world.level.saveddata;

import net.minecraft.nbt.CompoundTag;

public abstract class SavedData {
    /** Mojang name; mod classes may override this one (SRG m_7176_ calls it) or m_7176_ itself. */
    public CompoundTag save(CompoundTag tag) { return tag; }
    public CompoundTag m_7176_(CompoundTag tag) { return save(tag); }
    public void m_77762_() { m_77760_(true); }
    public void setDirty() { m_77762_(); }
    public void m_77760_(boolean dirty) { }
}
