// Stand-in for NeoForge's DeferredHolder: a registry entry known by id, bound once its register event has run.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final ResourceKey<R> key;
    private T value;

    protected DeferredHolder(ResourceKey<R> key) {
        this.key = key;
    }

    public ResourceLocation getId() {
        return key.location();
    }

    @Override
    public T get() {
        if (value == null) {
            throw new NullPointerException("Registry entry not bound yet: " + key.location());
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    void bind(Registry<R> registry) {
        value = (T) registry.get(key.location());
    }
}
