// Stand-in for Forge's net.minecraftforge.common.capabilities.Capability.
package net.minecraftforge.common.capabilities;

import net.minecraftforge.common.util.LazyOptional;

public final class Capability<T> {
    private final String name;
    Capability(String name) { this.name = name; }
    /**
     * This is empty here, while Forge marks the capability so that isRegistered returns true.
     */
    void markRegistered() { }
    public <R> LazyOptional<R> orEmpty(Capability<R> toCheck, LazyOptional<T> inst) { return this == toCheck ? inst.cast() : LazyOptional.empty(); }
    @Override public String toString() { return "Capability[" + name + "]"; }
}
