// Stand-in for Forge EventBus's net.minecraftforge.eventbus.api.Event (plain; only what the mod uses).
package net.minecraftforge.eventbus.api;

public class Event {
    /**
     * No result is stored here, while Forge's Event has getResult and setResult.
     */
    public enum Result { DENY, DEFAULT, ALLOW }
    private boolean canceled;
    public Event() {}
    public boolean isCancelable() { for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) if (c.isAnnotationPresent(Cancelable.class)) return true; return false; }
    public boolean isCanceled() { return canceled; }
    public void setCanceled(boolean cancel) {
        if (!isCancelable()) throw new UnsupportedOperationException("Attempted to call Event#setCanceled() on a non-cancelable event of type: " + getClass().getName());
        canceled = cancel;
    }
}
