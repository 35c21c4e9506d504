/*
 * Lets a copycat sail take a block as its material, either when a player uses a block item on it
 * or right after it is placed, from the placer's off hand. Both entry points reject a sail whose
 * stored material is already non-air. They then share getAcceptedBlockState, which filters the
 * item's default state through the copycat allow/deny rules and a full-cube shape test and turns
 * it toward a direction. They also share applyMaterial, which hands the state to the
 * CopycatSailBlockEntity and plays the material's place sound. Only the server side applies the
 * material and takes one item, and players with instabuild keep the item.
 */
package com.jalrimex.hotstuff.copycatsail;

import com.simibubi.create.AllTags;
import com.simibubi.create.content.decoration.copycat.CopycatBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class CopycatSailInteraction {

    public static ItemInteractionResult tryApplyMaterial(ItemStack stack, Level level, BlockPos pos, Direction clickedFace, Player player, Block selfBlock) {
        // Dye items stop here with CONSUME, so no material is applied but the use still counts as
        // handled.
        if (stack.getItem() instanceof DyeItem) {
            return ItemInteractionResult.CONSUME;
        }

        // From here on a null return means nothing was applied and the interaction is left
        // undecided for the caller.
        BlockState material = getAcceptedBlockState(level, pos, stack, clickedFace);
        if (material == null) {
            return null;
        }

        if (!(level.getBlockEntity(pos) instanceof CopycatSailBlockEntity be)) {
            return null;
        }

        BlockState currentMaterial = be.getMaterial();
        if (currentMaterial != null && !currentMaterial.isAir()) {
            return null;
        }

        // The client side only returns SUCCESS; storing the material and shrinking the stack
        // happen on the server side.
        if (!level.isClientSide) {
            applyMaterial(level, pos, be, material);

            if (player != null && !player.getAbilities().instabuild) {
                stack.shrink(1);
            }
        }

        return ItemInteractionResult.SUCCESS;
    }

    public static void tryAutoApplyMaterialFromOffhand(Level level, BlockPos pos, LivingEntity placer, Block copycatBlock) {
        if (level.isClientSide) {
            return;
        }

        if (!(placer instanceof Player player)) {
            return;
        }

        if (!(level.getBlockEntity(pos) instanceof CopycatSailBlockEntity be)) {
            return;
        }

        BlockState currentMaterial = be.getMaterial();
        if (currentMaterial != null && !currentMaterial.isAir()) {
            return;
        }

        ItemStack stack = player.getOffhandItem();
        // Entity.getDirection is horizontal, so the material turns back toward the player: a
        // player facing north gives SOUTH, which sets FACING and HORIZONTAL_FACING to SOUTH and
        // any AXIS to Z.
        Direction direction = player.getDirection().getOpposite();
        BlockState material = getAcceptedBlockState(level, pos, stack, direction);
        if (material == null) {
            return;
        }

        applyMaterial(level, pos, be, material);

        if (!player.getAbilities().instabuild) {
            stack.shrink(1);
        }
    }

    private static void applyMaterial(Level level, BlockPos pos, CopycatSailBlockEntity be, BlockState material) {
        be.setMaterial(material);

        // Volume is pulled halfway toward 1 and pitch is lowered by a fifth: a sound of volume 0.8
        // and pitch 1.0 plays at 0.9 and 0.8.
        SoundType sound = material.getSoundType(level, pos, null);
        level.playSound(
            null,
            pos,
            sound.getPlaceSound(),
            SoundSource.BLOCKS,
            (sound.getVolume() + 1.0F) / 2.0F,
            sound.getPitch() * 0.8F
        );
    }

    private static BlockState getAcceptedBlockState(Level level, BlockPos pos, ItemStack stack, Direction direction) {
        if (!(stack.getItem() instanceof BlockItem blockItem)) {
            return null;
        }

        Block block = blockItem.getBlock();
        if (block instanceof CopycatBlock) {
            return null;
        }

        BlockState state = block.defaultBlockState();

        // The checks run on the unrotated default state, and rotation happens only after the state
        // passes them.
        if (!isAcceptedCopycatMaterial(level, pos, state)) {
            return null;
        }

        return rotateMaterialState(state, direction);
    }

    private static boolean isAcceptedCopycatMaterial(Level level, BlockPos pos, BlockState state) {
        Block block = state.getBlock();

        // Order matters here: the allow tag accepts a block before any other check runs, and the
        // deny tag rejects it before the class and shape checks.
        if (AllTags.AllBlockTags.COPYCAT_ALLOW.matches(block)) {
            return true;
        }

        if (AllTags.AllBlockTags.COPYCAT_DENY.matches(block)) {
            return false;
        }

        if (block instanceof CopycatBlock) {
            return false;
        }

        if (block instanceof EntityBlock) {
            return false;
        }

        if (block instanceof StairBlock) {
            return false;
        }

        VoxelShape shape = state.getShape(level, pos);
        // The outline must span exactly the whole cube, so a bottom slab, whose bounds reach only
        // 0.5 high, is rejected. The block must also have a non-empty collision shape.
        if (shape.isEmpty() || !shape.bounds().equals(Shapes.block().bounds())) {
            return false;
        }

        return !state.getCollisionShape(level, pos).isEmpty();
    }

    private static BlockState rotateMaterialState(BlockState state, Direction direction) {
        Direction.Axis axis = direction.getAxis();

        if (state.hasProperty(BlockStateProperties.FACING)) {
            state = state.setValue(BlockStateProperties.FACING, direction);
        }

        // HORIZONTAL_FACING and HORIZONTAL_AXIS cannot hold a vertical value, so a click on a top
        // or bottom face leaves them at their defaults.
        if (state.hasProperty(BlockStateProperties.HORIZONTAL_FACING) && axis != Direction.Axis.Y) {
            state = state.setValue(BlockStateProperties.HORIZONTAL_FACING, direction);
        }

        if (state.hasProperty(BlockStateProperties.AXIS)) {
            state = state.setValue(BlockStateProperties.AXIS, axis);
        }

        if (state.hasProperty(BlockStateProperties.HORIZONTAL_AXIS) && axis != Direction.Axis.Y) {
            state = state.setValue(BlockStateProperties.HORIZONTAL_AXIS, axis);
        }

        return state;
    }
}
