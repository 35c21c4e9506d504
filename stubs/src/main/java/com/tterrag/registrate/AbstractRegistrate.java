// Stand-in for Registrate's AbstractRegistrate: builders for a mod's entries, registered in declaration order on RegisterEvent.
package com.tterrag.registrate;

import com.tterrag.registrate.builders.BlockBuilder;
import com.tterrag.registrate.builders.BlockEntityBuilder;
import com.tterrag.registrate.builders.ItemBuilder;
import com.tterrag.registrate.util.nullness.NonNullFunction;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.RegisterEvent;

public abstract class AbstractRegistrate<S extends AbstractRegistrate<S>> {
    private final String modid;
    private final List<Registration<?, ?>> registrations = new ArrayList<>();

    protected AbstractRegistrate(String modid) {
        this.modid = modid;
    }

    @SuppressWarnings("unchecked")
    protected S self() {
        return (S) this;
    }

    /**
     * The tab argument is ignored in this stub; in Registrate it becomes the creative tab that
     * items built afterwards are added to.
     */
    public S defaultCreativeTab(ResourceKey<CreativeModeTab> tab) {
        return self();
    }

    public <T extends Block> BlockBuilder<T, S> block(String name, NonNullFunction<BlockBehaviour.Properties, T> factory) {
        return new BlockBuilder<>(this, name, factory);
    }

    public <T extends Item> ItemBuilder<T, S> item(String name, NonNullFunction<Item.Properties, T> factory) {
        return new ItemBuilder<>(this, self(), name, factory);
    }

    public <T extends BlockEntity> BlockEntityBuilder<T, S> blockEntity(String name, BlockEntityBuilder.BlockEntityFactory<T> factory) {
        return new BlockEntityBuilder<>(this, name, factory);
    }

    /**
     * Only RegisterEvent is listened to here; Registrate's own method also hooks its data
     * generation onto the bus.
     */
    public S registerEventListeners(IEventBus bus) {
        bus.addListener(RegisterEvent.class, this::onRegister);
        return self();
    }

    public <R, T extends R> Supplier<T> register(String name, ResourceKey<? extends Registry<R>> registry,
                                                Supplier<T> creator, List<? extends Consumer<? super T>> callbacks) {
        Registration<R, T> registration = new Registration<>(registry, ResourceLocation.fromNamespaceAndPath(modid, name), creator, callbacks);
        registrations.add(registration);
        return registration::get;
    }

    private void onRegister(RegisterEvent event) {
        List<Registration<?, ?>> done = new ArrayList<>();
        for (Registration<?, ?> registration : registrations) {
            if (registration.registry.equals(event.getRegistryKey())) {
                registration.register(event);
                done.add(registration);
            }
        }
        done.forEach(Registration::runCallbacks);
    }

    private static class Registration<R, T extends R> {
        final ResourceKey<? extends Registry<R>> registry;
        final ResourceLocation id;
        final Supplier<T> creator;
        final List<? extends Consumer<? super T>> callbacks;
        T value;

        Registration(ResourceKey<? extends Registry<R>> registry, ResourceLocation id, Supplier<T> creator,
                     List<? extends Consumer<? super T>> callbacks) {
            this.registry = registry;
            this.id = id;
            this.creator = creator;
            this.callbacks = callbacks;
        }

        void register(RegisterEvent event) {
            T created = creator.get();
            value = created;
            event.register(registry, id, () -> created);
        }

        void runCallbacks() {
            callbacks.forEach(callback -> callback.accept(value));
        }

        T get() {
            if (value == null) {
                throw new IllegalStateException(id + " is not registered yet");
            }
            return value;
        }
    }
}
