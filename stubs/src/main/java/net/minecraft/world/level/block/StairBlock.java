// Stand-in for Minecraft's StairBlock: a bottom stair facing the way the player looks, its full-height half toward FACING (the stand-in keeps no half or shape properties).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class StairBlock extends Block {
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.FACING;

    /**
     * baseState is ignored here; Minecraft's StairBlock keeps it and passes some behaviour on to
     * that base block.
     */
    public StairBlock(BlockState baseState, Properties properties) {
        super(properties);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection());
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        Direction facing = state.getValue(FACING);
        double x = facing == Direction.EAST ? 8 : 0, z = facing == Direction.SOUTH ? 8 : 0;
        boolean alongX = facing.getAxis() == Direction.Axis.X;
        return Shapes.or(box(0, 0, 0, 16, 8, 16), box(x, 8, z, alongX ? x + 8 : 16, 16, alongX ? 16 : z + 8));
    }
}
