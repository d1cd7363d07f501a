// Stand-in for Forge's net.minecraftforge.items.IItemHandler (type for ForgeCapabilities.ITEM_HANDLER).
package net.minecraftforge.items;

public interface IItemHandler {}
