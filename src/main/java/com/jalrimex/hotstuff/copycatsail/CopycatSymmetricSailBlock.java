/*
 * Defines a symmetric sail block that can take on the look of another block, its material, kept by
 * a CopycatSailBlockEntity at the same position. Most behaviour looks up that stored material and
 * either borrows from it (sound, clone item, appearance, schematic cost) or hands the work to
 * CopycatSailBlockCommon, falling back to the parent sail when no non-air material is set. Item
 * use runs through a fixed chain of handlers, each of which may claim the click. The material is
 * also taken from the placer's offhand after placement. Removal resets the auxiliary light at the
 * position to that of air before the parent runs.
 */
package com.jalrimex.hotstuff.copycatsail;

import com.jalrimex.hotstuff.HotsAerostuff;
import com.simibubi.create.api.schematic.requirement.SpecialBlockItemRequirement;
import com.simibubi.create.content.schematics.requirement.ItemRequirement;

import dev.simulated_team.simulated.content.blocks.symmetric_sail.SymmetricSailBlock;

import java.util.List;

import net.createmod.catnip.placement.IPlacementHelper;
import net.createmod.catnip.placement.PlacementHelpers;
import net.createmod.catnip.placement.PlacementOffset;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.common.world.AuxiliaryLightManager;

/**
 * Implements EntityBlock so each placed sail gets a block entity to hold its material, and
 * SpecialBlockItemRequirement so schematic builds charge for that material too.
 */
public class CopycatSymmetricSailBlock extends SymmetricSailBlock implements EntityBlock, SpecialBlockItemRequirement {

    public CopycatSymmetricSailBlock(BlockBehaviour.Properties properties) {
        // Colour is fixed to white, and getColor below returns the same value, so the parent never
        // reports another dye.
        super(properties, DyeColor.WHITE);
    }

    @Override
    public DyeColor getColor() {
        return DyeColor.WHITE;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new CopycatSailBlockEntity(HotsAerostuff.COPYCAT_SAIL_BE.get(), pos, state);
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                              Player player, InteractionHand hand, BlockHitResult hit) {
        // Material removal is tried first; a non-null result means the click was handled and ends
        // the chain.
        ItemInteractionResult removed = CopycatSailBlockCommon.tryRemoveMaterialWithWrench(stack, level, pos, player);
        if (removed != null) return removed;

        IPlacementHelper helper = PlacementHelpers.get(HotsAerostuff.COPYCAT_SAIL_PLACEMENT_HELPER);
        // The placement helper claims the click only for a player who may build, is not sneaking
        // and holds an item it matches; sneaking skips straight to the later handlers.
        if (player != null && player.mayBuild() && !player.isShiftKeyDown() && helper.matchesItem(stack)) {
            PlacementOffset offset = helper.getOffset(player, level, state, pos, hit);
            if (offset.isSuccessful()) {
                return offset.placeInWorld(level, (BlockItem) stack.getItem(), player, hand, hit);
            }
            // Even when no offset is found, the click is reported as a success, so a matching item
            // never falls through to rotation, material application or the parent handler.
            return ItemInteractionResult.SUCCESS;
        }

        // If the rotate helper returns non-null, material application is not attempted.
        ItemInteractionResult rotateResult = CopycatSailBlockCommon.tryRotateOrPass(stack, level, pos);
        if (rotateResult != null) return rotateResult;

        ItemInteractionResult copycatResult = CopycatSailInteraction.tryApplyMaterial(stack, level, pos, hit.getDirection(),
                player, this);
        if (copycatResult != null) return copycatResult;

        // The parent sail handles the click only when every helper above returns null.
        return super.useItemOn(stack, state, level, pos, player, hand, hit);
    }

    @Override
    protected float getDestroyProgress(BlockState state, Player player, BlockGetter level, BlockPos pos) {
        return CopycatSailBlockCommon.getDestroyProgress(state, player, level, pos);
    }

    @Override
    public SoundType getSoundType(BlockState state, LevelReader level, BlockPos pos, Entity entity) {
        BlockState material = CopycatSailBlockCommon.getStoredMaterial(level, pos);
        // A null or air material means the sail is bare, so the parent's sound is used.
        return material != null && !material.isAir() ? material.getSoundType() : super.getSoundType(state, level, pos, entity);
    }

    @Override
    public boolean addLandingEffects(BlockState state, ServerLevel level, BlockPos pos, BlockState fallingState,
                                     LivingEntity entity, int numberOfParticles) {
        // Short-circuit: the parent's particles are added only when the shared helper returns
        // false.
        return CopycatSailBlockCommon.addLandingEffects(state, level, pos, fallingState, entity, numberOfParticles)
                || super.addLandingEffects(state, level, pos, fallingState, entity, numberOfParticles);
    }

    @Override
    public boolean addRunningEffects(BlockState state, Level level, BlockPos pos, Entity entity) {
        return CopycatSailBlockCommon.addRunningEffects(state, level, pos, entity)
                || super.addRunningEffects(state, level, pos, entity);
    }

    @Override
    protected java.util.List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        // The parent's drops are computed first and passed in, so the helper builds the final list
        // from them.
        return CopycatSailBlockCommon.getDrops(state, params, super.getDrops(state, params));
    }

    @Override
    public BlockState getAppearance(BlockState state, BlockAndTintGetter level, BlockPos pos, Direction side,
                                    BlockState queryState, BlockPos queryPos) {
        return CopycatSailBlockCommon.getAppearance(state, level, pos);
    }

    @Override
    public ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state) {
        BlockState material = CopycatSailBlockCommon.getStoredMaterial(level, pos);
        // Pick-block gives the material's block when one is set, otherwise the sail item itself.
        return material != null && !material.isAir() ? new ItemStack(material.getBlock()) : new ItemStack(this);
    }

    @Override
    public float getExplosionResistance(BlockState state, BlockGetter level, BlockPos pos, Explosion explosion) {
        return CopycatSailBlockCommon.getExplosionResistance(state, level, pos, explosion);
    }

    @Override
    public boolean hasDynamicLightEmission(BlockState state) {
        // Always true, so light is asked per position through getLightEmission rather than taken
        // from the state alone.
        return true;
    }

    @Override
    public int getLightEmission(BlockState state, BlockGetter level, BlockPos pos) {
        AuxiliaryLightManager lightManager = level.getAuxLightManager(pos);
        // Falls back to the parent when the level has no auxiliary light manager for this
        // position.
        return lightManager != null ? lightManager.getLightAt(pos) : super.getLightEmission(state, level, pos);
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Resets the stored light to air's before the parent removal runs.
        CopycatSailBlockCommon.updateAuxiliaryLight(level, pos, Blocks.AIR.defaultBlockState());
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // Does the same reset on the player-break path, which runs before the block is actually
        // removed.
        CopycatSailBlockCommon.updateAuxiliaryLight(level, pos, Blocks.AIR.defaultBlockState());
        return super.playerWillDestroy(level, pos, state, player);
    }

    @Override
    protected VoxelShape getOcclusionShape(BlockState state, BlockGetter level, BlockPos pos) {
        // An empty occlusion shape keeps neighbouring faces from being culled against this block.
        return Shapes.empty();
    }

    @Override
    public ItemRequirement getRequiredItems(BlockState state, BlockEntity blockEntity) {
        // The sail item is always consumed. The material block is added as a second consumed stack
        // only when the block entity is a CopycatSailBlockEntity with a non-null, non-air
        // material; for example, a sail holding stone costs one sail and one stone.
        ItemStack copycatSymmetricSail = new ItemStack(HotsAerostuff.COPYCAT_SYMMETRIC_SAIL.get());
        if (blockEntity instanceof CopycatSailBlockEntity sail) {
            BlockState material = sail.getMaterial();
            if (material != null && !material.isAir()) {
                ItemStack copiedBlock = new ItemStack(material.getBlock());
                return new ItemRequirement(java.util.List.of(
                        new ItemRequirement.StackRequirement(copycatSymmetricSail, ItemRequirement.ItemUseType.CONSUME),
                        new ItemRequirement.StackRequirement(copiedBlock, ItemRequirement.ItemUseType.CONSUME)));
            }
            return new ItemRequirement(java.util.List.of(
                    new ItemRequirement.StackRequirement(copycatSymmetricSail, ItemRequirement.ItemUseType.CONSUME)));
        }
        // A missing block entity, or one of another type, is charged as a bare sail.
        return new ItemRequirement(java.util.List.of(
                new ItemRequirement.StackRequirement(copycatSymmetricSail, ItemRequirement.ItemUseType.CONSUME)));
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // Runs only after the parent's setPlacedBy has finished.
        CopycatSailInteraction.tryAutoApplyMaterialFromOffhand(level, pos, placer, this);
    }
}
