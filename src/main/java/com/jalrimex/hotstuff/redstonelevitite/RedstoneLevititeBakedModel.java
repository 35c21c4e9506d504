/*
 * Wraps a baked block model so that the levitite render layers appear only while the block's
 * POWERED property is true. getRenderTypes picks the chunk layers the block is drawn in, and
 * getQuads returns no quads for the levitite layers while the block is unpowered, as a second
 * guard. All other quads come from the wrapped model.
 */
package com.jalrimex.hotstuff.redstonelevitite;

import dev.eriksonn.aeronautics.index.client.AeroRenderTypes;

import java.util.Collections;
import java.util.List;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.ChunkRenderTypeSet;
import net.neoforged.neoforge.client.model.BakedModelWrapper;
import net.neoforged.neoforge.client.model.data.ModelData;

public class RedstoneLevititeBakedModel extends BakedModelWrapper<BakedModel> {
    public RedstoneLevititeBakedModel(BakedModel originalModel) {
        super(originalModel);
    }

    @Override
    public ChunkRenderTypeSet getRenderTypes(BlockState state, RandomSource rand, ModelData data) {
        // A null state is treated as unpowered, so the block is drawn in the solid layer only.
        if (state != null && state.getValue(RedstoneLevititeBlock.POWERED))
            return ChunkRenderTypeSet.of(RenderType.solid(), AeroRenderTypes.levitite(), AeroRenderTypes.levititeGhosts());
        else
            return ChunkRenderTypeSet.of(RenderType.solid());
    }

    @Override
    public List<BakedQuad> getQuads(BlockState state, Direction side, RandomSource random, ModelData data, RenderType renderType) {
        boolean powered = state != null && state.getValue(RedstoneLevititeBlock.POWERED);

        // If a caller still asks for either levitite layer while the block is unpowered, returning
        // no quads keeps that layer empty. A null render type skips this filter and is passed on
        // to the wrapped model.
        if (!powered && renderType != null
                && (renderType == AeroRenderTypes.levitite() || renderType == AeroRenderTypes.levititeGhosts())) {
            return Collections.emptyList();
        }

        return super.getQuads(state, side, random, data, renderType);
    }
}
