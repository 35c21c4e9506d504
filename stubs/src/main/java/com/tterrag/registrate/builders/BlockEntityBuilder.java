// Stand-in for Registrate's BlockEntityBuilder: a block entity type valid for the given blocks.
package com.tterrag.registrate.builders;

import com.tterrag.registrate.AbstractRegistrate;
import com.tterrag.registrate.util.entry.BlockEntityEntry;
import com.tterrag.registrate.util.nullness.NonNullSupplier;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityBuilder<T extends BlockEntity, P> {
    private final AbstractRegistrate<?> owner;
    private final String name;
    private final BlockEntityFactory<T> factory;
    private final List<NonNullSupplier<? extends Block>> validBlocks = new ArrayList<>();
    private Supplier<BlockEntityType<T>> type;

    public BlockEntityBuilder(AbstractRegistrate<?> owner, String name, BlockEntityFactory<T> factory) {
        this.owner = owner;
        this.name = name;
        this.factory = factory;
    }

    @SafeVarargs
    public final BlockEntityBuilder<T, P> validBlocks(NonNullSupplier<? extends Block>... blocks) {
        validBlocks.addAll(List.of(blocks));
        return this;
    }

    public BlockEntityEntry<T> register() {
        type = owner.register(name, Registries.BLOCK_ENTITY_TYPE, this::createType, List.of());
        return new BlockEntityEntry<>(type);
    }

    private BlockEntityType<T> createType() {
        Block[] blocks = validBlocks.stream().map(Supplier::get).toArray(Block[]::new);
        return BlockEntityType.Builder.<T>of((pos, state) -> factory.create(type.get(), pos, state), blocks).build(null);
    }

    @FunctionalInterface
    public interface BlockEntityFactory<T extends BlockEntity> {
        T create(BlockEntityType<?> type, BlockPos pos, BlockState state);
    }
}
