/*
 * Renders a link casing block in one of two ways, depending on whether a material block state is
 * set. With no material, it draws the base model's quads plus Create's redstone link model. With a
 * material, it cuts two thin panels from the material's own quads and adds an indicator that is
 * lit at full brightness and rotated to the block's facing. gatherModelData runs first and stores
 * the material and the material model's own data. getQuads and getRenderTypes then read those
 * back, and both must pick the same source model so the quads appear in the layers that are
 * actually drawn.
 */
package com.jalrimex.hotstuff.linkcasing;

import com.simibubi.create.foundation.model.BakedModelHelper;
import com.simibubi.create.foundation.model.BakedModelWrapperWithData;
import com.simibubi.create.foundation.model.BakedQuadHelper;

import java.util.ArrayList;
import java.util.List;

import net.createmod.catnip.data.Iterate;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.ChunkRenderTypeSet;
import net.neoforged.neoforge.client.model.data.ModelData;

public class CopycatLinkCasingModel extends BakedModelWrapperWithData {
    /**
     * May be null, in which case no indicator quads are added.
     */
    private final BakedModel indicatorModel;

    public CopycatLinkCasingModel(BakedModel originalModel, BakedModel indicatorModel) {
        super(originalModel);
        this.indicatorModel = indicatorModel;
    }

    @Override
    protected ModelData.Builder gatherModelData(ModelData.Builder builder, BlockAndTintGetter level, BlockPos pos, BlockState state, ModelData blockEntityData) {
        // MATERIAL is stored even when it is null or air, so every reader must treat both of those
        // as "no material". WRAPPED_MATERIAL_DATA is only written for a real material, which is
        // why readers fall back to ModelData.EMPTY.
        if (level.getBlockEntity(pos) instanceof CopycatLinkCasingBlockEntity be) {
            BlockState material = be.getMaterial();
            builder.with(CopycatLinkCasingModelData.MATERIAL, material);

            if (material != null && !material.isAir()) {
                BakedModel materialModel = Minecraft.getInstance().getBlockRenderer().getBlockModel(material);
                // The material model computes its data through a filtered view, in which this
                // position reports the material and only matching neighbours are passed through.
                CopycatLinkCasingTintGetter filteredLevel = new CopycatLinkCasingTintGetter(level, pos, material);
                ModelData wrappedData = materialModel.getModelData(filteredLevel, pos, material, ModelData.EMPTY);
                builder.with(CopycatLinkCasingModelData.WRAPPED_MATERIAL_DATA, wrappedData);
            }
        }

        return builder;
    }

    @Override
    public List<BakedQuad> getQuads(BlockState state, Direction side, RandomSource rand, ModelData data, RenderType renderType) {
        BlockState material = data.get(CopycatLinkCasingModelData.MATERIAL);
        // With no material, the base quads are combined with the redstone link model's quads for a
        // state carrying the same shared property values.
        if (material == null || material.isAir()) {
            List<BakedQuad> result = new ArrayList<>();
            result.addAll(super.getQuads(state, side, rand, data, renderType));

            BlockState linkState = copyStateToNormalRedstoneLink(state);
            BakedModel linkModel = getNormalRedstoneLinkModel(state);
            result.addAll(linkModel.getQuads(linkState, side, rand, ModelData.EMPTY, renderType));

            return result;
        }

        // Without FACING the panels cannot be oriented, so only the base quads are returned.
        if (state == null || !state.hasProperty(BlockStateProperties.FACING)) {
            return super.getQuads(state, side, rand, data, renderType);
        }

        List<BakedQuad> result = new ArrayList<>();
        BakedModel materialModel = Minecraft.getInstance().getBlockRenderer().getBlockModel(material);
        ModelData wrappedData = data.get(CopycatLinkCasingModelData.WRAPPED_MATERIAL_DATA);
        if (wrappedData == null) {
            wrappedData = ModelData.EMPTY;
        }

        List<BakedQuad> templateQuads = materialModel.getQuads(material, side, rand, wrappedData, renderType);
        // Panels are built for the opposite of FACING. For example, FACING NORTH gives SOUTH,
        // which is a positive end: the front slab covers z 15–16 px and the back slab is moved
        // from 0–2 px to 13–15 px.
        Direction facing = state.getValue(BlockStateProperties.FACING).getOpposite();
        LinkPanel panel = LinkPanel.forFacing(facing);

        if (!templateQuads.isEmpty()) {
            // Each template quad is used twice: once clipped to the front source slab and once
            // clipped to the back source slab.
            for (boolean front : Iterate.trueAndFalse) {
                AABB source = front ? panel.frontSource() : panel.backSource();
                AABB target = front ? panel.frontTarget() : panel.backTarget();
                // The offset between the slabs' minimum corners. For SOUTH's back panel it is
                // 13/16 − 0 on z, and for the front panel it is zero.
                Vec3 move = new Vec3(
                        target.minX - source.minX,
                        target.minY - source.minY,
                        target.minZ - source.minZ
                );

                for (BakedQuad quad : templateQuads) {
                    Direction quadDir = quad.getDirection();
                    // The front slab drops faces pointing back into the block, and the back slab
                    // drops faces pointing toward the front slab that covers it.
                    if ((front && quadDir == panel.facing().getOpposite()) || (!front && quadDir == panel.facing())) {
                        continue;
                    }

                    // cropAndMove clips the vertex positions to the source box and shifts them by
                    // move, using the quad's sprite. The result replaces the geometry of a clone
                    // of the quad.
                    int[] cropped = BakedModelHelper.cropAndMove(quad.getVertices(), quad.getSprite(), source, move);
                    result.add(BakedQuadHelper.cloneWithCustomGeometry(quad, cropped));
                }
            }
        }

        if (indicatorModel != null) {
            Direction blockFacing = state.getValue(BlockStateProperties.FACING);
            // Combined with the cases in rotateFromUpToFacing, this makes the indicator's up side
            // point along FACING. For example, FACING NORTH passes SOUTH, whose case sends (0.5,
            // 1, 0.5) to (0.5, 0.5, 0).
            Direction facingForIndicator = blockFacing.getAxis().isVertical() ? blockFacing : blockFacing.getOpposite();
            for (BakedQuad quad : indicatorModel.getQuads(state, side, rand, ModelData.EMPTY, renderType)) {
                // The lightmap is written before rotation, and rotateIndicatorQuad copies the
                // whole vertex array, so the full brightness carries through.
                result.add(rotateIndicatorQuad(makeFullBright(quad), facingForIndicator));
            }
        }

        return result;
    }

    @Override
    public ChunkRenderTypeSet getRenderTypes(BlockState state, RandomSource rand, ModelData data) {
        // Mirrors getQuads: the link model's layers are used when there is no material, and the
        // material model's layers otherwise. The indicator is therefore drawn only in layers the
        // material model reports.
        BlockState material = data.get(CopycatLinkCasingModelData.MATERIAL);
        if (material == null || material.isAir()) {
            BlockState linkState = copyStateToNormalRedstoneLink(state);
            BakedModel linkModel = Minecraft.getInstance().getBlockRenderer().getBlockModel(linkState);
            return linkModel.getRenderTypes(linkState, rand, ModelData.EMPTY);
        }

        BakedModel materialModel = Minecraft.getInstance().getBlockRenderer().getBlockModel(material);
        ModelData wrappedData = data.get(CopycatLinkCasingModelData.WRAPPED_MATERIAL_DATA);
        if (wrappedData == null) {
            wrappedData = ModelData.EMPTY;
        }

        return materialModel.getRenderTypes(material, rand, wrappedData);
    }

    /**
     * Builds a slab spanning startPx..endPx along the facing's axis and full size on the other two
     * axes. For example, (SOUTH, 13, 15) gives z from 0.8125 to 0.9375. The sign of the facing is
     * ignored, because the caller picks the pixel ranges for each end.
     */
    private static AABB slabForFacing(Direction facing, double startPx, double endPx) {
        double start = startPx / 16.0D;
        double end = endPx / 16.0D;

        return switch (facing) {
            case NORTH, SOUTH -> new AABB(0, 0, start, 1, 1, end);
            case EAST, WEST -> new AABB(start, 0, 0, end, 1, 1);
            case UP, DOWN -> new AABB(0, start, 0, 1, end, 1);
        };
    }

    /**
     * Source boxes are cut from the material's quads and target boxes are where those pieces land.
     * The front source and target are equal, so only the back slab actually moves.
     */
    private record LinkPanel(Direction facing, AABB backSource, AABB frontSource, AABB backTarget, AABB frontTarget) {
        private static LinkPanel forFacing(Direction facing) {
            boolean positiveAxisEnd = facing == Direction.EAST || facing == Direction.SOUTH || facing == Direction.UP;
            if (positiveAxisEnd) {
                return new LinkPanel(
                        facing,
                        slabForFacing(facing, 0, 2),
                        slabForFacing(facing, 15, 16),
                        slabForFacing(facing, 13, 15),
                        slabForFacing(facing, 15, 16)
                );
            }

            // Negative ends (NORTH, WEST, DOWN) mirror the positive case: the front stays at 0–1
            // px and the back is taken from 14–16 px and moved to 1–3 px.
            return new LinkPanel(
                    facing,
                    slabForFacing(facing, 14, 16),
                    slabForFacing(facing, 0, 1),
                    slabForFacing(facing, 1, 3),
                    slabForFacing(facing, 0, 1)
            );
        }
    }

    private static BakedModel getNormalRedstoneLinkModel(BlockState state) {
        BlockState linkState = copyStateToNormalRedstoneLink(state);
        return Minecraft.getInstance().getBlockRenderer().getBlockModel(linkState);
    }

    private static <T extends Comparable<T>> BlockState copyProperty(BlockState from, BlockState to, Property<T> property) {
        return to.setValue(property, from.getValue(property));
    }

    /**
     * Starts from the default state of the block registered as create:redstone_link and copies
     * every property it shares with state. Its other properties keep their defaults, and a null
     * state yields the plain default.
     */
    private static BlockState copyStateToNormalRedstoneLink(BlockState state) {
        BlockState linkState = BuiltInRegistries.BLOCK
                .get(ResourceLocation.fromNamespaceAndPath("create", "redstone_link"))
                .defaultBlockState();

        if (state != null) {
            for (Property<?> property : state.getProperties()) {
                if (linkState.hasProperty(property)) {
                    linkState = copyProperty(state, linkState, property);
                }
            }
        }

        return linkState;
    }

    /**
     * Works on a copy of the vertex array, so the source quad is left unchanged. Each vertex takes
     * 8 ints, and the packed light is at index 6.
     */
    private static BakedQuad makeFullBright(BakedQuad quad) {
        int[] vertices = quad.getVertices().clone();
        for (int i = 0; i < 4; i++) {
            int offset = i * 8;
            // packed lightmap at maximum block and sky light
            vertices[offset + 6] = 15 << 20 | 15 << 4;
        }
        return new BakedQuad(vertices, quad.getTintIndex(), quad.getDirection(), quad.getSprite(), false);
    }

    /**
     * Only positions (ints 0–2 of each 8-int vertex) are rotated; UVs and light are kept, and the
     * quad's direction is rotated the same way.
     */
    private static BakedQuad rotateIndicatorQuad(BakedQuad quad, Direction facing) {
        int[] vertices = quad.getVertices().clone();

        for (int i = 0; i < 4; i++) {
            int offset = i * 8;
            float x = Float.intBitsToFloat(vertices[offset]);
            float y = Float.intBitsToFloat(vertices[offset + 1]);
            float z = Float.intBitsToFloat(vertices[offset + 2]);

            Vec3 rotated = rotateFromUpToFacing(new Vec3(x, y, z), facing);
            vertices[offset] = Float.floatToRawIntBits((float) rotated.x);
            vertices[offset + 1] = Float.floatToRawIntBits((float) rotated.y);
            vertices[offset + 2] = Float.floatToRawIntBits((float) rotated.z);
        }

        Direction newDirection = rotateDirectionFromUpToFacing(quad.getDirection(), facing);
        return new BakedQuad(vertices, quad.getTintIndex(), newDirection, quad.getSprite(), false);
    }

    private static Vec3 rotateFromUpToFacing(Vec3 vec, Direction facing) {
        // The rotation happens about the block centre: coordinates are shifted by 0.5, axes are
        // swapped or negated, and then shifted back. UP leaves a point unchanged, and DOWN negates
        // y and z.
        double x = vec.x - 0.5D;
        double y = vec.y - 0.5D;
        double z = vec.z - 0.5D;

        double rx = x;
        double ry = y;
        double rz = z;

        switch (facing) {
            case NORTH -> {
                rx = x;
                ry = -z;
                rz = y;
            }
            case SOUTH -> {
                rx = x;
                ry = z;
                rz = -y;
            }
            case EAST -> {
                rx = -y;
                ry = x;
                rz = z;
            }
            case WEST -> {
                rx = y;
                ry = -x;
                rz = z;
            }
            case UP -> {
            }
            case DOWN -> {
                rx = x;
                ry = -y;
                rz = -z;
            }
        }

        return new Vec3(rx + 0.5D, ry + 0.5D, rz + 0.5D);
    }

    private static Direction rotateDirectionFromUpToFacing(Direction direction, Direction facing) {
        // The step vector is lifted into block space so it can reuse the point rotation, then
        // lowered again and snapped by getNearest. For example, UP with SOUTH becomes (0, 0, −1),
        // which is NORTH.
        return Direction.getNearest(rotateFromUpToFacing(
                new Vec3(direction.getStepX(), direction.getStepY(), direction.getStepZ()).add(0.5, 0.5, 0.5),
                facing
        ).subtract(0.5D, 0.5D, 0.5D)
        );
    }
}
