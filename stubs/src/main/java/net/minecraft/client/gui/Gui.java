// Stand-in for Minecraft 1.20.1's net.minecraft.client.gui.Gui (plain; the in-game HUD holder, Forge's ForgeGui extends it).
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

public class Gui {
    public Gui(Minecraft minecraft) { }
}
