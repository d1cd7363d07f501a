// Stand-in for Forge's net.minecraftforge.common.ForgeConfigSpec (values hold their defaults until set; no files).
package net.minecraftforge.common;

import java.util.*;
import java.util.function.Supplier;
import net.minecraftforge.fml.config.IConfigSpec;

public class ForgeConfigSpec implements IConfigSpec<ForgeConfigSpec> {
    private final Map<String, ConfigValue<?>> values;
    private boolean loaded;
    private ForgeConfigSpec(Map<String, ConfigValue<?>> values) { this.values = values; }

    public boolean isLoaded() { return loaded; }
    /** Every value of this spec by dotted path, in definition order. */
    public Map<String, ConfigValue<?>> getValues() { return Collections.unmodifiableMap(values); }
    @Override public void acceptConfig(Map<String, Object> loadedValues) {
        loaded = true;
        loadedValues.forEach((path, v) -> { ConfigValue<?> cv = values.get(path); if (cv != null) cv.setRaw(v); });
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final Map<String, ConfigValue<?>> values = new LinkedHashMap<>();
        private final List<ConfigValue<?>> pending = new ArrayList<>();
        private String[] comment = new String[0];
        public Builder() {}
        private <V, C extends ConfigValue<V>> C add(String name, C value) {
            List<String> full = new ArrayList<>(path); full.addAll(Arrays.asList(name.split("\\.")));
            ConfigValue<?> cv = value; cv.path = List.copyOf(full); cv.comment = comment; comment = new String[0];
            String key = String.join(".", full);
            if (values.containsKey(key)) throw new IllegalArgumentException("Config value " + key + " defined twice");
            values.put(key, value); pending.add(value);
            return value;
        }
        public Builder comment(String comment) { this.comment = new String[]{comment}; return this; }
        public Builder comment(String... comment) { this.comment = comment; return this; }
        public Builder translation(String key) { return this; }
        public Builder worldRestart() { return this; }
        public Builder push(String name) { path.addAll(Arrays.asList(name.split("\\."))); return this; }
        public Builder push(List<String> names) { path.addAll(names); return this; }
        public Builder pop() { return pop(1); }
        public Builder pop(int count) {
            if (count > path.size()) throw new IllegalArgumentException("Attempted to pop " + count + " elements when only " + path.size() + " are pushed");
            for (int i = 0; i < count; i++) path.remove(path.size() - 1);
            return this;
        }
        public <T> ConfigValue<T> define(String name, T defaultValue) { return add(name, new ConfigValue<>(defaultValue)); }
        public <T> ConfigValue<T> define(String name, Supplier<T> defaultSupplier) { return add(name, new ConfigValue<>(defaultSupplier.get())); }
        public BooleanValue define(String name, boolean defaultValue) { return add(name, new BooleanValue(defaultValue)); }
        public IntValue defineInRange(String name, int defaultValue, int min, int max) { return add(name, new IntValue(defaultValue, min, max)); }
        public LongValue defineInRange(String name, long defaultValue, long min, long max) { return add(name, new LongValue(defaultValue, min, max)); }
        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) { return add(name, new DoubleValue(defaultValue, min, max)); }
        public <V extends Enum<V>> EnumValue<V> defineEnum(String name, V defaultValue) { return add(name, new EnumValue<>(defaultValue)); }
        public <T> ConfigValue<List<? extends T>> defineList(String name, List<? extends T> defaultValue, java.util.function.Predicate<Object> validator) { return add(name, new ConfigValue<>(defaultValue)); }
        public ForgeConfigSpec build() {
            if (!path.isEmpty()) throw new IllegalArgumentException("Config path not fully popped: " + path);
            ForgeConfigSpec spec = new ForgeConfigSpec(new LinkedHashMap<>(values));
            pending.forEach(v -> v.spec = spec); pending.clear();
            return spec;
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final T defaultValue;
        private T value;
        private List<String> path = List.of();
        private String[] comment = new String[0];
        private ForgeConfigSpec spec;
        ConfigValue(T defaultValue) { this.defaultValue = defaultValue; this.value = defaultValue; }
        @Override public T get() { return value; }
        public T getDefault() { return defaultValue; }
        public List<String> getPath() { return path; }
        public String[] getComment() { return comment.clone(); }
        public void set(T newValue) { value = Objects.requireNonNull(newValue); }
        public void save() {}
        public void clearCache() {}
        public ForgeConfigSpec getSpec() { return spec; }
        /** Sets from a loaded (possibly differently typed) value; out-of-range or unusable values keep the current one. */
        @SuppressWarnings("unchecked") void setRaw(Object raw) { if (raw != null && defaultValue.getClass().isInstance(raw)) value = (T) raw; }
    }
    public static class BooleanValue extends ConfigValue<Boolean> { BooleanValue(boolean d) { super(d); } }
    public static class IntValue extends ConfigValue<Integer> {
        private final int min, max;
        IntValue(int d, int min, int max) { super(d); this.min = min; this.max = max; }
        @Override void setRaw(Object raw) { if (raw instanceof Number n && n.intValue() >= min && n.intValue() <= max) set(n.intValue()); }
    }
    public static class LongValue extends ConfigValue<Long> {
        private final long min, max;
        LongValue(long d, long min, long max) { super(d); this.min = min; this.max = max; }
        @Override void setRaw(Object raw) { if (raw instanceof Number n && n.longValue() >= min && n.longValue() <= max) set(n.longValue()); }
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
