// Stand-in for Create's RedstoneLinkBlockEntity: a transmitter sends the redstone signal at its position, a receiver takes the network's strength and sets POWERED.
package com.simibubi.create.content.redstone.link;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class RedstoneLinkBlockEntity extends SmartBlockEntity {
    private LinkBehaviour link;
    private int receivedSignal;
    private int transmittedSignal;

    public RedstoneLinkBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
        link = new LinkBehaviour(this, () -> !isTransmitterBlock(), () -> transmittedSignal, this::setSignal);
        behaviours.add(link);
    }

    public boolean isTransmitterBlock() {
        BlockState state = getBlockState();
        return state.hasProperty(RedstoneLinkBlock.RECEIVER) && !state.getValue(RedstoneLinkBlock.RECEIVER);
    }

    public int getReceivedSignal() {
        return receivedSignal;
    }

    private void setSignal(int power) {
        receivedSignal = power;
    }

    @Override
    public void tick() {
        super.tick();
        if (level.isClientSide) {
            return;
        }
        if (isTransmitterBlock()) {
            updateTransmission();
            return;
        }
        BlockState state = getBlockState();
        boolean shouldPower = receivedSignal > 0;
        if (state.hasProperty(RedstoneLinkBlock.POWERED) && state.getValue(RedstoneLinkBlock.POWERED) != shouldPower) {
            BlockState newState = state.setValue(RedstoneLinkBlock.POWERED, shouldPower);
            level.setBlock(worldPosition, newState, Block.UPDATE_CLIENTS);
            updateSelfAndAttached(newState);
        }
    }

    void updateTransmission() {
        if (!isTransmitterBlock()) {
            return;
        }
        int power = Math.max(level.getBestNeighborSignal(worldPosition), level.getSignal(worldPosition, Direction.UP));
        BlockState state = getBlockState();
        if (state.hasProperty(RedstoneLinkBlock.POWERED) && state.getValue(RedstoneLinkBlock.POWERED) != power > 0) {
            level.setBlock(worldPosition, state.setValue(RedstoneLinkBlock.POWERED, power > 0), Block.UPDATE_CLIENTS);
        }
        if (power != transmittedSignal) {
            transmittedSignal = power;
            link.notifySignalChange();
            notifyUpdate();
        }
    }

    void modeChanged() {
        transmittedSignal = 0;
        receivedSignal = 0;
        link.notifySignalChange();
        updateTransmission();
        updateSelfAndAttached(getBlockState());
        notifyUpdate();
    }

    public void updateSelfAndAttached(BlockState state) {
        Block block = state.getBlock();
        level.updateNeighborsAt(worldPosition, block);
        if (state.hasProperty(RedstoneLinkBlock.FACING)) {
            level.updateNeighborsAt(worldPosition.relative(state.getValue(RedstoneLinkBlock.FACING).getOpposite()), block);
        }
    }

    @Override
    public void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        tag.putBoolean("Transmitter", isTransmitterBlock());
        tag.putInt("Receive", receivedSignal);
        tag.putInt("Transmit", transmittedSignal);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        // Only the two signal values are restored; the Transmitter flag that write stores is never
        // read back here, and the role always comes from the block state's RECEIVER value, whereas
        // Create reads that flag back into a field.
        receivedSignal = tag.getInt("Receive");
        transmittedSignal = tag.getInt("Transmit");
    }
}
