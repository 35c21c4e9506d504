// Stand-in for Catnip's Couple: an ordered pair of values of one type, usable as a map key.
package net.createmod.catnip.data;

import java.util.Objects;

public class Couple<T> {
    private final T first;
    private final T second;

    protected Couple(T first, T second) {
        this.first = first;
        this.second = second;
    }

    public static <T> Couple<T> create(T first, T second) {
        return new Couple<>(first, second);
    }

    public T getFirst() {
        return first;
    }

    public T getSecond() {
        return second;
    }

    public T get(boolean first) {
        return first ? this.first : second;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Couple<?> couple && Objects.equals(first, couple.first) && Objects.equals(second, couple.second);
    }

    @Override
    public int hashCode() {
        return Objects.hash(first, second);
    }
}
