// Stand-in for Registrate's NonNullSupplier: a Supplier that never gives null.
package com.tterrag.registrate.util.nullness;

import java.util.function.Supplier;

@FunctionalInterface
public interface NonNullSupplier<T> extends Supplier<T> {
}
