// Stand-in for Create's FilteredBlockAndTintGetter: a block view showing only the positions a filter lets through; others read as air with no block entity.
package com.simibubi.create.content.decoration.copycat;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class FilteredBlockAndTintGetter implements BlockAndTintGetter {
    private final BlockAndTintGetter wrapped;
    private final Predicate<BlockPos> filter;

    public FilteredBlockAndTintGetter(BlockAndTintGetter wrapped, Predicate<BlockPos> filter) {
        this.wrapped = wrapped;
        this.filter = filter;
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        return filter.test(pos) ? wrapped.getBlockEntity(pos) : null;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return filter.test(pos) ? wrapped.getBlockState(pos) : Blocks.AIR.defaultBlockState();
    }
}
