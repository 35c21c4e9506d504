package com.jalrimex.hotstuff.linkcasing;

import com.jalrimex.hotstuff.HotsAerostuff;
import com.simibubi.create.AllBlocks;
import com.simibubi.create.AllSpriteShifts;
import com.simibubi.create.foundation.block.connected.SimpleCTBehaviour;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Connected Textures behaviour for Copycat Brass Links.
 * Connects to both Create's brass casing and other copycat links for consistent appearance.
 */
public class BrassLinkCTBehaviour extends SimpleCTBehaviour {
    
    /**
     * Uses Create's brass casing sprite shift, so the link's connected texture matches that
     * casing's border layout.
     */
    public BrassLinkCTBehaviour() {
        super(AllSpriteShifts.BRASS_CASING);
    }

    /**
     * Only the neighbour's block is checked. State, positions and face are ignored, so the link
     * joins brass casing or another link on every side.
     */
    @Override
    public boolean connectsTo(BlockState state, BlockState other, BlockAndTintGetter reader, BlockPos pos, BlockPos otherPos, Direction face) {
        // Connect to brass casing and other copycat links
        return other.is(AllBlocks.BRASS_CASING.get()) 
            || other.is(HotsAerostuff.COPYCAT_LINK_CASING.get());
    }
}
