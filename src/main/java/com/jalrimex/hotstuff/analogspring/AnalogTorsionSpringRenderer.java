package com.jalrimex.hotstuff.analogspring;

import com.mojang.blaze3d.vertex.PoseStack;
import com.simibubi.create.AllPartialModels;
import com.simibubi.create.content.kinetics.base.KineticBlockEntityRenderer;

import dev.simulated_team.simulated.content.blocks.torsion_spring.TorsionSpringBlock;
import dev.simulated_team.simulated.index.SimPartialModels;

import net.createmod.catnip.math.AngleHelper;
import net.createmod.catnip.render.CachedBuffers;
import net.createmod.catnip.render.SuperByteBuffer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Renderer for the analog torsion spring. Extends KineticBlockEntityRenderer and
 * renders the input and output shafts plus the torsion spring model rotated by
 * the interpolated angle.
 */
public class AnalogTorsionSpringRenderer extends KineticBlockEntityRenderer<AnalogTorsionSpringBlockEntity> {

    public AnalogTorsionSpringRenderer(BlockEntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    protected void renderSafe(AnalogTorsionSpringBlockEntity be, float partialTicks, PoseStack ms,
                               MultiBufferSource buffer, int light, int overlay) {
        // Super draws the model from getRotatedModel, then the spring and both shafts are drawn on
        // top.
        super.renderSafe(be, partialTicks, ms, buffer, light, overlay);

        BlockState state = be.getBlockState();
        Direction facing = state.getValue(TorsionSpringBlock.FACING);

        renderSpring(be, partialTicks, ms, buffer, light, state, facing);
        renderShaft(be, ms, buffer, light, state, facing);
    }

    /**
     * Renders the torsion spring model rotated by the interpolated angle.
     */
    private void renderSpring(AnalogTorsionSpringBlockEntity be, float partialTicks, PoseStack ms,
                               MultiBufferSource buffer, int light, BlockState state, Direction facing) {
        SuperByteBuffer spring = CachedBuffers.partial(SimPartialModels.TORSION_SPRING, state);

        float interpolatedSpring = be.interpolatedSpring(partialTicks);
        // 0.017453292 is π/180, which converts the spring angle from degrees to radians.
        kineticRotationTransform(spring, be, facing.getAxis(), 0.017453292f * interpolatedSpring, light);

        // Yaw applies only to horizontal facings; vertical facings are handled by the pitch alone.
        // Rotations do not commute, so keep yaw before pitch.
        if (facing.getAxis().isHorizontal())
            spring.rotateCentered(AngleHelper.rad(AngleHelper.horizontalAngle(facing.getOpposite())), Direction.UP);
        // The pitch is -90 minus the facing's vertical angle and is applied to every facing.
        spring.rotateCentered(AngleHelper.rad(-90 - AngleHelper.verticalAngle(facing)), Direction.EAST);

        spring.light(light).renderInto(ms, buffer.getBuffer(RenderType.solid()));
    }

    /**
     * Renders shafts for both connections:
     *  - Input shaft opposite the block entity's facing
     *  - Output shaft facing the block entity's facing
     */
    private void renderShaft(AnalogTorsionSpringBlockEntity be, PoseStack ms,
                              MultiBufferSource buffer, int light, BlockState state, Direction facing) {
        // The input half goes on the face opposite the facing and the output half on the facing
        // itself; swapping them would show each side turning with the other's angle.
        renderInputShaft(be, ms, buffer, light, state, facing.getOpposite());
        renderOutputShaft(be, ms, buffer, light, state, facing);
    }

    /** Renders the input shaft (on the opposite face of the BE facing). */
    private void renderInputShaft(AnalogTorsionSpringBlockEntity be, PoseStack ms,
                                   MultiBufferSource buffer, int light, BlockState state,
                                   Direction shaftFacing) {
        SuperByteBuffer shaft = CachedBuffers.partialFacing(AllPartialModels.SHAFT_HALF, state, shaftFacing);
        // The input half turns with the block entity's own kinetic angle.
        float shaftAngle = getAngleForBe(be, be.getBlockPos(), shaftFacing.getAxis());
        kineticRotationTransform(shaft, be, shaftFacing.getAxis(), shaftAngle, light);
        shaft.light(light).renderInto(ms, buffer.getBuffer(RenderType.solid()));
    }

    /**
     * Renders the output shaft (on the BE's facing face), using the angle of
     * be.getExtraKinetics().
     */
    private void renderOutputShaft(AnalogTorsionSpringBlockEntity be, PoseStack ms,
                                    MultiBufferSource buffer, int light, BlockState state,
                                    Direction shaftFacing) {
        SuperByteBuffer shaft = CachedBuffers.partialFacing(AllPartialModels.SHAFT_HALF, state, shaftFacing);
        // The output half takes its angle from getExtraKinetics(), so it can turn independently of
        // the input half while sharing the same light and axis.
        float shaftAngle = getAngleForBe(be.getExtraKinetics(), be.getBlockPos(), shaftFacing.getAxis());
        kineticRotationTransform(shaft, be, shaftFacing.getAxis(), shaftAngle, light);
        shaft.light(light).renderInto(ms, buffer.getBuffer(RenderType.solid()));
    }

    @Override
    protected SuperByteBuffer getRotatedModel(AnalogTorsionSpringBlockEntity be, BlockState state) {
        // Feeds super.renderSafe the input half shaft, opposite the facing side; the output half is
        // drawn only by renderOutputShaft.
        Direction facing = state.getValue(TorsionSpringBlock.FACING);
        return CachedBuffers.partialFacing(AllPartialModels.SHAFT_HALF, state, facing.getOpposite());
    }
}
