// Stand-in for Mekanism's FloatingLong: an immutable non-negative energy amount (kept in 1/10000 units).
package mekanism.api.math;

public final class FloatingLong {
    private static final long SCALE = 10_000;
    public static final FloatingLong ZERO = new FloatingLong(0);

    private final long units;

    private FloatingLong(long units) { this.units = Math.max(0, units); }

    public static FloatingLong create(double value) { return new FloatingLong(Math.round(value * SCALE)); }

    public boolean isZero() { return units == 0; }

    /** Floored at zero, as an energy amount never goes negative. */
    public FloatingLong subtract(FloatingLong other) { return new FloatingLong(units - other.units); }

    public double doubleValue() { return units / (double) SCALE; }
}
