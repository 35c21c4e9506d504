// Stand-in for Create's RoseQuartzLampBlock: a lamp block carrying Create's POWERING property.
package com.simibubi.create.content.redstone;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * Create's lamp also carries a POWERED property, which this stub leaves out.
 */
public class RoseQuartzLampBlock extends Block {
    public static final BooleanProperty POWERING = BooleanProperty.create("powering");

    public RoseQuartzLampBlock(Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(POWERING, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(POWERING);
    }
}
