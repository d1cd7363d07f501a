// Stand-in for Minecraft 1.20.1's net.minecraft.world.Container (SRG and Mojang names; only what the mod uses).
package net.minecraft.world;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

// Each member exists under its SRG and Mojang name, each defaulting to the other, so an implementation overriding either set works (implement one set).
public interface Container extends Clearable {
    default int m_6643_() { return getContainerSize(); }
    default int getContainerSize() { return m_6643_(); }
    default boolean m_7983_() { return isEmpty(); }
    default boolean isEmpty() { return m_7983_(); }
    default ItemStack m_8020_(int slot) { return getItem(slot); }
    default ItemStack getItem(int slot) { return m_8020_(slot); }
    default ItemStack m_7407_(int slot, int count) { return removeItem(slot, count); }
    default ItemStack removeItem(int slot, int count) { return m_7407_(slot, count); }
    default ItemStack m_8016_(int slot) { return removeItemNoUpdate(slot); }
    default ItemStack removeItemNoUpdate(int slot) { return m_8016_(slot); }
    default void m_6836_(int slot, ItemStack stack) { setItem(slot, stack); }
    default void setItem(int slot, ItemStack stack) { m_6836_(slot, stack); }
    default void m_6596_() { setChanged(); }
    default void setChanged() { m_6596_(); }
    default boolean m_6542_(Player player) { return stillValid(player); }
    default boolean stillValid(Player player) { return m_6542_(player); }
    default int m_6893_() { return 64; }
}
