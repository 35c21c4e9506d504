// Stand-in for Create's KineticBlockEntityRenderer: draws a kinetic block's model turned about its axis by the angle its speed gives at the game time.
package com.simibubi.create.content.kinetics.base;

import com.mojang.blaze3d.vertex.PoseStack;
import com.simibubi.create.foundation.blockEntity.renderer.SafeBlockEntityRenderer;

import net.createmod.catnip.render.SuperByteBuffer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class KineticBlockEntityRenderer<T extends KineticBlockEntity> extends SafeBlockEntityRenderer<T> {
    public KineticBlockEntityRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    protected void renderSafe(T be, float partialTicks, PoseStack ms, MultiBufferSource buffer, int light, int overlay) {
        BlockState state = be.getBlockState();
        Direction.Axis axis = state.hasProperty(BlockStateProperties.FACING) ? state.getValue(BlockStateProperties.FACING).getAxis()
            : state.hasProperty(BlockStateProperties.AXIS) ? state.getValue(BlockStateProperties.AXIS) : Direction.Axis.Y;
        kineticRotationTransform(getRotatedModel(be, state), be, axis, getAngleForBe(be, be.getBlockPos(), axis), light)
            .renderInto(ms, buffer.getBuffer(RenderType.solid()));
    }

    public static SuperByteBuffer kineticRotationTransform(SuperByteBuffer buffer, KineticBlockEntity be, Direction.Axis axis, float angle, int light) {
        Direction positive = switch (axis) {
            case X -> Direction.EAST;
            case Y -> Direction.UP;
            case Z -> Direction.SOUTH;
        };
        return buffer.light(light).rotateCentered(angle, positive);
    }

    public static float getAngleForBe(KineticBlockEntity be, BlockPos pos, Direction.Axis axis) {
        // Create uses the render time, which includes the partial tick, and adds an offset per
        // position, while this stub uses whole game ticks with no offset.
        long time = be.getLevel() == null ? 0 : be.getLevel().getGameTime();
        return (float) Math.toRadians((time * be.getSpeed() * 0.3f) % 360);
    }

    protected SuperByteBuffer getRotatedModel(T be, BlockState state) {
        return new SuperByteBuffer(state.toString());
    }
}
