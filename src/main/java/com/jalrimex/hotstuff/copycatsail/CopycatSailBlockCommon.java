/*
 * Static helpers that read the copied material from the CopycatSailBlockEntity at a position and
 * derive the sail's wrench and rotate clicks, hardness, blast resistance, drops, appearance, light
 * and particles from it. Every helper treats a null or air material as no material and then falls
 * back to the sail's own state. The click helpers return null for "not handled", so the caller can
 * try its next step; any non-null result ends the caller's chain. In those two click helpers,
 * material changes and sounds happen only on the server, while both sides return the same result.
 * updateAuxiliaryLight writes the light level that the block's getLightEmission reads back.
 */
package com.jalrimex.hotstuff.copycatsail;

import com.simibubi.create.AllItems;
import com.simibubi.create.content.redstone.RoseQuartzLampBlock;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.neoforged.neoforge.common.world.AuxiliaryLightManager;

public class CopycatSailBlockCommon {

    public static ItemInteractionResult tryRemoveMaterialWithWrench(ItemStack stack, Level level, BlockPos pos, Player player) {
        if (!AllItems.WRENCH.isIn(stack)) {
            return null;
        }

        if (!(level.getBlockEntity(pos) instanceof CopycatSailBlockEntity be)) {
            return null;
        }

        BlockState material = be.getMaterial();
        if (material == null || material.isAir()) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }

        if (!level.isClientSide) {
            // Creative players get nothing back. Others receive one item of the copied block,
            // dropped at the block if their inventory has no room.
            if (player != null && !player.isCreative()) {
                ItemStack returned = new ItemStack(material.getBlock());
                // A block with no item form gives an empty stack, which is skipped.
                if (!returned.isEmpty()) {
                    boolean added = player.getInventory().add(returned);
                    if (!added) {
                        Block.popResource(level, pos, returned);
                    }
                }
            }
            // 2001: block break particles and sound
            level.levelEvent(2001, pos, Block.getId(material));
            // This second event uses the state still at the position, so the sail's own break
            // particles show along with the copied block's.
            level.levelEvent(2001, pos, Block.getId(level.getBlockState(pos)));
            // The material is cleared to air rather than null; every reader treats both as empty.
            be.setMaterial(Blocks.AIR.defaultBlockState());
            SoundType copiedSound = material.getSoundType();
            // Volume is averaged with 1 and pitch is scaled by 0.8. For example, a sound type with
            // volume 0.6 and pitch 1.0 plays at volume 0.8 and pitch 0.8.
            level.playSound(null, pos, copiedSound.getBreakSound(), SoundSource.BLOCKS,
                    (copiedSound.getVolume() + 1.0F) / 2.0F, copiedSound.getPitch() * 0.8F);
            level.playSound(null, pos, SoundType.SCAFFOLDING.getBreakSound(), SoundSource.BLOCKS,
                    (SoundType.SCAFFOLDING.getVolume() + 1.0F) / 2.0F, SoundType.SCAFFOLDING.getPitch() * 0.8F);
        }
        // Returned on the client as well, so the swing plays there while the server does the work.
        return ItemInteractionResult.SUCCESS;
    }

    public static ItemInteractionResult tryRotateOrPass(ItemStack stack, Level level, BlockPos pos) {
        if (!(stack.getItem() instanceof BlockItem blockItem)) {
            return null;
        }
        if (!(level.getBlockEntity(pos) instanceof CopycatSailBlockEntity be)) {
            return null;
        }

        BlockState stored = be.getMaterial();
        BlockState held = blockItem.getBlock().defaultBlockState();
        if (stored == null || stored.isAir()) {
            return null;
        }
        // Only the block is compared, not its state, so any variant of the stored block counts as
        // a match. A different block returns PASS instead of null, which stops the caller from
        // applying it as a new material.
        if (held.getBlock() != stored.getBlock()) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }

        BlockState changed = rotateOrCycleCopiedMaterial(stored);
        if (!changed.equals(stored)) {
            if (!level.isClientSide) {
                be.setMaterial(changed);
                level.playSound(null, pos, SoundEvents.ITEM_FRAME_ADD_ITEM, SoundSource.BLOCKS, 0.75F, 0.95F);
            }
            return ItemInteractionResult.SUCCESS;
        }
        // Reached when neither rotation nor cycling changes the state, for example a FACING block
        // pointing UP that has no powered-style property.
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    /**
     * Rotation wins whenever it changes anything; cycling is tried only otherwise. A block with
     * both HORIZONTAL_FACING and LIT therefore always rotates and never toggles LIT this way.
     */
    public static BlockState rotateOrCycleCopiedMaterial(BlockState state) {
        BlockState rotated = rotateCopiedMaterial(state);
        if (!rotated.equals(state)) {
            return rotated;
        }

        BlockState cycled = cyclePoweredProperties(state);
        if (!cycled.equals(state)) {
            return cycled;
        }

        return state;
    }

    /**
     * Properties are checked in order: HORIZONTAL_FACING, then FACING, then AXIS. getClockWise
     * turns north to east, south, west and back to north. AXIS cycles X to Y to Z to X.
     */
    public static BlockState rotateCopiedMaterial(BlockState state) {
        if (state.hasProperty(BlockStateProperties.HORIZONTAL_FACING)) {
            return state.setValue(BlockStateProperties.HORIZONTAL_FACING,
                    state.getValue(BlockStateProperties.HORIZONTAL_FACING).getClockWise());
        }
        if (state.hasProperty(BlockStateProperties.FACING)) {
            Direction facing = state.getValue(BlockStateProperties.FACING);
            if (facing.getAxis().isHorizontal()) {
                return state.setValue(BlockStateProperties.FACING, facing.getClockWise());
            }
            // A vertical FACING is left unchanged, and AXIS is not checked for such a block.
            return state;
        }
        if (state.hasProperty(BlockStateProperties.AXIS)) {
            Direction.Axis axis = state.getValue(BlockStateProperties.AXIS);
            Direction.Axis next = switch (axis) {
                case X -> Direction.Axis.Y;
                case Y -> Direction.Axis.Z;
                case Z -> Direction.Axis.X;
            };
            return state.setValue(BlockStateProperties.AXIS, next);
        }
        return state;
    }

    /**
     * Only the first property found in this order is cycled. cycle steps to the property's next
     * allowed value and wraps, which is a toggle for boolean properties.
     */
    public static BlockState cyclePoweredProperties(BlockState state) {
        if (state.hasProperty(RoseQuartzLampBlock.POWERING)) {
            return state.cycle(RoseQuartzLampBlock.POWERING);
        }
        if (state.hasProperty(BlockStateProperties.LIT)) {
            return state.cycle(BlockStateProperties.LIT);
        }
        if (state.hasProperty(BlockStateProperties.POWERED)) {
            return state.cycle(BlockStateProperties.POWERED);
        }
        if (state.hasProperty(BlockStateProperties.ENABLED)) {
            return state.cycle(BlockStateProperties.ENABLED);
        }
        if (state.hasProperty(BlockStateProperties.OPEN)) {
            return state.cycle(BlockStateProperties.OPEN);
        }
        return state;
    }

    public static BlockState getStoredMaterial(LevelReader level, BlockPos pos) {
        if (level.getBlockEntity(pos) instanceof CopycatSailBlockEntity be) {
            BlockState material = be.getMaterial();
            if (material != null && !material.isAir()) {
                return material;
            }
        }
        return null;
    }

    /**
     * Uses the vanilla break formula on the material instead of the sail when the two differ. For
     * example, hardness 1.5, tool speed 1 and a correct tool give 1 / 1.5 / 30 ≈ 0.022 per tick,
     * about 45 ticks to break.
     */
    public static float getDestroyProgress(BlockState state, Player player, BlockGetter level, BlockPos pos) {
        BlockState effective = state;
        // Only a LevelReader can be passed to getStoredMaterial; other getters use the sail's
        // state.
        if (level instanceof LevelReader realLevel) {
            BlockState material = getStoredMaterial(realLevel, pos);
            if (material != null && !material.isAir() && material.getBlock() != state.getBlock()) {
                effective = material;
            }
        }
        float hardness = effective.getDestroySpeed(level, pos);
        // A hardness of -1 marks an unbreakable block, so no progress is made.
        if (hardness == -1.0F) {
            return 0.0F;
        }
        int divisor = player.hasCorrectToolForDrops(effective) ? 30 : 100;
        return player.getDestroySpeed(effective) / hardness / divisor;
    }

    public static boolean addLandingEffects(BlockState state, ServerLevel level, BlockPos pos, BlockState fallingState,
                                            LivingEntity entity, int numberOfParticles) {
        BlockState material = getStoredMaterial(level, pos);
        if (material != null && !material.isAir()) {
            // A single server packet spawns numberOfParticles material particles at the entity's
            // feet, with zero spread and speed 0.15. Returning true suppresses the default landing
            // particles.
            level.sendParticles(
                    new BlockParticleOption(ParticleTypes.BLOCK, material),
                    entity.getX(),
                    entity.getY(),
                    entity.getZ(),
                    numberOfParticles,
                    0.0D,
                    0.0D,
                    0.0D,
                    0.15D);
            return true;
        }
        return false;
    }

    public static List<ItemStack> getDrops(BlockState state, LootParams.Builder params, List<ItemStack> baseDrops) {
        // Copied so the caller's list is not changed while the material drop is appended.
        List<ItemStack> drops = new ArrayList<>(baseDrops);
        // An absent block-entity parameter gives null, which fails the instanceof check and leaves
        // only the base drops.
        if (params.getOptionalParameter(LootContextParams.BLOCK_ENTITY) instanceof CopycatSailBlockEntity be) {
            BlockState material = be.getMaterial();
            if (material != null && !material.isAir()) {
                ItemStack materialDrop = new ItemStack(material.getBlock());
                if (!materialDrop.isEmpty()) {
                    drops.add(materialDrop);
                }
            }
        }
        return drops;
    }

    public static BlockState getAppearance(BlockState state, BlockAndTintGetter level, BlockPos pos) {
        if (level.getBlockEntity(pos) instanceof CopycatSailBlockEntity be) {
            BlockState material = be.getMaterial();
            if (material != null && !material.isAir()) {
                return material;
            }
        }
        return state;
    }

    public static float getExplosionResistance(BlockState state, BlockGetter level, BlockPos pos, Explosion explosion) {
        if (level instanceof LevelReader levelReader) {
            BlockState material = getStoredMaterial(levelReader, pos);
            if (material != null && !material.isAir()) {
                // The material's state-aware resistance is used. The fallback below uses the sail
                // block's base resistance only.
                return material.getExplosionResistance(level, pos, explosion);
            }
        }
        return state.getBlock().getExplosionResistance();
    }

    public static void updateAuxiliaryLight(Level level, BlockPos pos, BlockState material) {
        AuxiliaryLightManager lightManager = level.getAuxLightManager(pos);
        if (lightManager == null) {
            return;
        }
        // Null, air, or a material that emits no light all give 0, which removes the entry instead
        // of storing a zero.
        int light = material != null && !material.isAir() ? material.getLightEmission() : 0;
        if (light > 0) {
            lightManager.setLightAt(pos, light);
        } else {
            lightManager.removeLightAt(pos);
        }
        // Asks the light engine to recheck this position so the new level spreads without waiting
        // for another block update.
        level.getLightEngine().checkBlock(pos);
    }

    public static boolean addRunningEffects(BlockState state, Level level, BlockPos pos, Entity entity) {
        BlockState material = getStoredMaterial(level, pos);
        if (material != null && !material.isAir()) {
            // The spawn point is a random offset within the entity's width. For example, a width
            // of 0.6 gives up to ±0.3 on x and z, 0.1 above the feet.
            double x = entity.getX() + (level.random.nextDouble() - 0.5D) * entity.getBbWidth();
            double y = entity.getY() + 0.1D;
            double z = entity.getZ() + (level.random.nextDouble() - 0.5D) * entity.getBbWidth();
            // Horizontal speed is four times the entity's movement, reversed, so particles kick
            // backwards; upward speed is a fixed 1.5.
            double xd = -entity.getDeltaMovement().x * 4.0D;
            double yd = 1.5D;
            double zd = -entity.getDeltaMovement().z * 4.0D;
            level.addParticle(new BlockParticleOption(ParticleTypes.BLOCK, material), x, y, z, xd, yd, zd);
            return true;
        }
        return false;
    }
}
