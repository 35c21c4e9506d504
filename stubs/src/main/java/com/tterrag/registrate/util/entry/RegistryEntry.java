// Stand-in for Registrate's RegistryEntry: the object a builder registered, available once the registry event ran.
package com.tterrag.registrate.util.entry;

import com.tterrag.registrate.util.nullness.NonNullSupplier;

import java.util.function.Supplier;

public class RegistryEntry<T> implements NonNullSupplier<T> {
    private final Supplier<T> delegate;

    public RegistryEntry(Supplier<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public T get() {
        return delegate.get();
    }
}
