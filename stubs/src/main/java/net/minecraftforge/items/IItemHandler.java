// Stand-in for Forge's net.minecraftforge.items.IItemHandler (type for ForgeCapabilities.ITEM_HANDLER).
package net.minecraftforge.items;

import net.minecraft.world.item.ItemStack;

public interface IItemHandler {
    int getSlots();
    ItemStack getStackInSlot(int slot);
}
