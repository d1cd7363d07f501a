// Stand-in for Forge's net.minecraftforge.common.ForgeConfigSpec (values take what their config file loaded, else their defaults, until set).
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import java.util.*;
import java.util.function.Supplier;
import net.minecraftforge.fml.config.IConfigSpec;

public class ForgeConfigSpec implements IConfigSpec<ForgeConfigSpec> {
    private final Map<String, ConfigValue<?>> values;
    private boolean loaded;
    private ForgeConfigSpec(Map<String, ConfigValue<?>> values) { this.values = values; }

    public boolean isLoaded() { return loaded; }
    @Override public void acceptConfig(CommentedConfig data) {
        loaded = true;
        values.forEach((path, cv) -> { cv.reset(); cv.setRaw(data.get(path)); });
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final Map<String, ConfigValue<?>> values = new LinkedHashMap<>();
        public Builder() {}
        private <V, C extends ConfigValue<V>> C add(String name, C value) {
            List<String> full = new ArrayList<>(path); full.addAll(Arrays.asList(name.split("\\.")));
            String key = String.join(".", full);
            if (values.containsKey(key)) throw new IllegalArgumentException("Config value " + key + " defined twice");
            values.put(key, value);
            return value;
        }
        /**
         * The text is discarded here, while Forge's builder attaches the comment to the next value
         * defined.
         */
        public Builder comment(String comment) { return this; }
        public Builder push(String name) { path.addAll(Arrays.asList(name.split("\\."))); return this; }
        public Builder pop() { return pop(1); }
        public Builder pop(int count) {
            if (count > path.size()) throw new IllegalArgumentException("Attempted to pop " + count + " elements when only " + path.size() + " are pushed");
            for (int i = 0; i < count; i++) path.remove(path.size() - 1);
            return this;
        }
        public BooleanValue define(String name, boolean defaultValue) { return add(name, new BooleanValue(defaultValue)); }
        public IntValue defineInRange(String name, int defaultValue, int min, int max) { return add(name, new IntValue(defaultValue, min, max)); }
        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) { return add(name, new DoubleValue(defaultValue, min, max)); }
        public <V extends Enum<V>> EnumValue<V> defineEnum(String name, V defaultValue) { return add(name, new EnumValue<>(defaultValue)); }
        public ForgeConfigSpec build() {
            if (!path.isEmpty()) throw new IllegalArgumentException("Config path not fully popped: " + path);
            return new ForgeConfigSpec(new LinkedHashMap<>(values));
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final T defaultValue;
        private T value;
        ConfigValue(T defaultValue) { this.defaultValue = defaultValue; this.value = defaultValue; }
        @Override public T get() { return value; }
        public T getDefault() { return defaultValue; }
        /**
         * This only changes the in-memory value; Forge's set also writes the value into the loaded
         * config data.
         */
        public void set(T newValue) { value = Objects.requireNonNull(newValue); }
        void reset() { value = defaultValue; }
        /** Sets from a loaded (possibly differently typed) value; out-of-range or unusable values keep the current one. */
        @SuppressWarnings("unchecked") void setRaw(Object raw) { if (raw != null && defaultValue.getClass().isInstance(raw)) value = (T) raw; }
    }
    public static class BooleanValue extends ConfigValue<Boolean> { BooleanValue(boolean d) { super(d); } }
    public static class IntValue extends ConfigValue<Integer> {
        private final int min, max;
        IntValue(int d, int min, int max) { super(d); this.min = min; this.max = max; }
        @Override void setRaw(Object raw) { if (raw instanceof Number n && n.intValue() >= min && n.intValue() <= max) set(n.intValue()); }
    }
    public static class DoubleValue extends ConfigValue<Double> {
        private final double min, max;
        DoubleValue(double d, double min, double max) { super(d); this.min = min; this.max = max; }
        @Override void setRaw(Object raw) { if (raw instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max) set(n.doubleValue()); }
    }
    public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> {
        EnumValue(T d) { super(d); }
        @Override void setRaw(Object raw) {
            if (raw instanceof String s) for (T c : getDefault().getDeclaringClass().getEnumConstants()) if (c.name().equalsIgnoreCase(s)) { set(c); return; }
            super.setRaw(raw);
        }
    }
}
