// Stand-in for Minecraft 1.20.1's net.minecraft.world.inventory.AbstractContainerMenu (slots, carried stack, clicks, shift-moves).
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

// stillValid and quickMoveStack route SRG -> Mojang, so an override under either name is reached; internal code calls SRG.
public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> f_38839_ = NonNullList.m_122779_();
    public final NonNullList<Slot> slots = f_38839_;
    public final int f_38840_;
    private final MenuType<?> menuType;
    private final List<DataSlot> dataSlots = new ArrayList<>();
    private ItemStack carried = ItemStack.f_41583_;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) { this.menuType = menuType; f_38840_ = containerId; }

    public MenuType<?> m_6772_() { if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type"); return menuType; }
    protected Slot m_38897_(Slot slot) { f_38839_.add(slot); return slot; }
    protected Slot addSlot(Slot slot) { return m_38897_(slot); }
    protected DataSlot m_38895_(DataSlot slot) { dataSlots.add(slot); return slot; }
    public ItemStack m_142621_() { return carried; }

    public boolean m_6875_(Player player) { return stillValid(player); }
    /**
     * Minecraft declares this abstract; here any menu that does not override it stays valid for
     * every player.
     */
    public boolean stillValid(Player player) { return true; }
    public ItemStack m_7648_(Player player, int index) { return quickMoveStack(player, index); }
    /**
     * Also abstract in Minecraft; this default moves nothing and returns the empty stack.
     */
    public ItemStack quickMoveStack(Player player, int index) { return ItemStack.f_41583_; }
    public boolean m_6366_(Player player, int id) { return false; }
    // Pushes pending changes; data slots only clear their change flags (the client view lives in the same JVM).
    public void m_38946_() { for (DataSlot d : dataSlots) d.m_39409_(); }
    // Closing the menu gives the carried stack back to the player.
    public void m_6877_(Player player) { if (carried.m_41619_()) return; if (!player.m_150109_().m_36054_(carried)) player.m_36176_(carried, false); carried = ItemStack.f_41583_; }

    /**
     * Only PICKUP with button 0 or 1, QUICK_MOVE and SWAP do anything here; Minecraft also handles
     * CLONE, THROW, PICKUP_ALL and QUICK_CRAFT clicks.
     */
    public void m_150399_(int slotId, int button, ClickType type, Player player) {
        if (type == ClickType.PICKUP && (button == 0 || button == 1)) {
            if (slotId == -999) { if (!carried.m_41619_()) { player.m_36176_(button == 0 ? carried : carried.m_41620_(1), true); if (button == 0) carried = ItemStack.f_41583_; } return; }
            if (slotId < 0 || slotId >= f_38839_.size()) return;
            Slot slot = f_38839_.get(slotId);
            ItemStack here = slot.m_7993_();
            if (here.m_41619_()) { if (!carried.m_41619_()) carried = slot.safeInsert(carried, button == 0 ? carried.m_41613_() : 1); }
            else if (slot.m_8010_(player)) {
                if (carried.m_41619_()) carried = slot.safeTake(button == 0 ? here.m_41613_() : (here.m_41613_() + 1) / 2, Integer.MAX_VALUE, player);
                else if (slot.m_5857_(carried)) {
                    if (ItemStack.m_150942_(here, carried)) carried = slot.safeInsert(carried, button == 0 ? carried.m_41613_() : 1);
                    else if (carried.m_41613_() <= slot.m_5866_(carried)) { slot.m_5852_(carried); carried = here; }
                } else if (ItemStack.m_150942_(here, carried)) { ItemStack taken = slot.safeTake(here.m_41613_(), carried.m_41741_() - carried.m_41613_(), player); carried.m_41769_(taken.m_41613_()); }
            }
            slot.m_6654_();
        } else if (type == ClickType.QUICK_MOVE && slotId >= 0 && slotId < f_38839_.size()) {
            // quickMoveStack is called once here; Minecraft keeps calling it while it returns a
            // non-empty stack of the same item that is still in the slot.
            if (f_38839_.get(slotId).m_8010_(player)) m_7648_(player, slotId);
        } else if (type == ClickType.SWAP && slotId >= 0 && slotId < f_38839_.size()) {
            Inventory inventory = player.m_150109_();
            int invSlot = button;
            if (invSlot != 40 && (invSlot < 0 || invSlot >= 9)) return;
            Slot slot = f_38839_.get(slotId);
            ItemStack fromInv = inventory.m_8020_(invSlot), here = slot.m_7993_();
            if (!here.m_41619_() && !slot.m_8010_(player) || !fromInv.m_41619_() && !slot.m_5857_(fromInv)) return;
            if (!fromInv.m_41619_() && fromInv.m_41613_() > slot.m_5866_(fromInv)) return;
            inventory.m_6836_(invSlot, here.m_41619_() ? ItemStack.f_41583_ : here);
            slot.m_5852_(fromInv);
            if (!here.m_41619_()) slot.m_142406_(player, here);
        }
    }

    // Moves stack into slots [start, end): first onto matching stacks, then into empty slots. True if anything moved.
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.m_41753_()) {
            for (int i = reverse ? end - 1 : start; !stack.m_41619_() && (reverse ? i >= start : i < end); i += reverse ? -1 : 1) {
                Slot slot = f_38839_.get(i); ItemStack here = slot.m_7993_();
                if (here.m_41619_() || !ItemStack.m_150942_(stack, here)) continue;
                int max = slot.m_5866_(here), total = here.m_41613_() + stack.m_41613_();
                if (total <= max) { stack.m_41764_(0); here.m_41764_(total); slot.m_6654_(); moved = true; }
                else if (here.m_41613_() < max) { stack.m_41774_(max - here.m_41613_()); here.m_41764_(max); slot.m_6654_(); moved = true; }
            }
        }
        for (int i = reverse ? end - 1 : start; !stack.m_41619_() && (reverse ? i >= start : i < end); i += reverse ? -1 : 1) {
            Slot slot = f_38839_.get(i);
            if (slot.m_6657_() || !slot.m_5857_(stack)) continue;
            int n = Math.min(stack.m_41613_(), slot.m_5866_(stack));
            // This keeps filling further empty slots while any of the stack remains; Minecraft
            // places into one empty slot and stops.
            slot.m_5852_(stack.m_41620_(n)); moved = true;
        }
        return moved;
    }
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) { return m_38903_(stack, start, end, reverse); }
}
