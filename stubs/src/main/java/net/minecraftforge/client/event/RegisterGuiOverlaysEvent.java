// Stand-in for Forge 47's net.minecraftforge.client.event.RegisterGuiOverlaysEvent (keeps overlays by id, in render order).
package net.minecraftforge.client.event;

import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.ModLoadingContext;

public class RegisterGuiOverlaysEvent extends Event {
    private final Map<ResourceLocation, IGuiOverlay> overlays;
    private final List<ResourceLocation> orderedOverlays;

    /** The host passes an empty map and list (or ones already holding the vanilla overlays) and renders them in list order. */
    public RegisterGuiOverlaysEvent(Map<ResourceLocation, IGuiOverlay> overlays, List<ResourceLocation> orderedOverlays) { this.overlays = overlays; this.orderedOverlays = orderedOverlays; }

    public void registerAboveAll(String id, IGuiOverlay overlay) { register(orderedOverlays.size(), id, overlay); }
    private void register(int index, String id, IGuiOverlay overlay) {
        ResourceLocation key = new ResourceLocation(ModLoadingContext.get().getActiveNamespace(), id);
        // A duplicate id throws IllegalStateException here; Forge's check throws
        // IllegalArgumentException.
        if (overlays.putIfAbsent(key, overlay) != null) throw new IllegalStateException("Overlay already registered: " + key);
        orderedOverlays.add(index, key);
    }
}
