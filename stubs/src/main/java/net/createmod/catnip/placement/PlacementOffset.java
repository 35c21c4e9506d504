// Stand-in for Catnip's PlacementOffset: a found placement position and state transform, placed as the player would place the block item.
package net.createmod.catnip.placement;

import java.util.function.UnaryOperator;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class PlacementOffset {
    private final boolean success;
    private final BlockPos pos;
    private final UnaryOperator<BlockState> transform;

    private PlacementOffset(boolean success, BlockPos pos, UnaryOperator<BlockState> transform) {
        this.success = success;
        this.pos = pos;
        this.transform = transform;
    }

    public static PlacementOffset fail() {
        return new PlacementOffset(false, null, UnaryOperator.identity());
    }

    public static PlacementOffset success(BlockPos pos, UnaryOperator<BlockState> transform) {
        return new PlacementOffset(true, pos, transform);
    }

    public boolean isSuccessful() {
        return success;
    }

    public ItemInteractionResult placeInWorld(Level level, BlockItem blockItem, Player player, InteractionHand hand, BlockHitResult hit) {
        if (!success || !level.getBlockState(pos).canBeReplaced()) {
            return ItemInteractionResult.FAIL;
        }
        if (level.isClientSide) {
            return ItemInteractionResult.SUCCESS;
        }
        ItemStack stack = player.getItemInHand(hand);
        Block block = blockItem.getBlock();
        BlockPlaceContext context = new BlockPlaceContext(player, hand, stack, new BlockHitResult(hit.getLocation(), hit.getDirection(), pos, false));
        BlockState state = block.getStateForPlacement(context);
        if (state == null) {
            state = block.defaultBlockState();
        }
        state = transform.apply(state);
        level.setBlock(pos, state, Block.UPDATE_ALL);
        block.setPlacedBy(level, pos, state, player, stack);
        SoundType sound = state.getSoundType(level, pos, player);
        level.playSound(player, pos, sound.getPlaceSound(), SoundSource.BLOCKS, (sound.getVolume() + 1) / 2, sound.getPitch() * 0.8f);
        if (!player.getAbilities().instabuild) {
            stack.shrink(1);
        }
        return ItemInteractionResult.SUCCESS;
    }
}
