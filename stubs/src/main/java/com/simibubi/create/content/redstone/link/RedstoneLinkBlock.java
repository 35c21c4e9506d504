// Stand-in for Create's RedstoneLinkBlock: a link placed against a face; sneak-use toggles RECEIVER; a transmitter reads redstone, a receiver emits what it hears.
package com.simibubi.create.content.redstone.link;

import com.simibubi.create.AllBlockEntityTypes;
import com.simibubi.create.foundation.block.IBE;
import com.simibubi.create.foundation.block.WrenchableDirectionalBlock;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class RedstoneLinkBlock extends WrenchableDirectionalBlock implements IBE<RedstoneLinkBlockEntity> {
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;
    public static final BooleanProperty RECEIVER = BooleanProperty.create("receiver");
    private static final Map<Direction, VoxelShape> SHAPES = new EnumMap<>(Direction.class);

    static {
        for (Direction facing : Direction.values()) {
            Vec3 a = toFacing(facing, 3, 0, 2);
            Vec3 b = toFacing(facing, 13, 3, 14);
            SHAPES.put(facing, Block.box(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.min(a.z, b.z),
                Math.max(a.x, b.x), Math.max(a.y, b.y), Math.max(a.z, b.z)));
        }
    }

    public RedstoneLinkBlock(Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(POWERED, false).setValue(RECEIVER, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder.add(POWERED, RECEIVER));
    }

    static Vec3 toFacing(Direction facing, double x, double height, double along) {
        return switch (facing) {
            case UP -> new Vec3(x, height, along);
            case DOWN -> new Vec3(x, 16 - height, along);
            case NORTH -> new Vec3(x, 16 - along, 16 - height);
            case SOUTH -> new Vec3(x, 16 - along, height);
            case WEST -> new Vec3(16 - height, 16 - along, x);
            case EAST -> new Vec3(height, 16 - along, x);
        };
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPES.get(state.getValue(FACING));
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (player == null || !player.isShiftKeyDown()) {
            return InteractionResult.PASS;
        }
        if (!level.isClientSide) {
            // When the mode is toggled, Create sets POWERED from the redstone now reaching the
            // block, while this stub clears it on every toggle.
            level.setBlock(pos, state.cycle(RECEIVER).setValue(POWERED, false), Block.UPDATE_ALL);
            RedstoneLinkBlockEntity be = getBlockEntity(level, pos);
            if (be != null) {
                be.modeChanged();
            }
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block block, BlockPos fromPos, boolean isMoving) {
        RedstoneLinkBlockEntity be = getBlockEntity(level, pos);
        if (!level.isClientSide && be != null) {
            be.updateTransmission();
        }
    }

    @Override
    protected boolean isSignalSource(BlockState state) {
        return state.getValue(RECEIVER);
    }

    @Override
    protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction side) {
        RedstoneLinkBlockEntity be = state.getValue(RECEIVER) ? getBlockEntity(level, pos) : null;
        return be == null ? 0 : be.getReceivedSignal();
    }

    @Override
    protected int getDirectSignal(BlockState state, BlockGetter level, BlockPos pos, Direction side) {
        return side == state.getValue(FACING) ? getSignal(state, level, pos, side) : 0;
    }

    @Override
    public Class<RedstoneLinkBlockEntity> getBlockEntityClass() {
        return RedstoneLinkBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends RedstoneLinkBlockEntity> getBlockEntityType() {
        return AllBlockEntityTypes.REDSTONE_LINK.get();
    }
}
