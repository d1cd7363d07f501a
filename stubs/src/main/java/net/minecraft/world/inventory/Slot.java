// Stand-in for Minecraft 1.20.1's net.minecraft.world.inventory.Slot (only what the mod uses).
package net.minecraft.world.inventory;

import java.util.Optional;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

// Members the mod uses under both names exist twice; mayPickup, mayPlace and getMaxStackSize route SRG -> Mojang so an override under either name is reached.
public class Slot {
    private final int slot;
    public final Container f_40218_;
    public final int f_40220_, f_40221_;

    public Slot(Container container, int slot, int x, int y) { f_40218_ = container; this.slot = slot; f_40220_ = x; f_40221_ = y; }

    public ItemStack m_7993_() { return f_40218_.m_8020_(slot); }
    public ItemStack getItem() { return m_7993_(); }
    public boolean m_6657_() { return !m_7993_().m_41619_(); }
    public boolean hasItem() { return m_6657_(); }
    public void m_5852_(ItemStack stack) { f_40218_.m_6836_(slot, stack); m_6654_(); }
    public void set(ItemStack stack) { m_5852_(stack); }
    public void m_6654_() { f_40218_.m_6596_(); }
    public void setChanged() { m_6654_(); }
    public ItemStack m_6201_(int count) { return f_40218_.m_7407_(slot, count); }
    public void m_142406_(Player player, ItemStack stack) { m_6654_(); }
    public void onTake(Player player, ItemStack stack) { m_142406_(player, stack); }

    public boolean m_8010_(Player player) { return mayPickup(player); }
    public boolean mayPickup(Player player) { return true; }
    public boolean m_5857_(ItemStack stack) { return mayPlace(stack); }
    public boolean mayPlace(ItemStack stack) { return true; }
    public int m_6641_() { return getMaxStackSize(); }
    public int getMaxStackSize() { return f_40218_.m_6893_(); }
    public int m_5866_(ItemStack stack) { return Math.min(m_6641_(), stack.m_41741_()); }

    // Takes up to count (bounded by limit) if the player may pick it up.
    public Optional<ItemStack> tryRemove(int count, int limit, Player player) {
        if (!m_8010_(player)) return Optional.empty();
        count = Math.min(count, limit);
        ItemStack taken = m_6201_(count);
        if (taken.m_41619_()) return Optional.empty();
        if (m_7993_().m_41619_()) m_5852_(ItemStack.f_41583_);
        return Optional.of(taken);
    }
    public ItemStack safeTake(int count, int limit, Player player) { Optional<ItemStack> taken = tryRemove(count, limit, player); taken.ifPresent(s -> m_142406_(player, s)); return taken.orElse(ItemStack.f_41583_); }
    // Inserts up to count of stack; returns what is left of it.
    public ItemStack safeInsert(ItemStack stack, int count) {
        if (stack.m_41619_() || !m_5857_(stack)) return stack;
        ItemStack here = m_7993_();
        int n = Math.min(Math.min(count, stack.m_41613_()), m_5866_(stack) - here.m_41613_());
        if (n <= 0) return stack;
        if (here.m_41619_()) m_5852_(stack.m_41620_(n));
        else if (ItemStack.m_150942_(here, stack)) { stack.m_41774_(n); here.m_41769_(n); m_5852_(here); }
        return stack;
    }
}
