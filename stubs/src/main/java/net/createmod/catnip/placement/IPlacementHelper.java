// Stand-in for Catnip's IPlacementHelper: finds where a held block extends the clicked one.
package net.createmod.catnip.placement;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public interface IPlacementHelper {
    Predicate<ItemStack> getItemPredicate();

    Predicate<BlockState> getStatePredicate();

    PlacementOffset getOffset(Player player, Level level, BlockState state, BlockPos pos, BlockHitResult hit);

    default boolean matchesItem(ItemStack stack) {
        return getItemPredicate().test(stack);
    }

    static List<Direction> orderedByDistanceExceptAxis(BlockPos pos, Vec3 hit, Direction.Axis axis, Predicate<Direction> include) {
        return Arrays.stream(Direction.values())
                .filter(direction -> direction.getAxis() != axis && include.test(direction))
                .sorted(Comparator.comparingDouble(direction -> Vec3.atCenterOf(pos.relative(direction)).distanceToSqr(hit)))
                .toList();
    }
}
