// Stand-in for Forge's net.minecraftforge.event.AddReloadListenerEvent (collects server data reload listeners).
package net.minecraftforge.event;

import java.util.*;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraftforge.eventbus.api.Event;

public class AddReloadListenerEvent extends Event {
    private final List<PreparableReloadListener> listeners = new ArrayList<>();
    public AddReloadListenerEvent() {}
    public void addListener(PreparableReloadListener listener) { listeners.add(Objects.requireNonNull(listener)); }
    /** The listeners added, in order; the server runs each over its data ResourceManager. */
    public List<PreparableReloadListener> getListeners() { return Collections.unmodifiableList(listeners); }
}
