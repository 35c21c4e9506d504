// Stand-in for Create's CopycatBlock: a block showing a material kept in its block entity; a fitting block item used on an empty one becomes the material.
package com.simibubi.create.content.decoration.copycat;

import com.simibubi.create.AllBlockEntityTypes;
import com.simibubi.create.AllBlocks;
import com.simibubi.create.AllTags;
import com.simibubi.create.foundation.block.IBE;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public abstract class CopycatBlock extends Block implements IBE<CopycatBlockEntity> {
    public CopycatBlock(Properties properties) {
        super(properties);
    }

    public static BlockState getMaterial(BlockGetter level, BlockPos pos) {
        return level.getBlockEntity(pos) instanceof CopycatBlockEntity be ? be.getMaterial() : Blocks.AIR.defaultBlockState();
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
                                              InteractionHand hand, BlockHitResult hit) {
        CopycatBlockEntity be = getBlockEntity(level, pos);
        if (be == null || !be.getMaterial().is(AllBlocks.COPYCAT_BASE.get()) || !(stack.getItem() instanceof BlockItem item)) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        // This stub always takes the block's default state, while Create turns the material to
        // match the clicked face, for example setting its axis or facing.
        BlockState material = item.getBlock().defaultBlockState();
        if (!isAcceptedMaterial(material, level, pos)) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        if (!level.isClientSide) {
            be.setMaterial(material);
            if (!player.getAbilities().instabuild) {
                stack.shrink(1);
            }
            SoundType sound = material.getSoundType();
            level.playSound(null, pos, sound.getPlaceSound(), SoundSource.BLOCKS, (sound.getVolume() + 1) / 2, sound.getPitch() * 0.8f);
        }
        return ItemInteractionResult.sidedSuccess(level.isClientSide);
    }

    /**
     * Here the allow tag is tested first, so a copycat or block-entity block in that tag passes,
     * while Create rejects copycat blocks before any tag and also turns down stairs and materials
     * without collision.
     */
    private static boolean isAcceptedMaterial(BlockState material, Level level, BlockPos pos) {
        Block block = material.getBlock();
        if (AllTags.AllBlockTags.COPYCAT_ALLOW.matches(block)) {
            return true;
        }
        if (AllTags.AllBlockTags.COPYCAT_DENY.matches(block) || block instanceof EntityBlock || block instanceof CopycatBlock) {
            return false;
        }
        return Block.isShapeFullBlock(material.getShape(level, pos));
    }

    @Override
    public Class<CopycatBlockEntity> getBlockEntityClass() {
        return CopycatBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends CopycatBlockEntity> getBlockEntityType() {
        return AllBlockEntityTypes.COPYCAT.get();
    }
}
