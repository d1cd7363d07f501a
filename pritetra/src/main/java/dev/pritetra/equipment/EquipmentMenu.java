/*
 * Container menu showing six artifact slots above the player's main inventory and hotbar. On the
 * server the slots go through an adapter that reads and writes the owner's EquipmentData directly
 * and syncs on each change; on the client a plain SimpleContainer of the same size is used. Slot 5
 * can neither be taken from nor placed into, and the other slots accept only an ArtifactItem whose
 * slot field equals the index. Shift-click sends artifacts to their own slot and sends equipment
 * back to the inventory.
 */
package dev.pritetra.equipment;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public final class EquipmentMenu extends AbstractContainerMenu {
    public EquipmentMenu(int id, Inventory inv) {
        super(EquipmentRegistries.EQUIPMENT_MENU.get(), id);
        Container container = inv.player instanceof ServerPlayer owner ? new Container() {
            public int getContainerSize() { return EquipmentData.SLOTS; }
            public boolean isEmpty() { for (int i = 0; i < EquipmentData.SLOTS; i++) if (!getItem(i).isEmpty()) return false; return true; }
            public ItemStack getItem(int i) { return EquipmentService.data(owner).get(i); }
            // split changes the stored stack in place, so since slots hold single items, removing
            // 1 empties the slot.
            public ItemStack removeItem(int i, int c) { ItemStack result = getItem(i).split(c); setChanged(); return result; }
            // Unlike setItem, this clears the slot without calling setChanged, so no sync happens
            // here.
            public ItemStack removeItemNoUpdate(int i) { ItemStack result = getItem(i); EquipmentService.data(owner).set(i, ItemStack.EMPTY); return result; }
            public void setItem(int i, ItemStack stack) { EquipmentService.data(owner).set(i, stack); setChanged(); }
            public void setChanged() { EquipmentService.changed(owner); }
            public boolean stillValid(Player player) { return player == owner && owner.isAlive(); }
            public void clearContent() { for (int i = 0; i < EquipmentData.SLOTS; i++) setItem(i, ItemStack.EMPTY); }
        } : new SimpleContainer(EquipmentData.SLOTS);
        // at captures the loop index for the slot's overrides; the slots sit at x 26, 54, … 166,
        // all at y 48.
        for (int i = 0; i < EquipmentData.SLOTS; i++) { int at = i; addSlot(new Slot(container, i, 26 + i * 28, 48) { public int getMaxStackSize() { return 1; } public boolean mayPickup(Player player) { return at != 5; } public boolean mayPlace(ItemStack stack) { return at != 5 && stack.getItem() instanceof ArtifactItem artifact && artifact.slot == at; } }); }
        // Inventory indices 9–35 are the main rows and become menu slots 6–32; the hotbar, indices
        // 0–8, becomes menu slots 33–41.
        for (int i = 0; i < 27; i++) addSlot(new Slot(inv, i + 9, 26 + (i % 9) * 18, 118 + (i / 9) * 18));
        for (int i = 0; i < 9; i++) addSlot(new Slot(inv, i, 26 + i * 18, 176));
    }
    public boolean stillValid(Player player) { return player.isAlive(); }
    public ItemStack quickMoveStack(Player player, int index) {
        // The token slot fails mayPickup, so it can't be shift-moved out.
        if (index < 0 || index >= slots.size()) return ItemStack.EMPTY; Slot slot = slots.get(index); if (!slot.hasItem() || !slot.mayPickup(player)) return ItemStack.EMPTY; ItemStack stack = slot.getItem(); ItemStack copy = stack.copy();
        // Equipment goes to menu slots 6–41, filled from the end so the hotbar comes first. From
        // the inventory only artifacts move, into the single slot artifact.slot; for example an
        // artifact with slot 2 goes only to menu slot 2.
        if (index < EquipmentData.SLOTS) { if (!moveItemStackTo(stack, EquipmentData.SLOTS, slots.size(), true)) return ItemStack.EMPTY; }
        else { if (!(stack.getItem() instanceof ArtifactItem artifact) || !moveItemStackTo(stack, artifact.slot, artifact.slot + 1, false)) return ItemStack.EMPTY; }
        if (stack.isEmpty()) slot.set(ItemStack.EMPTY); else slot.setChanged(); slot.onTake(player, stack); return copy;
    }
}
