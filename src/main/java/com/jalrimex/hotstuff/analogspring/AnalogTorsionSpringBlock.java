/*
 * Torsion spring block that keeps all of the parent's behaviour and changes only which block
 * entity class and type it reports. That way the spring creates the analog block entity instead of
 * the default one.
 */
package com.jalrimex.hotstuff.analogspring;

import com.jalrimex.hotstuff.HotsAerostuff;

import dev.simulated_team.simulated.content.blocks.torsion_spring.TorsionSpringBlock;
import dev.simulated_team.simulated.content.blocks.torsion_spring.TorsionSpringBlockEntity;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Analog variant of TorsionSpringBlock that uses AnalogTorsionSpringBlockEntity.
 */
public class AnalogTorsionSpringBlock extends TorsionSpringBlock {
    public AnalogTorsionSpringBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public Class<TorsionSpringBlockEntity> getBlockEntityClass() {
        // Class<AnalogTorsionSpringBlockEntity> is not assignable to
        // Class<TorsionSpringBlockEntity>, so the cast goes through Class<?>. This is unchecked
        // but holds because it is a subclass.
        return (Class<TorsionSpringBlockEntity>) (Class<?>) AnalogTorsionSpringBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends TorsionSpringBlockEntity> getBlockEntityType() {
        // This must be the same type the analog block entity's one-argument constructor passes to
        // super.
        return HotsAerostuff.ANALOG_TORSION_SPRING_BLOCK_ENTITY.get();
    }
}
