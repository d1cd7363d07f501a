// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.state.StateDefinition (every combination of the owner's property values).
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S extends StateHolder<O, S>> {
    private final Map<String, Property<?>> properties; private final List<S> states;

    private StateDefinition(O owner, Map<String, Property<?>> properties, Factory<O, S> factory) {
        // Keeps insertion order; vanilla sorts properties by name, which sets the order of the
        // state list.
        this.properties = new LinkedHashMap<>(properties);
        List<Map<Property<?>, Comparable<?>>> combos = new ArrayList<>(); combos.add(new LinkedHashMap<>());
        for (Property<?> p : properties.values()) {
            List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<Property<?>, Comparable<?>> c : combos) for (Comparable<?> v : p.m_6908_()) { Map<Property<?>, Comparable<?>> m = new LinkedHashMap<>(c); m.put(p, v); next.add(m); }
            combos = next;
        }
        Map<Map<Property<?>, Comparable<?>>, S> table = new HashMap<>(); List<S> all = new ArrayList<>();
        for (Map<Property<?>, Comparable<?>> c : combos) { S s = factory.create(owner, c); table.put(new HashMap<>(c), s); all.add(s); }
        for (S s : all) s.siblings = table;
        states = List.copyOf(all);
    }

    public S m_61090_() { return states.get(0); }
    public Property<?> m_61081_(String name) { return properties.get(name); }

    @FunctionalInterface public interface Factory<O, S> { S create(O owner, Map<Property<?>, Comparable<?>> values); }

    public static class Builder<O, S extends StateHolder<O, S>> {
        private final O owner; private final Map<String, Property<?>> properties = new LinkedHashMap<>();
        public Builder(O owner) { this.owner = owner; }
        /**
         * Rejects only duplicate names; vanilla also rejects invalid names and properties with
         * under two values.
         */
        public Builder<O, S> m_61104_(Property<?>... added) { for (Property<?> p : added) { if (properties.containsKey(p.m_61708_())) throw new IllegalArgumentException("Duplicate property " + p); properties.put(p.m_61708_(), p); } return this; }
        public StateDefinition<O, S> m_61101_(Factory<O, S> factory) { return new StateDefinition<>(owner, properties, factory); }
    }
}
