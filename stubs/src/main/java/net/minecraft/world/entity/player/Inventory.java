// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.player.Inventory (36 main slots, 4 armour, 1 offhand).
package net.minecraft.world.entity.player;

import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public final NonNullList<ItemStack> f_35974_ = NonNullList.m_122780_(36, ItemStack.f_41583_);
    public final NonNullList<ItemStack> items = f_35974_;
    public final NonNullList<ItemStack> f_35975_ = NonNullList.m_122780_(4, ItemStack.f_41583_);
    public final NonNullList<ItemStack> f_35976_ = NonNullList.m_122780_(1, ItemStack.f_41583_);
    public final NonNullList<ItemStack> offhand = f_35976_;
    private final List<NonNullList<ItemStack>> compartments = List.of(f_35974_, f_35975_, f_35976_);
    public int f_35977_;
    public final Player f_35978_;
    public final Player player;

    public Inventory(Player player) { f_35978_ = player; this.player = player; }

    public ItemStack m_36056_() { return f_35977_ >= 0 && f_35977_ < 9 ? f_35974_.get(f_35977_) : ItemStack.f_41583_; }

    // Adds as much of stack as fits (the stack shrinks); true if any of it went in.
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        if (stack.m_41763_() || !stack.m_41753_()) { int free = freeSlot(); if (free < 0) return false; f_35974_.set(free, stack.m_41777_()); stack.m_41764_(0); return true; }
        int before = stack.m_41613_();
        // First top up matching stacks (the selected slot first), then fill empty slots.
        for (int pass = 0; pass < 2 && !stack.m_41619_(); pass++) for (int k = -1; k < f_35974_.size() && !stack.m_41619_(); k++) {
            int slot = k < 0 ? f_35977_ : k;
            // Vanilla checks the offhand for a matching stack right after the selected slot; this
            // stub tops up main slots only.
            if ((pass == 0 ? k == f_35977_ : k < 0) || slot < 0 || slot >= f_35974_.size()) continue;
            ItemStack here = f_35974_.get(slot);
            if (pass == 0 ? here.m_41619_() || !ItemStack.m_150942_(here, stack) : !here.m_41619_()) continue;
            int n = Math.min(stack.m_41613_(), Math.min(stack.m_41741_(), m_6893_()) - here.m_41613_());
            if (n <= 0) continue;
            if (here.m_41619_()) f_35974_.set(slot, stack.m_41620_(n)); else { here.m_41769_(n); stack.m_41774_(n); }
        }
        // When nothing fits for a creative player, vanilla empties the stack and returns true;
        // this stub returns false.
        return stack.m_41613_() < before;
    }
    public boolean add(ItemStack stack) { return m_36054_(stack); }
    private int freeSlot() { for (int i = 0; i < f_35974_.size(); i++) if (f_35974_.get(i).m_41619_()) return i; return -1; }

    private NonNullList<ItemStack> listFor(int slot) { for (NonNullList<ItemStack> list : compartments) { if (slot < list.size()) return list; slot -= list.size(); } return null; }
    private int indexIn(int slot) { for (NonNullList<ItemStack> list : compartments) { if (slot < list.size()) return slot; slot -= list.size(); } return -1; }

    @Override public int m_6643_() { return f_35974_.size() + f_35975_.size() + f_35976_.size(); }
    @Override public boolean m_7983_() { for (NonNullList<ItemStack> list : compartments) for (ItemStack s : list) if (!s.m_41619_()) return false; return true; }
    @Override public ItemStack m_8020_(int slot) { NonNullList<ItemStack> list = slot < 0 ? null : listFor(slot); return list == null ? ItemStack.f_41583_ : list.get(indexIn(slot)); }
    @Override public void m_6836_(int slot, ItemStack stack) { NonNullList<ItemStack> list = slot < 0 ? null : listFor(slot); if (list != null) list.set(indexIn(slot), stack); }
    @Override public ItemStack m_7407_(int slot, int count) { ItemStack s = m_8020_(slot); if (s.m_41619_() || count <= 0) return ItemStack.f_41583_; ItemStack part = s.m_41620_(count); if (s.m_41619_()) m_6836_(slot, ItemStack.f_41583_); return part; }
    @Override public ItemStack m_8016_(int slot) { ItemStack s = m_8020_(slot); m_6836_(slot, ItemStack.f_41583_); return s; }
    /**
     * This is empty here; vanilla counts each change.
     */
    @Override public void m_6596_() {}
    /**
     * The given player is ignored here; vanilla refuses a player more than 8 blocks from the
     * owner.
     */
    @Override public boolean m_6542_(Player p) { return f_35978_.m_6084_(); }
    @Override public void m_6211_() { for (NonNullList<ItemStack> list : compartments) list.replaceAll(s -> ItemStack.f_41583_); }

    // Vanilla layout: Slot 0-35 main, 100-103 armour, 150 offhand.
    public ListTag m_36026_(ListTag out) {
        for (int i = 0; i < m_6643_(); i++) {
            ItemStack s = m_8020_(i); if (s.m_41619_()) continue;
            int slot = i < 36 ? i : i < 40 ? 100 + i - 36 : 150;
            CompoundTag tag = s.m_41739_(new CompoundTag()); tag.m_128344_("Slot", (byte) slot); out.add(tag);
        }
        return out;
    }
    public void m_36035_(ListTag in) {
        m_6211_();
        for (int i = 0; i < in.size(); i++) {
            CompoundTag tag = in.m_128728_(i); int slot = tag.m_128445_("Slot") & 255; ItemStack s = ItemStack.m_41712_(tag);
            if (slot < 36) f_35974_.set(slot, s); else if (slot >= 100 && slot < 104) f_35975_.set(slot - 100, s); else if (slot == 150) f_35976_.set(0, s);
        }
    }
}
