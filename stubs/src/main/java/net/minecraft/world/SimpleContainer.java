// Stand-in for Minecraft 1.20.1's net.minecraft.world.SimpleContainer (a list of stacks with change listeners).
package net.minecraft.world;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final int size;
    public final NonNullList<ItemStack> f_19147_;
    private final List<ContainerListener> listeners = new ArrayList<>();

    public SimpleContainer(int size) { this.size = size; f_19147_ = NonNullList.m_122780_(size, ItemStack.f_41583_); }
    public void m_19164_(ContainerListener listener) { listeners.add(listener); }
    public void addListener(ContainerListener listener) { m_19164_(listener); }

    @Override public int m_6643_() { return size; }
    @Override public boolean m_7983_() { for (ItemStack s : f_19147_) if (!s.m_41619_()) return false; return true; }
    @Override public ItemStack m_8020_(int slot) { return slot >= 0 && slot < size ? f_19147_.get(slot) : ItemStack.f_41583_; }
    /**
     * A slot emptied by the split is reset to the shared empty stack here, while vanilla leaves
     * the zero-count stack in the list.
     */
    @Override public ItemStack m_7407_(int slot, int count) { ItemStack s = m_8020_(slot); if (s.m_41619_() || count <= 0) return ItemStack.f_41583_; ItemStack part = s.m_41620_(count); if (s.m_41619_()) f_19147_.set(slot, ItemStack.f_41583_); m_6596_(); return part; }
    @Override public ItemStack m_8016_(int slot) { ItemStack s = m_8020_(slot); if (s.m_41619_()) return ItemStack.f_41583_; f_19147_.set(slot, ItemStack.f_41583_); return s; }
    @Override public void m_6836_(int slot, ItemStack stack) { f_19147_.set(slot, stack); if (!stack.m_41619_() && stack.m_41613_() > m_6893_()) stack.m_41764_(m_6893_()); m_6596_(); }
    @Override public void m_6596_() { for (ContainerListener l : List.copyOf(listeners)) l.m_5757_(this); }
    @Override public boolean m_6542_(Player player) { return true; }
    @Override public void m_6211_() { f_19147_.replaceAll(s -> ItemStack.f_41583_); m_6596_(); }
}
