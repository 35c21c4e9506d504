// Stand-in for Aeronautics' levitite blend block: a source that flows one block sideways and crystallizes through the registered CrystalPropagationContexts.
package dev.eriksonn.aeronautics.content.levitite_blend;

import dev.eriksonn.aeronautics.api.levitite_blend_crystallization.CrystalPropagationContext;
import dev.eriksonn.aeronautics.index.AeroLevititeBlendPropagationContexts;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;

public class LevititeBlendBlock extends Block {
    public static final BooleanProperty FLOWING = BooleanProperty.create("flowing");
    private static final int FLOW_DELAY = 5, CRYSTALLIZE_DELAY = 20;
    private static final Fluid BLEND = new Fluid();
    private static final FluidState FLOWING_BLEND = new FluidState(BLEND, false);
    private final Map<Level, Map<BlockPos, Crystallization>> crystallizing = new WeakHashMap<>();

    public LevititeBlendBlock(Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(FLOWING, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FLOWING);
    }

    @Override
    protected FluidState getFluidState(BlockState state) {
        return state.getValue(FLOWING) ? FLOWING_BLEND : BLEND.defaultFluidState();
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        level.scheduleTick(pos, this, FLOW_DELAY);
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block block, BlockPos fromPos, boolean movedByPiston) {
        level.scheduleTick(pos, this, FLOW_DELAY);
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        if (!newState.is(this))
            active(level).remove(pos);
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (state.getValue(FLOWING))
            return;
        for (Direction direction : Direction.values()) {
            BlockPos next = pos.relative(direction);
            if (direction.getAxis().isHorizontal() && level.getBlockState(next).isAir())
                level.setBlockAndUpdate(next, defaultBlockState().setValue(FLOWING, true));
        }
        Crystallization current = active(level).get(pos);
        if (current == null) {
            for (Supplier<? extends CrystalPropagationContext> factory : AeroLevititeBlendPropagationContexts.REGISTERED.values()) {
                CrystalPropagationContext context = factory.get();
                if (touches(level, pos, context.getCatalyzerTag())) {
                    start(level, pos, context, true);
                    return;
                }
            }
            return;
        }
        int age = (int) (level.getGameTime() - current.startTime);
        if (age < CRYSTALLIZE_DELAY) {
            level.scheduleTick(pos, this, CRYSTALLIZE_DELAY - age);
            return;
        }
        active(level).remove(pos);
        CrystalPropagationContext context = current.context;
        if (current.natural && !touches(level, pos, context.getCatalyzerTag())) {
            context.onCrystallizationFail(level, pos, age, true);
            return;
        }
        context.onCrystallize(level, pos);
        for (Direction direction : Direction.values()) {
            BlockPos next = pos.relative(direction);
            BlockState nextState = level.getBlockState(next);
            if (nextState.is(this) && !active(level).containsKey(next) && context.canSpreadTo(nextState.getFluidState()))
                start(level, next, context.getContextForSpread(level, next), false);
        }
    }

    private void start(Level level, BlockPos pos, CrystalPropagationContext context, boolean natural) {
        active(level).put(pos, new Crystallization(context, natural, level.getGameTime()));
        context.onCrystallizationInitialize(level, pos, natural);
        level.scheduleTick(pos, this, CRYSTALLIZE_DELAY);
    }

    private static boolean touches(Level level, BlockPos pos, TagKey<Block> catalyzer) {
        for (Direction direction : Direction.values())
            if (level.getBlockState(pos.relative(direction)).is(catalyzer))
                return true;
        return false;
    }

    private Map<BlockPos, Crystallization> active(Level level) {
        return crystallizing.computeIfAbsent(level, l -> new HashMap<>());
    }

    private static class Crystallization {
        final CrystalPropagationContext context;
        final boolean natural;
        final long startTime;

        Crystallization(CrystalPropagationContext context, boolean natural, long startTime) {
            this.context = context;
            this.natural = natural;
            this.startTime = startTime;
        }
    }
}
