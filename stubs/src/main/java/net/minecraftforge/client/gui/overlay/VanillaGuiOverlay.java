// Stand-in for Forge 47's net.minecraftforge.client.gui.overlay.VanillaGuiOverlay (ids of the vanilla HUD parts; their overlays draw nothing).
package net.minecraftforge.client.gui.overlay;

import java.util.Locale;

import net.minecraft.resources.ResourceLocation;

public enum VanillaGuiOverlay {
    VIGNETTE, HOTBAR, CROSSHAIR, BOSS_EVENT_PROGRESS, PLAYER_HEALTH, ARMOR_LEVEL, FOOD_LEVEL, AIR_LEVEL, EXPERIENCE_BAR, ITEM_NAME, CHAT_PANEL;

    private final NamedGuiOverlay type = new NamedGuiOverlay(new ResourceLocation("minecraft", name().toLowerCase(Locale.ROOT)), (gui, graphics, partialTick, width, height) -> { });
    public ResourceLocation id() { return type.id(); }
    public NamedGuiOverlay type() { return type; }
}
