// Stand-in for Create's WrenchableDirectionalBlock: a directional block whose FACING is the face it was placed against.
package com.simibubi.create.foundation.block;

import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

/**
 * No wrench handling here; Create's block also implements IWrenchable, so a wrench can rotate its
 * FACING.
 */
public class WrenchableDirectionalBlock extends DirectionalBlock {
    public WrenchableDirectionalBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return defaultBlockState().setValue(FACING, context.getClickedFace());
    }
}
