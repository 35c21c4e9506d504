// Stand-in for Create's SailBlock: a sail facing the clicked face; a held sail extends the row through its placement helper, a dye recolours it.
package com.simibubi.create.content.contraptions.bearing;

import com.simibubi.create.Create;
import com.simibubi.create.foundation.block.WrenchableDirectionalBlock;

import java.util.List;
import java.util.function.Predicate;

import net.createmod.catnip.placement.IPlacementHelper;
import net.createmod.catnip.placement.PlacementHelpers;
import net.createmod.catnip.placement.PlacementOffset;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class SailBlock extends WrenchableDirectionalBlock {
    private static final int PLACEMENT_HELPER = PlacementHelpers.register(new PlacementHelper());
    private static final VoxelShape X_SHAPE = Block.box(5, 0, 0, 11, 16, 16);
    private static final VoxelShape Y_SHAPE = Block.box(0, 5, 0, 16, 11, 16);
    private static final VoxelShape Z_SHAPE = Block.box(0, 0, 5, 16, 16, 11);

    private final DyeColor color;

    /**
     * The frame argument is ignored in this stub, while Create's SailBlock keeps it to choose
     * between the frame and sail shapes.
     */
    public SailBlock(Properties properties, boolean frame, DyeColor color) {
        super(properties);
        this.color = color;
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                              Player player, InteractionHand hand, BlockHitResult hit) {
        IPlacementHelper helper = PlacementHelpers.get(PLACEMENT_HELPER);
        if (!player.isShiftKeyDown() && player.mayBuild() && helper.matchesItem(stack)) {
            PlacementOffset offset = helper.getOffset(player, level, state, pos, hit);
            if (offset.isSuccessful()) {
                return offset.placeInWorld(level, (BlockItem) stack.getItem(), player, hand, hit);
            }
        }
        // This stub recolours only the clicked sail, whereas Create spreads the dye to the joined
        // sails around it.
        if (stack.getItem() instanceof DyeItem dye && dye.getDyeColor() != color) {
            Block dyed = BuiltInRegistries.BLOCK.get(Create.asResource(dye.getDyeColor().getName() + "_sail"));
            if (dyed instanceof SailBlock) {
                if (!level.isClientSide) {
                    level.setBlock(pos, dyed.defaultBlockState().setValue(FACING, state.getValue(FACING)), Block.UPDATE_ALL);
                    if (!player.getAbilities().instabuild) {
                        stack.shrink(1);
                    }
                }
                return ItemInteractionResult.sidedSuccess(level.isClientSide);
            }
        }
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return switch (state.getValue(FACING).getAxis()) {
            case X -> X_SHAPE;
            case Y -> Y_SHAPE;
            case Z -> Z_SHAPE;
        };
    }

    private static class PlacementHelper implements IPlacementHelper {
        @Override
        public Predicate<ItemStack> getItemPredicate() {
            return stack -> stack.getItem() instanceof BlockItem item && item.getBlock() instanceof SailBlock;
        }

        @Override
        public Predicate<BlockState> getStatePredicate() {
            return state -> state.getBlock() instanceof SailBlock;
        }

        @Override
        public PlacementOffset getOffset(Player player, Level level, BlockState state, BlockPos pos, BlockHitResult hit) {
            if (!state.hasProperty(FACING)) {
                return PlacementOffset.fail();
            }
            Direction facing = state.getValue(FACING);
            List<Direction> directions = IPlacementHelper.orderedByDistanceExceptAxis(pos, hit.getLocation(), facing.getAxis(),
                direction -> level.getBlockState(pos.relative(direction)).canBeReplaced());
            if (directions.isEmpty()) {
                return PlacementOffset.fail();
            }
            return PlacementOffset.success(pos.relative(directions.get(0)),
                placed -> placed.hasProperty(FACING) ? placed.setValue(FACING, facing) : placed);
        }
    }
}
