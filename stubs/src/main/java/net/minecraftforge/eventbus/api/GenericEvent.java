// Stand-in for Forge EventBus's net.minecraftforge.eventbus.api.GenericEvent (listeners match its type argument).
package net.minecraftforge.eventbus.api;

import java.lang.reflect.Type;

public class GenericEvent<T> extends Event {
    private final Class<T> type;
    public GenericEvent(Class<T> type) { this.type = type; }
    public Type getGenericType() { return type; }
}
