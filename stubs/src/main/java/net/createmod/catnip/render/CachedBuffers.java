// Stand-in for Catnip's CachedBuffers: buffers of partial models, optionally turned to a facing.
package net.createmod.catnip.render;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

public class CachedBuffers {
    public static SuperByteBuffer partial(PartialModel partial, BlockState referenceState) {
        return new SuperByteBuffer(partial.modelLocation().toString());
    }

    public static SuperByteBuffer partialFacing(PartialModel partial, BlockState referenceState, Direction facing) {
        return new SuperByteBuffer(partial.modelLocation() + " facing " + facing);
    }
}
