// Stand-in for Forge 47's net.minecraftforge.client.event.RegisterClientReloadListenersEvent (keeps the listeners for the host to run).
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraftforge.eventbus.api.Event;

public class RegisterClientReloadListenersEvent extends Event {
    private final List<PreparableReloadListener> listeners = new ArrayList<>();
    public RegisterClientReloadListenersEvent() { }
    public void registerReloadListener(PreparableReloadListener reloadListener) { listeners.add(reloadListener); }
    /** The listeners registered so far, in order (the host reloads them). */
    public List<PreparableReloadListener> getListeners() { return Collections.unmodifiableList(listeners); }
}
