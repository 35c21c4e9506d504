/*
 * Extends sail placement when a sail item is used on a placed sail, putting the new block beside
 * the clicked one with the same orientation. Items and blocks fall into two families: ordinary
 * sails (SailBlock but not SymmetricSailBlock, plus items COPYCAT_SAIL.isIn accepts) and symmetric
 * sails (SymmetricSailBlock, plus items COPYCAT_SYMMETRIC_SAIL.isIn accepts). getOffset succeeds
 * only when the held item and the clicked block belong to the same family and a free neighbour
 * exists. It then copies FACING or AXIS onto the new state.
 */
package com.jalrimex.hotstuff.copycatsail;

import com.jalrimex.hotstuff.HotsAerostuff;
import com.simibubi.create.content.contraptions.bearing.SailBlock;

import dev.simulated_team.simulated.content.blocks.symmetric_sail.SymmetricSailBlock;

import java.util.List;
import java.util.function.Predicate;

import net.createmod.catnip.placement.IPlacementHelper;
import net.createmod.catnip.placement.PlacementOffset;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.BlockHitResult;

public class CopycatSailPlacementHelper implements IPlacementHelper {

    @Override
    public Predicate<ItemStack> getItemPredicate() {
        // An item passes if it belongs to either family; getOffset later checks that it matches
        // the clicked block's family.
        return stack -> isSailFamilyItem(stack) || isSymmetricFamilyItem(stack);
    }

    @Override
    public Predicate<BlockState> getStatePredicate() {
        return state -> isSailFamilyBlock(state.getBlock()) || isSymmetricFamilyBlock(state.getBlock());
    }

    private boolean isSailFamilyItem(ItemStack stack) {
        if (HotsAerostuff.COPYCAT_SAIL.isIn(stack)) {
            return true;
        }

        // A SailBlock item counts here only when its block is not a SymmetricSailBlock, so such
        // block items land in the symmetric family alone.
        return stack.getItem() instanceof BlockItem blockItem
                && (blockItem.getBlock() instanceof SailBlock translucentOrVanilla
                && !(translucentOrVanilla instanceof SymmetricSailBlock));
    }

    private boolean isSymmetricFamilyItem(ItemStack stack) {
        if (HotsAerostuff.COPYCAT_SYMMETRIC_SAIL.isIn(stack)) {
            return true;
        }

        return stack.getItem() instanceof BlockItem blockItem
                && blockItem.getBlock() instanceof SymmetricSailBlock;
    }

    private boolean isSailFamilyBlock(Block block) {
        return block instanceof SailBlock && !(block instanceof SymmetricSailBlock);
    }

    private boolean isSymmetricFamilyBlock(Block block) {
        return block instanceof SymmetricSailBlock;
    }

    @Override
    public PlacementOffset getOffset(Player player, Level level, BlockState state, BlockPos pos, BlockHitResult hit) {
        // The main hand item is checked for a matching family; when it is no sail, the game is using
        // the off hand's.
        ItemStack held = getItemPredicate().test(player.getMainHandItem())
                ? player.getMainHandItem()
                : player.getOffhandItem();
        Block clickedBlock = state.getBlock();

        boolean heldIsSailFamily = isSailFamilyItem(held);
        boolean heldIsSymmetricFamily = isSymmetricFamilyItem(held);
        boolean clickedIsSailFamily = isSailFamilyBlock(clickedBlock);
        boolean clickedIsSymmetricFamily = isSymmetricFamilyBlock(clickedBlock);

        // Both family flags must match. A symmetric sail item on an ordinary sail fails on the
        // first pair, and an off-hand item outside both families fails against any sail.
        if (heldIsSailFamily != clickedIsSailFamily) {
            return PlacementOffset.fail();
        }

        if (heldIsSymmetricFamily != clickedIsSymmetricFamily) {
            return PlacementOffset.fail();
        }

        if (clickedIsSailFamily) {
            if (!state.hasProperty(SailBlock.FACING)) {
                return PlacementOffset.fail();
            }

            var facing = state.getValue(SailBlock.FACING);
            // Candidates leave out the sail's own facing axis and keep only neighbours that can be
            // replaced, ordered using the hit location. For a sail facing UP, the new sail goes
            // north, south, east or west, never above or below.
            List<Direction> directions = IPlacementHelper.orderedByDistanceExceptAxis(
                    pos,
                    hit.getLocation(),
                    facing.getAxis(),
                    direction -> level.getBlockState(pos.relative(direction)).canBeReplaced()
            );

            if (directions.isEmpty()) {
                return PlacementOffset.fail();
            }

            // The first remaining direction receives the new block, with FACING copied from the
            // clicked sail; states without FACING are left as they are.
            return PlacementOffset.success(
                    pos.relative(directions.get(0)),
                    targetState -> targetState.hasProperty(SailBlock.FACING)
                            ? targetState.setValue(SailBlock.FACING, facing)
                            : targetState
            );
        }

        if (clickedIsSymmetricFamily) {
            if (!state.hasProperty(BlockStateProperties.AXIS)) {
                return PlacementOffset.fail();
            }

            // Symmetric sails use AXIS instead of FACING, so an X-axis sail extends only along Y
            // or Z and the copy keeps axis X.
            var axis = state.getValue(BlockStateProperties.AXIS);
            List<Direction> directions = IPlacementHelper.orderedByDistanceExceptAxis(
                    pos,
                    hit.getLocation(),
                    axis,
                    direction -> level.getBlockState(pos.relative(direction)).canBeReplaced()
            );

            if (directions.isEmpty()) {
                return PlacementOffset.fail();
            }

            return PlacementOffset.success(
                    pos.relative(directions.get(0)),
                    targetState -> targetState.hasProperty(BlockStateProperties.AXIS)
                            ? targetState.setValue(BlockStateProperties.AXIS, axis)
                            : targetState
            );
        }

        // Reached only when the clicked block is in neither family, since the flag checks above
        // force the held item to match it.
        return PlacementOffset.fail();
    }
}
