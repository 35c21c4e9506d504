/*
 * Applies a held block item as the copied material of a bare casing, either on right-click or
 * automatically from the off-hand when the casing is placed. Both paths run the same checks: the
 * stack must be a block item, the target a casing entity with no material yet, and the block must
 * pass isValidCopycatMaterial. After that, setMaterial runs on the server, one item is consumed
 * outside creative mode, and the block's place sound plays. In tryApplyMaterial, null means "not
 * handled", so other handlers can still try.
 */
package com.jalrimex.hotstuff.linkcasing;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.EmptyBlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;

public class CopycatLinkCasingInteraction {
    public static ItemInteractionResult tryApplyMaterial(ItemStack stack, Level level, BlockPos pos, Player player) {
        if (!(stack.getItem() instanceof BlockItem blockItem)) {
            return null;
        }

        if (!(level.getBlockEntity(pos) instanceof CopycatLinkCasingBlockEntity copycatBe)) {
            return null;
        }

        BlockState currentMaterial = copycatBe.getMaterial();
        // Only an empty casing accepts a material; an existing material is never replaced here.
        if (currentMaterial != null && !currentMaterial.isAir()) {
            return null;
        }

        // The block's default state is used, so properties carried by the item stack are not
        // copied.
        BlockState newMaterial = blockItem.getBlock().defaultBlockState();

        if (!isValidCopycatMaterial(newMaterial)) {
            return null;
        }

        // The world only changes on the server; the client still returns SUCCESS without changing
        // anything.
        if (!level.isClientSide) {
            copycatBe.setMaterial(newMaterial);

            if (player != null && !player.getAbilities().instabuild) {
                stack.shrink(1);
            }

            SoundType soundType = newMaterial.getSoundType();
            // Example: a sound type with volume 1.0 and pitch 1.0 plays at volume 1.0 and pitch
            // 0.8.
            level.playSound(null, pos, soundType.getPlaceSound(), SoundSource.BLOCKS,
                (soundType.getVolume() + 1.0f) / 2.0f,
                soundType.getPitch() * 0.8f);
        }

        return ItemInteractionResult.SUCCESS;
    }

    /**
     * Rejects air, the casing itself, blocks with block entities, blocks that do not occlude,
     * blocks not rendered as a model, and anything that is not a full cube.
     */
    private static boolean isValidCopycatMaterial(BlockState material) {
        if (material == null || material.isAir()) {
            return false;
        }
        if (material.getBlock() instanceof CopycatLinkCasingBlock) {
            return false;
        }
        if (material.getBlock() instanceof EntityBlock) {
            return false;
        }
        if (!material.canOcclude()) {
            return false;
        }
        if (material.getRenderShape() != RenderShape.MODEL) {
            return false;
        }
        // Must be a full 1x1x1 solid block
        return Block.isShapeFullBlock(material.getShape(EmptyBlockGetter.INSTANCE, BlockPos.ZERO));
    }

    /**
     * Runs after placement; client calls and placers that are not players are ignored.
     */
    public static void tryAutoApplyMaterialFromOffhand(Level level, BlockPos pos, LivingEntity placer) {
        if (level.isClientSide) {
            return;
        }

        if (!(placer instanceof Player player)) {
            return;
        }

        ItemStack offhandStack = player.getOffhandItem();
        if (!(offhandStack.getItem() instanceof BlockItem blockItem)) {
            return;
        }

        if (!(level.getBlockEntity(pos) instanceof CopycatLinkCasingBlockEntity copycatBe)) {
            return;
        }

        BlockState currentMaterial = copycatBe.getMaterial();
        if (currentMaterial != null && !currentMaterial.isAir()) {
            return;
        }

        BlockState newMaterial = blockItem.getBlock().defaultBlockState();

        if (!isValidCopycatMaterial(newMaterial)) {
            return;
        }

        copycatBe.setMaterial(newMaterial);

        // Unlike tryApplyMaterial, no null check is needed, because player comes from the pattern
        // match above.
        if (!player.getAbilities().instabuild) {
            offhandStack.shrink(1);
        }

        SoundType soundType = newMaterial.getSoundType();
        level.playSound(null, pos, soundType.getPlaceSound(), SoundSource.BLOCKS,
            (soundType.getVolume() + 1.0f) / 2.0f,
            soundType.getPitch() * 0.8f);
    }

}
