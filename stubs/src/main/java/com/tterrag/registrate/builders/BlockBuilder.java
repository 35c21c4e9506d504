// Stand-in for Registrate's BlockBuilder: block properties, an optional block item and register callbacks.
package com.tterrag.registrate.builders;

import com.tterrag.registrate.AbstractRegistrate;
import com.tterrag.registrate.util.entry.BlockEntry;
import com.tterrag.registrate.util.nullness.NonNullConsumer;
import com.tterrag.registrate.util.nullness.NonNullFunction;
import com.tterrag.registrate.util.nullness.NonNullSupplier;
import com.tterrag.registrate.util.nullness.NonNullUnaryOperator;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class BlockBuilder<T extends Block, P> {
    private final AbstractRegistrate<?> owner;
    private final String name;
    private final NonNullFunction<BlockBehaviour.Properties, T> factory;
    private NonNullSupplier<BlockBehaviour.Properties> initialProperties = BlockBehaviour.Properties::of;
    private final List<NonNullUnaryOperator<BlockBehaviour.Properties>> propertyEdits = new ArrayList<>();
    private final List<NonNullConsumer<? super T>> callbacks = new ArrayList<>();
    private Supplier<T> block;

    public BlockBuilder(AbstractRegistrate<?> owner, String name, NonNullFunction<BlockBehaviour.Properties, T> factory) {
        this.owner = owner;
        this.name = name;
        this.factory = factory;
    }

    public BlockBuilder<T, P> initialProperties(NonNullSupplier<? extends Block> copyFrom) {
        initialProperties = () -> BlockBehaviour.Properties.ofFullCopy(copyFrom.get());
        return this;
    }

    public BlockBuilder<T, P> properties(NonNullUnaryOperator<BlockBehaviour.Properties> edit) {
        propertyEdits.add(edit);
        return this;
    }

    public BlockBuilder<T, P> onRegister(NonNullConsumer<? super T> callback) {
        callbacks.add(callback);
        return this;
    }

    public ItemBuilder<BlockItem, BlockBuilder<T, P>> item() {
        return new ItemBuilder<>(owner, this, name, properties -> new BlockItem(block.get(), properties));
    }

    public BlockEntry<T> register() {
        block = owner.register(name, Registries.BLOCK, this::createBlock, callbacks);
        return new BlockEntry<>(block);
    }

    private T createBlock() {
        BlockBehaviour.Properties properties = initialProperties.get();
        for (NonNullUnaryOperator<BlockBehaviour.Properties> edit : propertyEdits) {
            properties = edit.apply(properties);
        }
        return factory.apply(properties);
    }
}
