// Stand-in for Minecraft 1.20.1's net.minecraft.network.syncher.SynchedEntityData (an entity's defined values by accessor id; one JVM, so nothing is sent).
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> ID_POOL = new HashMap<>();
    private final Entity entity; private final Map<Integer, Object> items = new HashMap<>();
    public SynchedEntityData(Entity entity) { this.entity = entity; }
    /** Ids continue from the nearest superclass that defined any, as in vanilla. */
    public static synchronized <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> owner, EntityDataSerializer<T> serializer) {
        int id = ID_POOL.containsKey(owner) ? ID_POOL.get(owner) + 1 : parentId(owner) + 1;
        if (id > 254) throw new IllegalArgumentException("Data value id is too big with " + id + "! (Max is 254)");
        ID_POOL.put(owner, id);
        return serializer.m_135021_(id);
    }
    private static int parentId(Class<?> c) { for (Class<?> p = c.getSuperclass(); p != null; p = p.getSuperclass()) if (ID_POOL.containsKey(p)) return ID_POOL.get(p); return -1; }
    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        if (items.containsKey(key.m_135015_())) throw new IllegalArgumentException("Duplicate id value for " + key.m_135015_() + "!");
        items.put(key.m_135015_(), value);
    }
    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> key) {
        if (!items.containsKey(key.m_135015_())) throw new IllegalArgumentException("Could not find data item for " + entity.m_6095_() + ": " + key.m_135015_());
        return (T) items.get(key.m_135015_());
    }
    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
        if (!items.containsKey(key.m_135015_())) throw new IllegalArgumentException("Could not find data item for " + entity.m_6095_() + ": " + key.m_135015_());
        // Stores the value without telling the entity. When a value changes, vanilla also marks
        // the item dirty and calls the entity's onSyncedDataUpdated.
        items.put(key.m_135015_(), value);
    }
}
