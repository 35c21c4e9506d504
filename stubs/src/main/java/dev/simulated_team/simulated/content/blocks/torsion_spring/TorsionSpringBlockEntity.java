// Stand-in for Simulated's TorsionSpringBlockEntity: on the server winds the spring toward the angle limit while the input turns, turns the output with it and syncs the angle.
package dev.simulated_team.simulated.content.blocks.torsion_spring;

import com.simibubi.create.content.kinetics.base.KineticBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class TorsionSpringBlockEntity extends KineticBlockEntity {
    private static final float RELEASE_PER_TICK = 5;
    private final KineticBlockEntity output;
    private float angle, prevAngle;

    public TorsionSpringBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
        output = new KineticBlockEntity(type, pos, state);
    }

    protected int getAngleLimit() {
        return 90;
    }

    public KineticBlockEntity getExtraKinetics() {
        return output;
    }

    public float interpolatedSpring(float partialTicks) {
        return prevAngle + (angle - prevAngle) * partialTicks;
    }

    @Override
    public void tick() {
        super.tick();
        output.setLevel(level);
        if (level == null || level.isClientSide)
            return;
        float speed = getSpeed();
        float target = Math.signum(speed) * getAngleLimit();
        float step = speed == 0 ? RELEASE_PER_TICK : Math.abs(speed) * 3 / 10f;
        prevAngle = angle;
        angle = angle < target ? Math.min(target, angle + step) : Math.max(target, angle - step);
        float outputSpeed = (angle - prevAngle) * 10 / 3f;
        if (angle != prevAngle || outputSpeed != output.getSpeed()) {
            output.setSpeed(outputSpeed);
            sendData();
        }
    }

    @Override
    public void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        tag.putFloat("SpringAngle", angle);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        prevAngle = clientPacket ? angle : tag.getFloat("SpringAngle");
        angle = tag.getFloat("SpringAngle");
        output.setSpeed((angle - prevAngle) * 10 / 3f);
    }
}
