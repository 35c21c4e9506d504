/*
 * A Redstone Link variant shaped as a 3-pixel panel against the face it is mounted on, which can
 * wear another block as its look. Material-dependent behaviour (appearance, sound, drops, break
 * speed, explosion resistance, light, particles) is handed to CopycatLinkCasingBlockCommon, which
 * reads the material stored at the position, while applying material goes through
 * CopycatLinkCasingInteraction. useItemOn tries its handlers in a fixed order and stops at the
 * first non-null result, falling back to the link's own handling. Auxiliary light is reset to air
 * whenever the block is broken, exploded or replaced by a different block, and schematics require
 * a link, a copycat panel and any copied block.
 */
package com.jalrimex.hotstuff.linkcasing;

import com.jalrimex.hotstuff.HotsAerostuff;
import com.simibubi.create.AllBlocks;
import com.simibubi.create.AllItems;
import com.simibubi.create.api.schematic.requirement.SpecialBlockItemRequirement;
import com.simibubi.create.content.redstone.link.RedstoneLinkBlock;
import com.simibubi.create.content.redstone.link.RedstoneLinkBlockEntity;
import com.simibubi.create.content.schematics.requirement.ItemRequirement;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The block class for Copycat Links.
 * Extends Create's RedstoneLinkBlock to preserve wireless redstone functionality,
 * while adding copycat material appearance.
 */
public class CopycatLinkCasingBlock extends RedstoneLinkBlock implements SpecialBlockItemRequirement {
    public CopycatLinkCasingBlock(Properties properties) {
        super(properties);
    }

    // Panel hitboxes for each face
    private static final VoxelShape NORTH_SHAPE = box(0, 0, 0, 16, 16, 3);
    /**
     * Box units are sixteenths of a block, so each panel is 3 of 16 pixels thick and spans the
     * full other two axes.
     */
    private static final VoxelShape SOUTH_SHAPE = box(0, 0, 13, 16, 16, 16);
    private static final VoxelShape WEST_SHAPE = box(0, 0, 0, 3, 16, 16);
    private static final VoxelShape EAST_SHAPE = box(13, 0, 0, 16, 16, 16);
    private static final VoxelShape DOWN_SHAPE = box(0, 0, 0, 16, 3, 16);
    private static final VoxelShape UP_SHAPE = box(0, 13, 0, 16, 16, 16);

    /**
     * Picks the panel from the opposite of FACING, so it sits against the block the link is
     * attached to; for example FACING=UP gives DOWN and the floor slab from y 0 to 3. A state
     * without FACING falls back to the north panel rather than failing.
     */
    private static VoxelShape getPanelShape(BlockState state) {
        if (!state.hasProperty(BlockStateProperties.FACING)) {
            return NORTH_SHAPE;
        }
        Direction facing = state.getValue(BlockStateProperties.FACING).getOpposite();
        return switch (facing) {
            case NORTH -> NORTH_SHAPE;
            case SOUTH -> SOUTH_SHAPE;
            case WEST -> WEST_SHAPE;
            case EAST -> EAST_SHAPE;
            case DOWN -> DOWN_SHAPE;
            case UP -> UP_SHAPE;
        };
    }

    /**
     * Outline, collision and occlusion all use the same panel, so what the player targets, walks
     * into and what hides neighbouring faces stay in step.
     */
    @Override
    public VoxelShape getShape(BlockState state, BlockGetter reader, BlockPos pos, CollisionContext context) {
        return getPanelShape(state);
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter reader, BlockPos pos, CollisionContext context) {
        return getPanelShape(state);
    }

    @Override
    protected VoxelShape getOcclusionShape(BlockState state, BlockGetter reader, BlockPos pos) {
        return getPanelShape(state);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new CopycatLinkCasingBlockEntity(pos, state);
    }

    @Override
    public Class<RedstoneLinkBlockEntity> getBlockEntityClass() {
        // The raw cast lets this block entity class satisfy the inherited return type declared as
        // Class<RedstoneLinkBlockEntity>.
        return (Class) CopycatLinkCasingBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends RedstoneLinkBlockEntity> getBlockEntityType() {
        return HotsAerostuff.COPYCAT_LINK_CASING_BE.get();
    }

    /**
     * Each helper returns null when it does not handle the click, which is what lets control fall
     * to the next step.
     */
    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hitResult) {
        
        // Wrench handling
        if (AllItems.WRENCH.isIn(stack)) {
            // Spawn particles on client first (before material is removed)
            if (level.isClientSide) {
                // Reading on the client ahead of tryRemoveMaterialWithWrench lets the particles
                // use the material's look; an absent or air material spawns none.
                BlockState material = CopycatLinkCasingBlockCommon.getStoredMaterial(level, pos);
                if (material != null && !material.isAir()) {
                    CopycatLinkCasingEffects.spawnPanelDestroyParticles(level, pos, material);
                }
            }

            // Try to remove material first
            var removeMaterialResult = CopycatLinkCasingBlockCommon.tryRemoveMaterialWithWrench(stack, level, pos, player);
            // A null here means the wrench had no material to take off, so conversion back to a
            // plain link is tried next.
            if (removeMaterialResult != null) {
                return removeMaterialResult;
            }

            // Convert back to Redstone Link
            var convertResult = CopycatLinkCasingBlockCommon.tryConvertBackToRedstoneLink(stack, state, level, pos, player);
            if (convertResult != null) {
                return convertResult;
            }
        }

        // Rotation or pass through
        var rotateResult = CopycatLinkCasingBlockCommon.tryRotateOrPass(stack, level, pos);
        // Reached by any item, including a wrench that neither removed material nor converted the
        // block.
        if (rotateResult != null) {
            return rotateResult;
        }

        // Check for copycat material to apply
        var materialResult = CopycatLinkCasingInteraction.tryApplyMaterial(stack, level, pos, player);
        // Only reached when rotation also declined, so material is applied only after every wrench
        // and rotation path has passed.
        if (materialResult != null) {
            return materialResult;
        }

        // The link's own item handling runs only when all four helpers returned null.
        return super.useItemOn(stack, state, level, pos, player, hand, hitResult);
    }

    @Override
    protected float getDestroyProgress(BlockState state, Player player, BlockGetter getter, BlockPos pos) {
        return CopycatLinkCasingBlockCommon.getDestroyProgress(state, player, getter, pos);
    }

    @Override
    @NotNull
    public SoundType getSoundType(BlockState state, LevelReader level, BlockPos pos, Entity entity) {
        // Footstep and break sounds follow the applied material; with none or air, the link's
        // default sound is kept.
        BlockState materialBlockState = CopycatLinkCasingBlockCommon.getStoredMaterial(level, pos);
        if (materialBlockState != null && !materialBlockState.isAir()) {
            return materialBlockState.getSoundType();
        }
        return super.getSoundType(state, level, pos, entity);
    }

    @Override
    public BlockState getAppearance(BlockState state, BlockAndTintGetter level, BlockPos pos, Direction direction, BlockState queryState, BlockPos queryPos) {
        // The face and query arguments are not forwarded, so every face reports the same
        // appearance for a given position.
        return CopycatLinkCasingBlockCommon.getAppearance(state, level, pos);
    }

    @Override
    @NotNull
    protected List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        // The link's normal drops are computed first and handed over, so Common can add to or
        // replace them based on the stored material.
        return CopycatLinkCasingBlockCommon.getDrops(state, params, super.getDrops(state, params));
    }

    @Override
    @NotNull
    public ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state) {
        // Pick-block yields the copied block's item when a material is present, otherwise a
        // Redstone Link item, never this block's own item.
        BlockState materialBlockState = CopycatLinkCasingBlockCommon.getStoredMaterial(level, pos);
        if (materialBlockState != null && !materialBlockState.isAir()) {
            return new ItemStack(materialBlockState.getBlock());
        }
        return AllBlocks.REDSTONE_LINK.asStack();
    }

    @Override
    public float getExplosionResistance(BlockState state, BlockGetter level, BlockPos pos, Explosion explosion) {
        return CopycatLinkCasingBlockCommon.getExplosionResistance(state, level, pos, explosion);
    }

    // Light emission follows the applied material
    @Override
    public boolean hasDynamicLightEmission(BlockState state) {
        // Returning true for every state makes the game ask getLightEmission per position instead
        // of using one fixed value for the state.
        return true;
    }

    @Override
    public int getLightEmission(BlockState state, BlockGetter level, BlockPos pos) {
        return CopycatLinkCasingBlockCommon.getLightEmission(state, level, pos);
    }

    // Auxiliary Light management
    @Override
    public @NotNull BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // Air is passed as the new material so the auxiliary light is cleared before the block
        // goes.
        CopycatLinkCasingBlockCommon.updateAuxiliaryLight(level, pos, Blocks.AIR.defaultBlockState());
        return super.playerWillDestroy(level, pos, state, player);
    }

    @Override
    public void wasExploded(Level level, BlockPos pos, Explosion explosion) {
        CopycatLinkCasingBlockCommon.updateAuxiliaryLight(level, pos, Blocks.AIR.defaultBlockState());
        super.wasExploded(level, pos, explosion);
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // Only a change to a different block clears the light; a state change within this block
        // keeps it.
        if (state.getBlock() != newState.getBlock()) {
            CopycatLinkCasingBlockCommon.updateAuxiliaryLight(level, pos, Blocks.AIR.defaultBlockState());
        }
        super.onRemove(state, level, pos, newState, isMoving);
    }

    @Override
    public boolean addLandingEffects(BlockState state1, ServerLevel level, BlockPos pos, BlockState state2, LivingEntity entity, int numberOfParticles) {
        // Material-based landing particles are tried first; the link's own effect runs only when
        // Common reports it did nothing.
        return CopycatLinkCasingBlockCommon.addLandingEffects(state1, level, pos, state2, entity, numberOfParticles)
            || super.addLandingEffects(state1, level, pos, state2, entity, numberOfParticles);
    }

    @Override
    public boolean addRunningEffects(BlockState state, Level level, BlockPos pos, Entity entity) {
        // Same order as landing: material running particles first, the default only when Common
        // returns false.
        return CopycatLinkCasingBlockCommon.addRunningEffects(state, level, pos, entity)
            || super.addRunningEffects(state, level, pos, entity);
    }

    // Interaction
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        // With a material applied, shift-clicking passes instead of reaching the link's own handling
        BlockState material = CopycatLinkCasingBlockCommon.getStoredMaterial(level, pos);
        // The player null check keeps the shift test from failing when no player is given; without
        // material, shift-clicks reach the link as usual.
        if (material != null && !material.isAir() && player != null && player.isShiftKeyDown()) {
            return InteractionResult.PASS;
        }
        return super.useWithoutItem(state, level, pos, player, hitResult);
    }

    @Override
    public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        // Accepts every position whatever its neighbours are, so the panel stays put when the
        // block behind it changes.
        return true;
    }

    // Block Item Requirement for schematics
    @Override
    public ItemRequirement getRequiredItems(BlockState state, @Nullable BlockEntity blockEntity) {
        // A link and a copycat panel are always required; the copied block is added only when a
        // non-air material is stored.
        ItemStack redstoneLink = AllBlocks.REDSTONE_LINK.asStack();
        ItemStack copycatPanel = AllBlocks.COPYCAT_PANEL.asStack();

        // When the block entity is missing or of another type, the requirement falls back to the
        // same two items as an empty casing.
        if (blockEntity instanceof CopycatLinkCasingBlockEntity copycatLink) {
            BlockState material = copycatLink.getMaterial();
            if (material != null && !material.isAir()) {
                ItemStack copiedBlock = new ItemStack(material.getBlock());
                return new ItemRequirement(List.of(
                    new ItemRequirement.StackRequirement(redstoneLink, ItemRequirement.ItemUseType.CONSUME),
                    new ItemRequirement.StackRequirement(copycatPanel, ItemRequirement.ItemUseType.CONSUME),
                    new ItemRequirement.StackRequirement(copiedBlock, ItemRequirement.ItemUseType.CONSUME)
                ));
            }
            // Matches the empty-material case: a stored null or air material needs no third item.
            return new ItemRequirement(List.of(
                new ItemRequirement.StackRequirement(redstoneLink, ItemRequirement.ItemUseType.CONSUME),
                new ItemRequirement.StackRequirement(copycatPanel, ItemRequirement.ItemUseType.CONSUME)
            ));
        }

        return new ItemRequirement(List.of(
            new ItemRequirement.StackRequirement(redstoneLink, ItemRequirement.ItemUseType.CONSUME),
            new ItemRequirement.StackRequirement(copycatPanel, ItemRequirement.ItemUseType.CONSUME)
        ));
    }

    /**
     * Auto-apply material from the offhand when placed.
     * SetPlacedBy is called after the block is fully placed, so BE is ready.
     */
    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // The parent placement runs first, then the offhand material is applied; a null placer is
        // passed through to the helper unchanged.
        super.setPlacedBy(level, pos, state, placer, stack);
        CopycatLinkCasingInteraction.tryAutoApplyMaterialFromOffhand(level, pos, placer);
    }
}
