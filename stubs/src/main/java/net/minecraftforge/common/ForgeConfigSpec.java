// Stand-in for the host (Minecraft/Forge/Brigadier): not the game's code.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ForgeConfigSpec {
    private static final Logger LOG = LoggerFactory.getLogger("ForgeConfigSpec");
    private final List<ConfigValue<?>> values;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = List.copyOf(values);
    }

    /** Host-only: every value back to its default. */
    public void resetToDefaults() {
        for (ConfigValue<?> v : values) v.reset();
    }

    /** Host-only: take each valid value found at its path; missing or invalid ones keep the default. */
    public void load(UnmodifiableConfig cfg) {
        for (ConfigValue<?> v : values) {
            Object raw;
            try {
                raw = cfg.get(v.path);
            } catch (RuntimeException e) { // a parent key that is not a table
                raw = null;
            }
            // A missing key is skipped, and a rejected value leaves whatever value was already
            // held, so a caller must reset first to fall back to the defaults; Forge instead
            // corrects bad entries to the default and writes them back to the file.
            if (raw != null && !v.accept(raw))
                LOG.warn("Invalid value {} for {}, keeping default {}", raw, String.join(".", v.path), v.def);
        }
    }

    /** Host-only: the defaults with their comments, in definition order, ready for TomlWriter. */
    public CommentedConfig defaults() {
        CommentedConfig cfg = CommentedConfig.of(LinkedHashMap::new, TomlFormat.instance());
        for (ConfigValue<?> v : values) {
            cfg.set(v.path, v.def);
            if (v.comment != null) cfg.setComment(v.path, v.comment);
        }
        return cfg;
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder push(String section) {
            path.addAll(Arrays.asList(section.split("\\.")));
            return this;
        }

        public Builder pop() {
            if (path.isEmpty()) throw new IllegalStateException("pop() without push()");
            path.remove(path.size() - 1);
            return this;
        }

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public BooleanValue define(String key, boolean def) {
            return add(new BooleanValue(fullPath(key), def, comment));
        }

        @SuppressWarnings("unchecked")
        public <T> ConfigValue<T> define(String key, T def) {
            Class<?> type = def.getClass();
            return add(new ConfigValue<T>(fullPath(key), def, comment, o -> type.isInstance(o) ? (T) o : null));
        }

        @SuppressWarnings("unchecked")
        public <T> ConfigValue<List<? extends T>> defineList(String key, List<? extends T> def, Predicate<Object> elementValidator) {
            return add(new ConfigValue<List<? extends T>>(fullPath(key), def, comment, o -> {
                if (!(o instanceof List<?> list)) return null;
                for (Object e : list) if (!elementValidator.test(e)) return null;
                return (List<? extends T>) Collections.unmodifiableList(new ArrayList<>(list));
            }));
        }

        public IntValue defineInRange(String key, int def, int min, int max) {
            return add(new IntValue(fullPath(key), def, withRange(min, max), o -> {
                Long n = integral(o);
                return n != null && n >= min && n <= max ? (int) (long) n : null;
            }));
        }

        public LongValue defineInRange(String key, long def, long min, long max) {
            return add(new LongValue(fullPath(key), def, withRange(min, max), o -> {
                Long n = integral(o);
                return n != null && n >= min && n <= max ? n : null;
            }));
        }

        public ForgeConfigSpec build() {
            if (!path.isEmpty()) throw new IllegalStateException("build() with unclosed push: " + path);
            return new ForgeConfigSpec(values);
        }

        private List<String> fullPath(String key) {
            List<String> p = new ArrayList<>(path);
            p.addAll(Arrays.asList(key.split("\\.")));
            return List.copyOf(p);
        }

        private <V extends ConfigValue<?>> V add(V v) {
            values.add(v);
            comment = null;
            return v;
        }

        private String withRange(long min, long max) {
            return (comment == null ? "" : comment + "\n") + "Range: " + min + " ~ " + max;
        }

        private static Long integral(Object o) {
            return o instanceof Integer || o instanceof Long || o instanceof Short || o instanceof Byte
                    ? ((Number) o).longValue() : null;
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        final List<String> path;
        final T def;
        final String comment;
        private final Function<Object, T> reader; // null when the raw value is not acceptable
        private T value;

        ConfigValue(List<String> path, T def, String comment, Function<Object, T> reader) {
            this.path = path;
            this.def = def;
            this.comment = comment;
            this.reader = reader;
            this.value = def;
        }

        /**
         * Gives the default before any load; Forge's get throws if the config is not loaded yet.
         */
        public T get() {
            return value;
        }

        boolean accept(Object raw) {
            T v = reader.apply(raw);
            if (v == null) return false;
            value = v;
            return true;
        }

        void reset() {
            value = def;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean def, String comment) {
            super(path, def, comment, o -> o instanceof Boolean b ? b : null);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int def, String comment, Function<Object, Integer> reader) {
            super(path, def, comment, reader);
        }
    }

    public static class LongValue extends ConfigValue<Long> {
        LongValue(List<String> path, long def, String comment, Function<Object, Long> reader) {
            super(path, def, comment, reader);
        }
    }
}
