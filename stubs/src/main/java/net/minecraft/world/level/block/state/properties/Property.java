// Stand-in for Minecraft's Property: a named block-state property with a fixed, ordered list of values; equal when name, type and values agree.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> clazz;
    private final List<T> values;

    protected Property(String name, Class<T> clazz, Collection<T> values) {
        this.name = name;
        this.clazz = clazz;
        this.values = List.copyOf(values);
    }

    public String getName() {
        return name;
    }

    public Class<T> getValueClass() {
        return clazz;
    }

    public Collection<T> getPossibleValues() {
        return values;
    }

    public abstract String getName(T value);

    public Optional<T> getValue(String name) {
        return values.stream().filter(value -> getName(value).equals(name)).findFirst();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Property<?> other && name.equals(other.name) && clazz.equals(other.clazz) && values.equals(other.values);
    }

    @Override
    public int hashCode() {
        return 31 * (31 * name.hashCode() + clazz.hashCode()) + values.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
