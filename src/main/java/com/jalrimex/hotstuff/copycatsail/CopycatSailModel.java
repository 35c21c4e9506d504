/*
 * Renders a copycat sail by reshaping its material block's model into a thin panel.
 * gatherModelData reads the material from the CopycatSailBlockEntity and asks the material's model
 * for its own data through a level view filtered by shouldExposeForCT; getQuads and getRenderTypes
 * later read both values back. For one side, getQuads takes the material's quads, crops a slab
 * from each end of the cube along the sail's FACING, and moves the two slabs together near the
 * middle. With no material, or for a state without FACING, the wrapped original model is used
 * unchanged.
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

public class CopycatSailModel extends BakedModelWrapperWithData {

    public CopycatSailModel(BakedModel originalModel) {
        super(originalModel);
    }

    @Override
    protected ModelData.Builder gatherModelData(
            ModelData.Builder builder,
            BlockAndTintGetter level,
            BlockPos pos,
            BlockState state,
            ModelData blockEntityData
    ) {
        if (!(level.getBlockEntity(pos) instanceof CopycatSailBlockEntity be)) {
            return builder;
        }

        BlockState material = be.getMaterial();
        // MATERIAL is written before the empty check; a null or air value makes getQuads and
        // getRenderTypes fall back to the original model.
        builder.with(CopycatSailModelData.MATERIAL, material);

        if (material == null || material.isAir()) {
            return builder;
        }

        BakedModel materialModel = Minecraft.getInstance()
            .getBlockRenderer()
            .getBlockModel(material);
        // The material model sees only the positions shouldExposeForCT allows, so any data it
        // derives from neighbours depends on this sail and matching blocks or sails, not on other
        // blocks around it.
        FilteredBlockAndTintGetter filteredLevel = new FilteredBlockAndTintGetter(
            level,
            queryPos -> shouldExposeForCT(level, pos, queryPos, material)
        );
        ModelData wrappedData = materialModel.getModelData(filteredLevel, pos, material, ModelData.EMPTY);

        builder.with(CopycatSailModelData.WRAPPED_MATERIAL_DATA, wrappedData);
        return builder;
    }

    @Override
    public List<BakedQuad> getQuads(BlockState state, Direction side, RandomSource rand, ModelData data, RenderType renderType) {
        BlockState material = data.get(CopycatSailModelData.MATERIAL);
        if (material == null || material.isAir()) {
            return super.getQuads(state, side, rand, data, renderType);
        }

        if (state == null || !state.hasProperty(BlockStateProperties.FACING)) {
            return super.getQuads(state, side, rand, data, renderType);
        }

        BakedModel materialModel = Minecraft.getInstance()
            .getBlockRenderer()
            .getBlockModel(material);
        ModelData wrappedData = data.get(CopycatSailModelData.WRAPPED_MATERIAL_DATA);
        if (wrappedData == null) {
            wrappedData = ModelData.EMPTY;
        }

        // Quads are fetched with the material's own state and model data, so the panel shows the
        // material's faces for this side.
        List<BakedQuad> templateQuads = materialModel.getQuads(
            material,
            side,
            rand,
            wrappedData,
            renderType
        );

        // If the material has nothing on this side, the sail draws nothing there either, rather
        // than falling back to the original model.
        if (templateQuads.isEmpty()) {
            return Collections.emptyList();
        }

        Direction facing = state.getValue(BlockStateProperties.FACING);
        SailShell shell = SailShell.forFacing(facing);
        List<BakedQuad> result = new ArrayList<>();

        for (boolean front : Iterate.trueAndFalse) {
            // Crop each half of the material model and move it into place.
            AABB source = front ? shell.frontSource() : shell.backSource();
            AABB target = front ? shell.frontTarget() : shell.backTarget();
            // For FACING SOUTH, the front slab at z 13 to 16 px lands at 7 to 10 px, a move of -6
            // px (-0.375). The back slab at 0 to 2 px lands at 5 to 7 px, a move of +5 px, so the
            // panel spans 5 to 10 px.
            Vec3 move = new Vec3(
                target.minX - source.minX,
                target.minY - source.minY,
                target.minZ - source.minZ
            );

            for (BakedQuad quad : templateQuads) {
                Direction quadDir = quad.getDirection();

                // Skip the faces where the two halves meet.
                if ((front && quadDir == shell.facing().getOpposite()) || (!front && quadDir == shell.facing())) {
                    continue;
                }

                // Each quad is clipped to the source slab and shifted by move, and a new quad is
                // then built around the resulting vertex data.
                int[] cropped = BakedModelHelper.cropAndMove(quad.getVertices(), quad.getSprite(), source, move);
                result.add(BakedQuadHelper.cloneWithCustomGeometry(quad, cropped));
            }
        }

        return result;
    }

    @Override
    public ChunkRenderTypeSet getRenderTypes(BlockState state, RandomSource rand, ModelData data) {
        BlockState material = data.get(CopycatSailModelData.MATERIAL);
        // Render layers come from the material's model, so the panel is drawn in whatever layers
        // the material itself uses rather than the sail's own.
        if (material != null && !material.isAir()) {
            BakedModel materialModel = Minecraft.getInstance()
                .getBlockRenderer()
                .getBlockModel(material);
            ModelData wrappedData = data.get(CopycatSailModelData.WRAPPED_MATERIAL_DATA);
            if (wrappedData == null) {
                wrappedData = ModelData.EMPTY;
            }
            return materialModel.getRenderTypes(material, rand, wrappedData);
        }

        return super.getRenderTypes(state, rand, data);
    }

    /**
     * Returns true for this sail's own position, for any block of the material's block type, and
     * for another copycat sail whose material is that same block; every other position is filtered
     * out of the material model's view.
     */
    private static boolean shouldExposeForCT(
            BlockAndTintGetter level,
            BlockPos selfPos,
            BlockPos queryPos,
            BlockState material
    ) {
        if (queryPos.equals(selfPos)) {
            return true;
        }

        BlockState realState = level.getBlockState(queryPos);
        if (realState.getBlock() == material.getBlock()) {
            return true;
        }

        if (level.getBlockEntity(queryPos) instanceof CopycatSailBlockEntity be) {
            BlockState otherMaterial = be.getMaterial();
            return otherMaterial != null && !otherMaterial.isAir() && otherMaterial.getBlock() == material.getBlock();
        }

        return false;
    }

    /**
     * Converts pixel bounds into a full-width slab across the facing axis: (SOUTH, 13, 16) gives z
     * from 0.8125 to 1.0, and both directions of one axis give the same box.
     */
    private static AABB slabForFacing(Direction facing, double startPx, double endPx) {
        double start = startPx / 16.0;
        double end = endPx / 16.0;

        return switch (facing) {
            case NORTH, SOUTH -> new AABB(0.0, 0.0, start, 1.0, 1.0, end);
            case EAST, WEST -> new AABB(start, 0.0, 0.0, end, 1.0, 1.0);
            case UP, DOWN -> new AABB(0.0, start, 0.0, 1.0, end, 1.0);
        };
    }

    /**
     * Pairs the source slabs cut from the material cube with the target slabs they are moved into,
     * for one facing.
     */
    private record SailShell(
            Direction facing,
            AABB backSource,
            AABB frontSource,
            AABB backTarget,
            AABB frontTarget
    ) {
        private static SailShell forFacing(Direction facing) {
            // The front slab is cut from the cube's end on the facing side: 13 to 16 px for EAST,
            // SOUTH and UP, and 0 to 3 px otherwise, with a 2 px back slab taken from the opposite
            // end. The negative case mirrors the positive one: front lands at 6 to 9 px and back
            // at 9 to 11 px, so that panel spans 6 to 11 px.
            boolean positiveAxisFront = facing == Direction.EAST || facing == Direction.SOUTH || facing == Direction.UP;

            if (positiveAxisFront) {
                return new SailShell(
                        facing,
                        slabForFacing(facing, 0.0, 2.0),
                        slabForFacing(facing, 13.0, 16.0),
                        slabForFacing(facing, 5.0, 7.0),
                        slabForFacing(facing, 7.0, 10.0)
                );
            }

            return new SailShell(
                    facing,
                    slabForFacing(facing, 14.0, 16.0),
                    slabForFacing(facing, 0.0, 3.0),
                    slabForFacing(facing, 9.0, 11.0),
                    slabForFacing(facing, 6.0, 9.0)
            );
        }
    }
}
