package com.jalrimex.hotstuff.analogspring;

import com.jalrimex.hotstuff.HotsAerostuff;

import dev.simulated_team.simulated.content.blocks.torsion_spring.TorsionSpringBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Analog variant of TorsionSpringBlockEntity whose angle limit scales with
 * redstone signal strength (0-15).
 */
public class AnalogTorsionSpringBlockEntity extends TorsionSpringBlockEntity {

    /**
     * Resolves the registered type when called, so this constructor only works after block entity
     * registration has completed.
     */
    public AnalogTorsionSpringBlockEntity(BlockPos pos, BlockState state) {
        super(HotsAerostuff.ANALOG_TORSION_SPRING_BLOCK_ENTITY.get(), pos, state);
    }

    public AnalogTorsionSpringBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /** Returns the current redstone signal strength from neighboring blocks (0-15). */
    public int getRedstoneStrength() {
        // Without a level, the signal counts as 0, which makes the scaled limit 0.
        if (level == null) return 0;
        return level.getBestNeighborSignal(worldPosition);
    }

    /**
     * The spring's own limit, scaled by the redstone signal.
     */
    @Override
    protected int getAngleLimit() {
        return getAnalogAngleLimit(super.getAngleLimit());
    }

    /**
     * Scales the given angle limit by redstone signal strength.
     * Formula: Math.round(originalLimit * (signal / 15.0))
     * At signal=0, returns 0. At signal=15, returns the full original limit.
     */
    public int getAnalogAngleLimit(int originalLimit) {
        int signal = Mth.clamp(getRedstoneStrength(), 0, 15);
        // Example: an original limit of 90 at signal 7 gives 90 × 7 / 15 = 42.0, which becomes 42.
        // For -90 the result is -42. Math.round returns a long, hence the cast.
        return (int) Math.round(originalLimit * (signal / 15.0));
    }
}
