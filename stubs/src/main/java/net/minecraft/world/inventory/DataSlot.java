// Stand-in for Minecraft 1.20.1's net.minecraft.world.inventory.DataSlot (an int synced with the menu).
package net.minecraft.world.inventory;

public abstract class DataSlot {
    private int prev;
    public abstract int m_6501_();
    public abstract void m_6422_(int value);
    public static DataSlot m_39401_() { return new DataSlot() { private int value; @Override public int m_6501_() { return value; } @Override public void m_6422_(int v) { value = v; } }; }
    // True once after the value changed since the last check.
    public boolean m_39409_() { int now = m_6501_(); boolean changed = now != prev; prev = now; return changed; }
}
