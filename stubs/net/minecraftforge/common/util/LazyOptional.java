// Stand-in for Forge's LazyOptional: a capability instance, made when first asked for.
package net.minecraftforge.common.util;

import java.util.Optional;

import javax.annotation.Nullable;

public final class LazyOptional<T> {
    private static final LazyOptional<?> EMPTY = new LazyOptional<>(null);

    @Nullable
    private final NonNullSupplier<? extends T> supplier;

    private LazyOptional(@Nullable NonNullSupplier<? extends T> supplier) {
        this.supplier = supplier;
    }

    public static <T> LazyOptional<T> of(@Nullable NonNullSupplier<T> supplier) {
        return supplier == null ? empty() : new LazyOptional<>(supplier);
    }

    @SuppressWarnings("unchecked")
    public static <T> LazyOptional<T> empty() { return (LazyOptional<T>) EMPTY; }

    @SuppressWarnings("unchecked")
    public <X> LazyOptional<X> cast() { return (LazyOptional<X>) this; }

    /**
     * The supplier runs on every call here; Forge's LazyOptional runs it once and keeps the
     * result.
     */
    public Optional<T> resolve() { return supplier == null ? Optional.empty() : Optional.of(supplier.get()); }
}
