/*
 * Wraps the sail's baked model so that, when the sail holds a material, the material's own model
 * is drawn, squeezed into the sail's thin shape. gatherModelData runs first and stores the
 * material in ModelData, together with the material model's data gathered through a filtered level
 * view. getQuads and getRenderTypes read both back from that data. getQuads takes a 2px slab from
 * each end of the material model along the block's axis and moves the two slabs together to form a
 * 4px panel centred in the block. Without a non-air material, the wrapped model is used unchanged,
 * and getQuads also falls back to it for a state with no axis property.
 */
package com.jalrimex.hotstuff.copycatsail;

import com.simibubi.create.content.decoration.copycat.FilteredBlockAndTintGetter;
import com.simibubi.create.foundation.model.BakedModelHelper;
import com.simibubi.create.foundation.model.BakedModelWrapperWithData;
import com.simibubi.create.foundation.model.BakedQuadHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.createmod.catnip.data.Iterate;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.ChunkRenderTypeSet;
import net.neoforged.neoforge.client.model.data.ModelData;

public class CopycatSymmetricSailModel extends BakedModelWrapperWithData {

    public CopycatSymmetricSailModel(BakedModel originalModel) {
        super(originalModel);
    }

    @Override
    protected ModelData.Builder gatherModelData(ModelData.Builder builder, BlockAndTintGetter level, BlockPos pos,
                                                BlockState state, ModelData blockEntityData) {
        if (level.getBlockEntity(pos) instanceof CopycatSailBlockEntity be) {
            BlockState material = be.getMaterial();
            // The material is stored even when null or air; the readers below check for both.
            builder.with(CopycatSailModelData.MATERIAL, material);
            // Gather the material model's data through a filtered level, so connected
            // textures only see the positions accepted by shouldExposeForCT.
            if (material != null && !material.isAir()) {
                BakedModel materialModel = Minecraft.getInstance().getBlockRenderer()
                        .getBlockModel(material);
                FilteredBlockAndTintGetter filteredLevel = new FilteredBlockAndTintGetter(level,
                        queryPos -> shouldExposeForCT(level, pos, queryPos, material));
                // Data is gathered at the sail's own position, but as if the material block stood
                // there.
                ModelData wrappedData = materialModel.getModelData(filteredLevel, pos, material, ModelData.EMPTY);
                builder.with(CopycatSailModelData.WRAPPED_MATERIAL_DATA, wrappedData);
            }
        }
        return builder;
    }

    @Override
    public List<BakedQuad> getQuads(BlockState state, Direction side, RandomSource rand, ModelData data,
                                    RenderType renderType) {
        BlockState material = data.get(CopycatSailModelData.MATERIAL);
        if (material == null || material.isAir()) {
            return super.getQuads(state, side, rand, data, renderType);
        }

        // Crop the material model into two 2px shells along the state's axis
        if (state == null || !state.hasProperty(BlockStateProperties.AXIS)) {
            return super.getQuads(state, side, rand, data, renderType);
        }

        BakedModel materialModel = Minecraft.getInstance().getBlockRenderer().getBlockModel(material);
        ModelData wrappedData = data.get(CopycatSailModelData.WRAPPED_MATERIAL_DATA);
        // Missing wrapped data is replaced by EMPTY rather than passed on as null.
        if (wrappedData == null) wrappedData = ModelData.EMPTY;
        List<BakedQuad> templateQuads = materialModel.getQuads(material, side, rand, wrappedData, renderType);

        // An empty template yields no quads for this side and render type, not the bare sail's
        // quads.
        if (templateQuads.isEmpty()) return Collections.emptyList();

        SailShell shell = SailShell.forAxis(state.getValue(BlockStateProperties.AXIS));

        List<BakedQuad> result = new ArrayList<>();
        // The front shell is built first, then the back.
        for (boolean front : Iterate.trueAndFalse) {
            AABB source = front ? shell.frontSource() : shell.backSource();
            AABB target = front ? shell.frontTarget() : shell.backTarget();

            // The move is the offset between the two boxes' minimum corners. For the Z axis, the
            // back slab moves from 0..2px to 6..8px, a shift of 6/16 along Z, and the front slab
            // moves from 14..16px to 8..10px, a shift of -6/16.
            Vec3 move = new Vec3(
                    target.minX - source.minX,
                    target.minY - source.minY,
                    target.minZ - source.minZ);

            for (BakedQuad quad : templateQuads) {
                Direction quadDir = quad.getDirection();
                // Skip the inner faces where the front and back shells meet
                if ((front && quadDir == shell.positive().getOpposite()) ||
                        (!front && quadDir == shell.positive())) {
                    continue;
                }
                // Each kept quad is cropped to the source slab and its vertices are shifted by
                // move, then a copy of the quad is made with the new vertices.
                int[] cropped = BakedModelHelper.cropAndMove(quad.getVertices(), quad.getSprite(), source, move);
                result.add(BakedQuadHelper.cloneWithCustomGeometry(quad, cropped));
            }
        }

        return result;
    }

    @Override
    public ChunkRenderTypeSet getRenderTypes(BlockState state, RandomSource rand, ModelData data) {
        BlockState material = data.get(CopycatSailModelData.MATERIAL);
        if (material != null && !material.isAir()) {
            BakedModel materialModel = Minecraft.getInstance().getBlockRenderer().getBlockModel(material);
            ModelData wrappedData = data.get(CopycatSailModelData.WRAPPED_MATERIAL_DATA);
            if (wrappedData == null) wrappedData = ModelData.EMPTY;
            // Render types come from the material model, so the material's layers are used; unlike
            // getQuads, there is no axis check here.
            return materialModel.getRenderTypes(material, rand, wrappedData);
        }
        return super.getRenderTypes(state, rand, data);
    }

    /**
     * Exposes the sail's own position, positions holding the material's block,
     * and copycat sails whose material is the same block.
     */
    private static boolean shouldExposeForCT(BlockAndTintGetter level, BlockPos selfPos, BlockPos queryPos,
                                              BlockState material) {
        if (queryPos.equals(selfPos)) return true;
        BlockState realState = level.getBlockState(queryPos);
        // Comparison is by block, not full state, so two states of one block with different
        // properties still count as the same material.
        if (realState.getBlock() == material.getBlock()) return true;
        // A copycat sail with no material, or an air material, stays hidden.
        if (level.getBlockEntity(queryPos) instanceof CopycatSailBlockEntity be) {
            BlockState otherMaterial = be.getMaterial();
            return otherMaterial != null && !otherMaterial.isAir()
                    && otherMaterial.getBlock() == material.getBlock();
        }
        return false;
    }

    /**
     * positive is the direction along the axis toward increasing coordinates; the four boxes are
     * the source and destination slabs of each shell.
     */
    private record SailShell(Direction positive, AABB backSource, AABB frontSource,
                             AABB backTarget, AABB frontTarget) {

        static SailShell forAxis(Direction.Axis axis) {
            // The switch covers every axis, so no default branch is needed.
            Direction positive = switch (axis) {
                case X -> Direction.EAST;
                case Y -> Direction.UP;
                case Z -> Direction.SOUTH;
            };
            return new SailShell(
                    positive,
                    slabForAxis(axis, 0, 2),
                    slabForAxis(axis, 14, 16),
                    slabForAxis(axis, 6, 8),
                    slabForAxis(axis, 8, 10));
        }

    }

    /**
     * Builds a full-block box limited only along the given axis and converts pixel bounds to block
     * units; for example, axis Y with 14 and 16 gives y from 0.875 to 1.0.
     */
    private static AABB slabForAxis(Direction.Axis axis, double startPx, double endPx) {
        double start = startPx / 16.0;
        double end = endPx / 16.0;
        return switch (axis) {
            case X -> new AABB(start, 0.0, 0.0, end, 1.0, 1.0);
            case Y -> new AABB(0.0, start, 0.0, 1.0, end, 1.0);
            case Z -> new AABB(0.0, 0.0, start, 1.0, 1.0, end);
        };
    }
}
