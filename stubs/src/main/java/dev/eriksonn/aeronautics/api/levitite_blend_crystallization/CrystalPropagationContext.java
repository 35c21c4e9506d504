// Stand-in for Aeronautics' CrystalPropagationContext: the rules one kind of levitite blend crystallization follows.
package dev.eriksonn.aeronautics.api.levitite_blend_crystallization;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public interface CrystalPropagationContext {
    void onCrystallizationInitialize(Level level, BlockPos pos, boolean natural);

    void onCrystallize(Level level, BlockPos pos);

    default void onDefaultCrystallize(Level level, BlockPos pos) {
        level.setBlockAndUpdate(pos, getCrystalBlockState(level, pos));
    }

    void onCrystallizationFail(Level level, BlockPos pos, int age, boolean natural);

    BlockState getCrystalBlockState(Level level, BlockPos pos);

    boolean canSpreadTo(FluidState fluidState);

    CrystalPropagationContext getContextForSpread(Level level, BlockPos pos);

    TagKey<Block> getCatalyzerTag();
}
