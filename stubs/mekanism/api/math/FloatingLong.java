// Stand-in for Mekanism's FloatingLong: an immutable non-negative energy amount (kept in 1/10000 units).
package mekanism.api.math;

public final class FloatingLong implements Comparable<FloatingLong> {
    private static final long SCALE = 10_000;
    public static final FloatingLong ZERO = new FloatingLong(0);

    private final long units;

    private FloatingLong(long units) { this.units = Math.max(0, units); }

    public static FloatingLong create(double value) { return new FloatingLong(Math.round(value * SCALE)); }

    public static FloatingLong create(long value) { return new FloatingLong(value * SCALE); }

    public boolean isZero() { return units == 0; }

    public FloatingLong add(FloatingLong other) { return new FloatingLong(units + other.units); }

    public FloatingLong subtract(FloatingLong other) { return new FloatingLong(units - other.units); }

    public double doubleValue() { return units / (double) SCALE; }

    public long longValue() { return units / SCALE; }

    @Override
    public int compareTo(FloatingLong other) { return Long.compare(units, other.units); }

    @Override
    public boolean equals(Object o) { return o instanceof FloatingLong other && units == other.units; }

    @Override
    public int hashCode() { return Long.hashCode(units); }

    @Override
    public String toString() { return units / SCALE + "." + String.format("%04d", units % SCALE); }
}
