// Stand-in for Minecraft 1.20.1's net.minecraft.world.inventory.MenuType with Forge's IForgeMenuType (builds menus on either side).
package net.minecraft.world.inventory;

import net.minecraftforge.common.extensions.IForgeMenuType;

public class MenuType<T extends AbstractContainerMenu> implements IForgeMenuType<T> {
    public MenuType(MenuSupplier<T> constructor) { }

    public interface MenuSupplier<T extends AbstractContainerMenu> { }
}
