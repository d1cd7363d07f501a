// Stand-in for Forge's net.minecraftforge.common.capabilities.CapabilityProvider (base of Entity: attached caps, invalidate/revive, ForgeCaps NBT).
package net.minecraftforge.common.capabilities;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.*;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

public abstract class CapabilityProvider<B> implements ICapabilityProvider {
    private final Class<B> baseClass;
    private Map<ResourceLocation, ICapabilityProvider> caps = Map.of();
    private List<Runnable> listeners = List.of();
    private boolean valid = true;

    protected CapabilityProvider(Class<B> baseClass) { this.baseClass = baseClass; }
    protected CapabilityProvider(Class<B> baseClass, boolean isLazy) { this(baseClass); }
    /** Base class taken from the type argument given to CapabilityProvider by the subclass chain (e.g. Entity). */
    @SuppressWarnings("unchecked") protected CapabilityProvider() {
        Class<?> c = getClass();
        while (c.getSuperclass() != CapabilityProvider.class) c = c.getSuperclass();
        Type t = ((ParameterizedType) c.getGenericSuperclass()).getActualTypeArguments()[0];
        this.baseClass = (Class<B>) (t instanceof ParameterizedType p ? p.getRawType() : t);
    }

    /** Posts AttachCapabilitiesEvent&lt;B&gt; on MinecraftForge.EVENT_BUS and keeps what the listeners attached. */
    @SuppressWarnings("unchecked") protected final void gatherCapabilities() {
        AttachCapabilitiesEvent<B> event = new AttachCapabilitiesEvent<>(baseClass, (B) this);
        MinecraftForge.EVENT_BUS.post(event);
        caps = new LinkedHashMap<>(event.getCapabilities());
        listeners = new ArrayList<>(event.getListeners());
    }

    @Override public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        if (!valid) return LazyOptional.empty();
        for (ICapabilityProvider p : caps.values()) { LazyOptional<T> r = p.getCapability(cap, side); if (r != null && r.isPresent()) return r; }
        return LazyOptional.empty();
    }
    @Override public <T> LazyOptional<T> getCapability(Capability<T> cap) { return getCapability(cap, null); }

    public void invalidateCaps() { valid = false; listeners.forEach(Runnable::run); }
    public void reviveCaps() { valid = true; }
    public boolean areCapsCompatible(CapabilityProvider<B> other) { return caps.keySet().equals(other.caps.keySet()); }

    /** Each INBTSerializable provider's NBT under its key string, e.g. "pritetra:player_data". */
    @SuppressWarnings("unchecked") protected final CompoundTag serializeCaps() {
        CompoundTag tag = new CompoundTag();
        caps.forEach((key, p) -> { if (p instanceof INBTSerializable<?> s) tag.m_128365_(key.toString(), ((INBTSerializable<Tag>) s).serializeNBT()); });
        return tag;
    }
    @SuppressWarnings("unchecked") protected final void deserializeCaps(CompoundTag tag) {
        caps.forEach((key, p) -> { if (p instanceof INBTSerializable<?> s && tag.m_128441_(key.toString())) ((INBTSerializable<Tag>) s).deserializeNBT(tag.get(key.toString())); });
    }
}
