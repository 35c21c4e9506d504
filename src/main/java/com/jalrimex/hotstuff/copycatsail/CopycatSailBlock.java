/*
 * A Create sail block that keeps a copied block state in its block entity and takes on that
 * block's look, sounds, hardness, blast resistance, drops, particles and light. Most overrides
 * hand off to the static helpers in CopycatSailBlockCommon. Those helpers read the material from
 * the CopycatSailBlockEntity at the position and fall back to plain sail behaviour when the
 * material is null or air. A right-click is tried in a fixed order: wrench removal, the placement
 * helper, rotating the stored material, applying a new material, and finally the inherited sail
 * interaction. Placing the block may also apply a material straight from the placer's offhand.
 */
package com.jalrimex.hotstuff.copycatsail;

import com.jalrimex.hotstuff.HotsAerostuff;
import com.simibubi.create.api.schematic.requirement.SpecialBlockItemRequirement;
import com.simibubi.create.content.contraptions.bearing.SailBlock;
import com.simibubi.create.content.schematics.requirement.ItemRequirement;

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

public class CopycatSailBlock extends SailBlock implements EntityBlock, SpecialBlockItemRequirement {

    public CopycatSailBlock(BlockBehaviour.Properties properties) {
        super(properties, false, DyeColor.WHITE);
    }

    /**
     * Always white, whatever material is stored, matching the colour given to the sail
     * constructor.
     */
    public DyeColor getColor() {
        return DyeColor.WHITE;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // The block entity created here holds the copied material that every lookup in the helpers
        // reads.
        return new CopycatSailBlockEntity(HotsAerostuff.COPYCAT_SAIL_BE.get(), pos, state);
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                              Player player, InteractionHand hand, BlockHitResult hit) {
        // Null means the item is not a wrench, so the next step is tried. On an empty sail a
        // wrench gets PASS_TO_DEFAULT_BLOCK_INTERACTION, which also ends this chain before
        // placement or material steps.
        ItemInteractionResult wrenchResult = CopycatSailBlockCommon.tryRemoveMaterialWithWrench(stack, level, pos, player);
        if (wrenchResult != null) {
            return wrenchResult;
        }

        IPlacementHelper helper = PlacementHelpers.get(HotsAerostuff.COPYCAT_SAIL_PLACEMENT_HELPER);
        // Sneaking skips the helper so a matching item can still reach material application or the
        // default interaction; players who may not build skip it too.
        if (player != null && player.mayBuild() && !player.isShiftKeyDown() && helper.matchesItem(stack)) {
            PlacementOffset offset = helper.getOffset(player, level, state, pos, hit);
            if (offset.isSuccessful()) {
                return offset.placeInWorld(level, (BlockItem) stack.getItem(), player, hand, hit);
            }
            // A matching item with no valid offset still consumes the click, so it never falls
            // through to material application.
            return ItemInteractionResult.SUCCESS;
        }

        // Null only when the held item is not a block item, there is no copycat block entity, or
        // the sail is empty. Holding a different block over a filled sail returns PASS here, so
        // tryApplyMaterial is never reached and a stored material cannot be overwritten by
        // clicking.
        ItemInteractionResult rotateResult = CopycatSailBlockCommon.tryRotateOrPass(stack, level, pos);
        if (rotateResult != null) {
            return rotateResult;
        }

        // The clicked face and this block are passed along; null means the item was not applied
        // and the sail's own interaction runs.
        ItemInteractionResult result = CopycatSailInteraction.tryApplyMaterial(stack, level, pos, hit.getDirection(), player, this);
        if (result != null) {
            return result;
        }

        return super.useItemOn(stack, state, level, pos, player, hand, hit);
    }

    @Override
    protected float getDestroyProgress(BlockState state, Player player, BlockGetter level, BlockPos pos) {
        return CopycatSailBlockCommon.getDestroyProgress(state, player, level, pos);
    }

    @Override
    public SoundType getSoundType(BlockState state, LevelReader level, BlockPos pos, Entity entity) {
        BlockState material = CopycatSailBlockCommon.getStoredMaterial(level, pos);
        if (material != null && !material.isAir()) {
            return material.getSoundType();
        }
        return super.getSoundType(state, level, pos, entity);
    }

    @Override
    public boolean addLandingEffects(BlockState state, ServerLevel level, BlockPos pos, BlockState fallingState,
                                     LivingEntity entity, int numberOfParticles) {
        // Short-circuit: the sail's own landing particles run only when the helper found no
        // material and returned false.
        return CopycatSailBlockCommon.addLandingEffects(state, level, pos, fallingState, entity, numberOfParticles)
                || super.addLandingEffects(state, level, pos, fallingState, entity, numberOfParticles);
    }

    @Override
    public boolean addRunningEffects(BlockState state, Level level, BlockPos pos, Entity entity) {
        return CopycatSailBlockCommon.addRunningEffects(state, level, pos, entity)
                || super.addRunningEffects(state, level, pos, entity);
    }

    @Override
    protected List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        // The sail's own drops come first; the helper appends one item of the copied block when a
        // material is stored.
        return CopycatSailBlockCommon.getDrops(state, params, super.getDrops(state, params));
    }

    @Override
    public BlockState getAppearance(BlockState state, BlockAndTintGetter level, BlockPos pos, Direction side,
                                    BlockState queryState, BlockPos queryPos) {
        // Side and query arguments are ignored, so every face reports the same stored material, or
        // the sail itself when empty.
        return CopycatSailBlockCommon.getAppearance(state, level, pos);
    }

    @Override
    public ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state) {
        BlockState material = CopycatSailBlockCommon.getStoredMaterial(level, pos);
        if (material != null && !material.isAir()) {
            // Pick-block gives the copied block's item rather than the sail while a material is
            // stored.
            return new ItemStack(material.getBlock());
        }
        return super.getCloneItemStack(level, pos, state);
    }

    @Override
    public float getExplosionResistance(BlockState state, BlockGetter level, BlockPos pos, Explosion explosion) {
        return CopycatSailBlockCommon.getExplosionResistance(state, level, pos, explosion);
    }

    @Override
    public boolean hasDynamicLightEmission(BlockState state) {
        // Marked dynamic so the position-aware getLightEmission below is consulted instead of a
        // fixed per-state value.
        return true;
    }

    @Override
    public int getLightEmission(BlockState state, BlockGetter level, BlockPos pos) {
        AuxiliaryLightManager lightManager = level.getAuxLightManager(pos);
        // The level comes from the auxiliary light entry that
        // CopycatSailBlockCommon.updateAuxiliaryLight writes. Where no manager exists, the sail's
        // normal emission is used.
        return lightManager != null ? lightManager.getLightAt(pos) : super.getLightEmission(state, level, pos);
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Passing air removes any light entry at this position before the block goes away.
        CopycatSailBlockCommon.updateAuxiliaryLight(level, pos, Blocks.AIR.defaultBlockState());
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        CopycatSailBlockCommon.updateAuxiliaryLight(level, pos, Blocks.AIR.defaultBlockState());
        return super.playerWillDestroy(level, pos, state, player);
    }

    @Override
    protected VoxelShape getOcclusionShape(BlockState state, BlockGetter level, BlockPos pos) {
        // An empty occlusion shape means neighbouring blocks never cull their faces against this
        // sail.
        return Shapes.empty();
    }

    @Override
    public ItemRequirement getRequiredItems(BlockState state, BlockEntity blockEntity) {
        // The schematic cost is one sail, plus one item of the copied block when the entity holds
        // a non-air material. Otherwise it is the sail alone.
        ItemStack copycatSail = new ItemStack(HotsAerostuff.COPYCAT_SAIL.get());
        if (blockEntity instanceof CopycatSailBlockEntity sail) {
            BlockState material = sail.getMaterial();
            if (material != null && !material.isAir()) {
                ItemStack copiedBlock = new ItemStack(material.getBlock());
                return new ItemRequirement(List.of(
                        new ItemRequirement.StackRequirement(copycatSail, ItemRequirement.ItemUseType.CONSUME),
                        new ItemRequirement.StackRequirement(copiedBlock, ItemRequirement.ItemUseType.CONSUME)));
            }
            return new ItemRequirement(List.of(
                    new ItemRequirement.StackRequirement(copycatSail, ItemRequirement.ItemUseType.CONSUME)));
        }
        return new ItemRequirement(List.of(
                new ItemRequirement.StackRequirement(copycatSail, ItemRequirement.ItemUseType.CONSUME)));
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // Runs after the inherited placement logic, so the block entity already exists when the
        // offhand material is applied.
        CopycatSailInteraction.tryAutoApplyMaterialFromOffhand(level, pos, placer, this);
    }
}
