/*
 * Wraps a baked model and adds indicator quads, drawn at full brightness and turned to follow the
 * block's FACING. getQuads copies the base quads, then, for states that have FACING, passes each
 * indicator quad through makeFullBright and then through rotateIndicatorQuad. Vertical facings are
 * used as they are and horizontal facings are reversed before rotation.
 */
package com.jalrimex.hotstuff.linkcasing;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.model.BakedModelWrapper;
import net.neoforged.neoforge.client.model.data.ModelData;

public class LinkCasingModel extends BakedModelWrapper<BakedModel> {

    private final BakedModel indicatorModel;

    public LinkCasingModel(BakedModel originalModel, BakedModel indicatorModel) {
        super(originalModel);
        this.indicatorModel = indicatorModel;
    }

    @Override
    public List<BakedQuad> getQuads(@Nullable BlockState state, @Nullable Direction side,
                                    RandomSource rand, ModelData data, @Nullable RenderType renderType) {
        // The base quads are copied into a new list, so the additions never touch the list that
        // the wrapped model returned.
        List<BakedQuad> result = new ArrayList<>(super.getQuads(state, side, rand, data, renderType));

        if (indicatorModel != null && state != null && state.hasProperty(BlockStateProperties.FACING)) {
            Direction blockFacing = state.getValue(BlockStateProperties.FACING);
            // FACING NORTH turns the indicator by SOUTH, while UP stays UP.
            Direction facingForIndicator = blockFacing.getAxis().isVertical()
                    ? blockFacing
                    : blockFacing.getOpposite();

            // Indicator quads get ModelData.EMPTY, not the block's model data.
            for (BakedQuad quad : indicatorModel.getQuads(state, side, rand, ModelData.EMPTY, renderType)) {
                result.add(rotateIndicatorQuad(makeFullBright(quad), facingForIndicator));
            }
        }

        return result;
    }

    private static BakedQuad makeFullBright(BakedQuad quad) {
        // Each vertex takes 8 ints, and a quad has 4 vertices; the copy leaves the source quad's
        // array as it was.
        int[] vertices = quad.getVertices().clone();
        for (int i = 0; i < 4; i++) {
            int offset = i * 8;
            // element 6 of each vertex is the packed lightmap value
            vertices[offset + 6] = 0x00F000F0;
        }

        // The final false turns off face shading, so the indicator is not darkened.
        return new BakedQuad(
                vertices,
                quad.getTintIndex(),
                quad.getDirection(),
                quad.getSprite(),
                false
        );
    }

    private static BakedQuad rotateIndicatorQuad(BakedQuad quad, Direction facing) {
        int[] vertices = quad.getVertices().clone();

        for (int i = 0; i < 4; i++) {
            int offset = i * 8;
            // The first three ints of each vertex are the x, y and z positions stored as raw float
            // bits.
            float x = Float.intBitsToFloat(vertices[offset]);
            float y = Float.intBitsToFloat(vertices[offset + 1]);
            float z = Float.intBitsToFloat(vertices[offset + 2]);

            Vec3 rotated = rotateFromUpToFacing(new Vec3(x, y, z), facing);

            vertices[offset] = Float.floatToRawIntBits((float) rotated.x);
            vertices[offset + 1] = Float.floatToRawIntBits((float) rotated.y);
            vertices[offset + 2] = Float.floatToRawIntBits((float) rotated.z);
        }

        // The face direction is turned as well, so it matches the rotated vertices.
        Direction newDirection = rotateDirectionFromUpToFacing(quad.getDirection(), facing);

        return new BakedQuad(
                vertices,
                quad.getTintIndex(),
                newDirection,
                quad.getSprite(),
                false
        );
    }

    // rotates a point about the block centre so that "up" maps onto the given facing
    private static Vec3 rotateFromUpToFacing(Vec3 vec, Direction facing) {
        // Each point is moved so the block centre is at the origin; the point (0.5, 1, 0.5)
        // becomes (0, 0.5, 0).
        double x = vec.x - 0.5;
        double y = vec.y - 0.5;
        double z = vec.z - 0.5;

        double rx = x;
        double ry = y;
        double rz = z;

        // With SOUTH, the centred point (0, 0.5, 0) becomes (0, 0, -0.5), which is (0.5, 0.5, 0)
        // once the 0.5 offset is added back. DOWN turns a point half a turn about the x axis.
        switch (facing) {
            case UP -> {
                rx = x;
                ry = y;
                rz = z;
            }
            case DOWN -> {
                rx = x;
                ry = -y;
                rz = -z;
            }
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
            case WEST -> {
                rx = y;
                ry = -x;
                rz = z;
            }
            case EAST -> {
                rx = -y;
                ry = x;
                rz = z;
            }
        }

        return new Vec3(rx + 0.5, ry + 0.5, rz + 0.5);
    }

    private static Direction rotateDirectionFromUpToFacing(Direction direction, Direction facing) {
        // The direction's step is treated as a point offset by 0.5 so the same rotation can be
        // used, then the offset is removed and the result snapped with getNearest. UP with SOUTH
        // gives (0, 0, -1), which is NORTH.
        return Direction.getNearest(
                rotateFromUpToFacing(
                        new Vec3(direction.getStepX(), direction.getStepY(), direction.getStepZ()).add(0.5, 0.5, 0.5),
                        facing
                ).subtract(0.5, 0.5, 0.5)
        );
    }
}
