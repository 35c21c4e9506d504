// Stand-in for Minecraft's BlockRenderDispatcher: the baked model of a block state.
package net.minecraft.client.renderer.block;

import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Reads models straight from the model manager, where Minecraft's goes through a block model
 * shaper that caches a model for each state.
 */
public class BlockRenderDispatcher {
    private final ModelManager modelManager;

    public BlockRenderDispatcher(ModelManager modelManager) {
        this.modelManager = modelManager;
    }

    public BakedModel getBlockModel(BlockState state) {
        return modelManager.getModel(ModelManager.stateToModelLocation(state));
    }
}
