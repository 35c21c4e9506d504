// Stand-in for Registrate's BlockEntry: a registered block with its default state and item.
package com.tterrag.registrate.util.entry;

import java.util.function.Supplier;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntry<T extends Block> extends ItemProviderEntry<T> {
    public BlockEntry(Supplier<T> delegate) {
        super(delegate);
    }

    public BlockState getDefaultState() {
        return get().defaultBlockState();
    }
}
