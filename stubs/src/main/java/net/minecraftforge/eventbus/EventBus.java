// Stand-in for Forge EventBus's net.minecraftforge.eventbus.EventBus (plain in-JVM dispatch with priorities, cancel, generic filters).
package net.minecraftforge.eventbus;

import java.lang.reflect.*;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import net.minecraftforge.eventbus.api.*;

public class EventBus implements IEventBus {
    private final List<Listener> listeners = new ArrayList<>();
    private final Set<Object> registered = Collections.newSetFromMap(new IdentityHashMap<>());

    /** One listener; {@code type == null} means a lambda whose event type is learned per event class (see {@link #post}). */
    private record Listener(Object owner, Class<?> type, Type generic, EventPriority priority, boolean receiveCanceled, Consumer<Event> call, Map<Class<?>, Boolean> accepts) {}

    @Override public void register(Object target) {
        synchronized (this) { if (!registered.add(target)) return; }
        boolean statics = target instanceof Class<?>;
        Class<?> start = statics ? (Class<?>) target : target.getClass();
        for (Class<?> c = start; c != null && c != Object.class; c = statics ? null : c.getSuperclass())
            for (Method m : c.getDeclaredMethods()) {
                SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
                if (sub == null || Modifier.isStatic(m.getModifiers()) != statics) continue;
                if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0]))
                    throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent annotation but requires one Event argument");
                Type generic = null;
                if (GenericEvent.class.isAssignableFrom(m.getParameterTypes()[0]) && m.getGenericParameterTypes()[0] instanceof ParameterizedType p) {
                    generic = p.getActualTypeArguments()[0];
                    if (generic instanceof ParameterizedType gp) generic = gp.getRawType();
                }
                m.setAccessible(true);
                Object receiver = statics ? null : target;
                add(new Listener(target, m.getParameterTypes()[0], generic, sub.priority(), sub.receiveCanceled(), e -> invoke(m, receiver, e), null));
            }
    }

    private static void invoke(Method m, Object receiver, Event e) {
        try { m.invoke(receiver, e); }
        catch (InvocationTargetException ex) { throw EventBus.<RuntimeException>sneaky(ex.getCause()); }
        catch (IllegalAccessException ex) { throw new IllegalStateException(ex); }
    }
    @SuppressWarnings("unchecked") private static <X extends Throwable> X sneaky(Throwable t) throws X { throw (X) t; }

    private synchronized void add(Listener l) {
        int i = 0;
        while (i < listeners.size() && listeners.get(i).priority().ordinal() <= l.priority().ordinal()) i++;
        listeners.add(i, l);
    }

    @SuppressWarnings("unchecked")
    private <T extends Event> void addConsumer(EventPriority priority, boolean receiveCanceled, Class<?> type, Type generic, Consumer<T> consumer) {
        // Forge resolves a lambda's event type once, when the lambda is added. This stub leaves
        // the type null for a lambda and learns it separately for each event class on first
        // delivery, through probe.
        if (type == null) type = consumerType(consumer.getClass());
        add(new Listener(consumer, type, generic, priority, receiveCanceled, (Consumer<Event>) consumer, type == null ? new ConcurrentHashMap<>() : null));
    }

    /** The event type of a Consumer implemented by a named class; lambdas (hidden classes) answer null. */
    private static Class<?> consumerType(Class<?> c) {
        if (c.isHidden() || c.isSynthetic()) return null;
        for (Class<?> k = c; k != null; k = k.getSuperclass())
            for (Type t : k.getGenericInterfaces())
                if (t instanceof ParameterizedType p && p.getRawType() == Consumer.class && p.getActualTypeArguments()[0] instanceof Class<?> a) return a;
        return null;
    }

    @Override public <T extends Event> void addListener(Consumer<T> consumer) { addConsumer(EventPriority.NORMAL, false, null, null, consumer); }
    @Override public <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> eventType, Consumer<T> consumer) { addConsumer(priority, receiveCancelled, eventType, null, consumer); }

    @Override public synchronized void unregister(Object object) { registered.remove(object); listeners.removeIf(l -> l.owner() == object); }

    @Override public boolean post(Event event) {
        List<Listener> snapshot;
        synchronized (this) { snapshot = new ArrayList<>(listeners); }
        for (Listener l : snapshot) {
            if (l.type() != null && !l.type().isInstance(event)) continue;
            if (l.generic() != null && !(event instanceof GenericEvent<?> g && l.generic().equals(g.getGenericType()))) continue;
            if (event.isCanceled() && !l.receiveCanceled()) continue;
            if (l.type() != null) { l.call().accept(event); continue; }
            Boolean known = l.accepts().get(event.getClass());
            if (Boolean.FALSE.equals(known)) continue;
            if (known != null) { l.call().accept(event); continue; }
            probe(l, event);
        }
        return event.isCanceled();
    }

    /** First delivery of an event class to a lambda listener: the lambda's own parameter cast decides whether it takes this class. */
    private static void probe(Listener l, Event event) {
        try { l.call().accept(event); }
        catch (ClassCastException e) {
            StackTraceElement[] st = e.getStackTrace();
            // A ClassCastException raised at the lambda's own entry cast means the lambda does not
            // take this class. It is swallowed, and the class is remembered as refused. One raised
            // deeper inside the handler is rethrown, and the class is remembered as accepted. So
            // the first post of a refused class runs none of the handler, but that class still
            // costs one failed cast.
            boolean atEntry = st.length == 0 || st[0].getClassName().equals(EventBus.class.getName()) || st[0].getClassName().contains("$$Lambda");
            if (!atEntry) { l.accepts().put(event.getClass(), true); throw e; }
            l.accepts().put(event.getClass(), false);
            return;
        }
        l.accepts().put(event.getClass(), true);
    }
}
