// Stand-in for Forge's ForgeConfigSpec: typed config values with defaults, comments and ranges, kept in a TOML file.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = List.copyOf(values);
    }

    /** Reads FILE, writing it with defaults and comments when missing; a missing, mistyped or out-of-range value goes back to its default. */
    public synchronized void load(Path file) {
        // Forge's spec has no method like this, since its config tracker reads and corrects the
        // file, so the whole path from file to value here is the stub's own.
        try {
            Files.createDirectories(file.getParent());
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        try (CommentedFileConfig config = CommentedFileConfig.builder(file).build()) {
            config.load();
            boolean fix = !Files.exists(file);
            for (ConfigValue<?> v : values) {
                fix |= v.read(config.get(v.path));
                config.set(v.path, v.value);
                config.setComment(v.path, v.comment);
            }
            if (fix) config.save();
        }
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment = "";

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            comment = "";
            return value;
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(path, defaultValue, comment, min, max));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(path, defaultValue, comment, min, max));
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(path, defaultValue, comment));
        }

        public ForgeConfigSpec build() { return new ForgeConfigSpec(values); }
    }

    public abstract static class ConfigValue<T> {
        private final String path;
        private final T defaultValue;
        private final String comment;
        private T value;

        ConfigValue(String path, T defaultValue, String comment) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
        }

        /** The value as read from the file, or null when it is missing, of another type or out of range. */
        abstract T parse(Object raw);

        /** Takes the file's value; true when it had to go back to the default. */
        boolean read(Object raw) {
            T parsed = raw == null ? null : parse(raw);
            value = parsed == null ? defaultValue : parsed;
            return parsed == null;
        }

        public T get() {
            if (value == null) throw new IllegalStateException("Cannot get config value before config is loaded.");
            return value;
        }
    }

    /** A value kept within [min, max]; the range is added to its comment. */
    abstract static class RangedValue<T extends Comparable<T>> extends ConfigValue<T> {
        private final T min;
        private final T max;

        RangedValue(String path, T defaultValue, String comment, T min, T max) {
            // The range is always written as min ~ max; Forge writes "> min" or "< max" for an
            // integer range that ends at Integer.MAX_VALUE or Integer.MIN_VALUE.
            super(path, defaultValue, comment + "\nRange: " + min + " ~ " + max);
            this.min = min;
            this.max = max;
        }

        T inRange(T v) {
            return v.compareTo(min) >= 0 && v.compareTo(max) <= 0 ? v : null;
        }
    }

    public static class IntValue extends RangedValue<Integer> {
        IntValue(String path, int defaultValue, String comment, int min, int max) {
            super(path, defaultValue, comment, min, max);
        }

        @Override
        Integer parse(Object raw) {
            if (!(raw instanceof Integer || raw instanceof Long)) return null;
            long v = ((Number) raw).longValue();
            return v == (int) v ? inRange((int) v) : null;
        }
    }

    public static class DoubleValue extends RangedValue<Double> {
        DoubleValue(String path, double defaultValue, String comment, double min, double max) {
            super(path, defaultValue, comment, min, max);
        }

        @Override
        Double parse(Object raw) {
            return raw instanceof Number n ? inRange(n.doubleValue()) : null;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, boolean defaultValue, String comment) {
            super(path, defaultValue, comment);
        }

        @Override
        Boolean parse(Object raw) {
            return raw instanceof Boolean b ? b : null;
        }
    }
}
