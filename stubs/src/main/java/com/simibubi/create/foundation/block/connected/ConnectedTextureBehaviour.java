// Stand-in for Create's ConnectedTextureBehaviour: a block's texture shift per face and which neighbours it joins.
package com.simibubi.create.foundation.block.connected;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public abstract class ConnectedTextureBehaviour {
    public static final Map<Block, ConnectedTextureBehaviour> REGISTERED = new HashMap<>();

    @Nullable
    public abstract CTSpriteShiftEntry getShift(BlockState state, Direction direction, @Nullable TextureAtlasSprite sprite);

    /**
     * Only the two blocks are compared; Create also refuses the connection when that face is
     * blocked.
     */
    public boolean connectsTo(BlockState state, BlockState other, BlockAndTintGetter reader, BlockPos pos, BlockPos otherPos,
                              Direction face) {
        return state.getBlock() == other.getBlock();
    }

    public abstract static class Base extends ConnectedTextureBehaviour {
    }
}
