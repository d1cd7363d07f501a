// Stand-in for Forge 47's net.minecraftforge.client.gui.overlay.ForgeGui (plain; the gui handed to overlays).
package net.minecraftforge.client.gui.overlay;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;

public class ForgeGui extends Gui {
    public ForgeGui(Minecraft minecraft) { super(minecraft); }
    public void setupOverlayRenderState(boolean blend, boolean depthTest) { }
}
