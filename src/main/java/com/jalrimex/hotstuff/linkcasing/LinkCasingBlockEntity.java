/*
 * Extends Create's redstone link block entity with a server-side tick that keeps the POWERED state
 * and the neighbours in step with the received signal, including changes in analog strength alone.
 * lastReceivedSignal holds the strength from the previous tick, and -1 forces the next tick to
 * refresh. addBehaviours makes sure the superclass link field, reached through a mixin accessor,
 * refers to the registered LinkBehaviour.
 */
package com.jalrimex.hotstuff.linkcasing;

import com.jalrimex.hotstuff.HotsAerostuff;
import com.jalrimex.hotstuff.mixins.RedstoneLinkBlockEntityAccessor;
import com.simibubi.create.content.redstone.link.LinkBehaviour;
import com.simibubi.create.content.redstone.link.RedstoneLinkBlock;
import com.simibubi.create.content.redstone.link.RedstoneLinkBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class LinkCasingBlockEntity extends RedstoneLinkBlockEntity {

    /**
     * -1 means no strength has been recorded yet.
     */
    private int lastReceivedSignal = -1;

    public LinkCasingBlockEntity(BlockPos pos, BlockState state) {
        this(HotsAerostuff.LINK_CASING_BE.get(), pos, state);
    }

    public LinkCasingBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public void setLastReceivedSignal(int signal) {
        this.lastReceivedSignal = signal;
    }

    /**
     * Exposes the superclass transmitter check to LinkCasingBlockCommon.
     */
    public boolean isTransmitter() {
        return isTransmitterBlock();
    }

    @Override
    public void tick() {

        super.tick();

        // super.tick still runs on both sides; only the extra logic is server-only.
        if (level == null || level.isClientSide)
            return;

        if (isTransmitterBlock()) {
            // The reset means that if this link later becomes a receiver, its first tick counts as
            // a change.
            lastReceivedSignal = -1;
            return;
        }

        BlockState state = getBlockState();
        if (!state.hasProperty(RedstoneLinkBlock.POWERED))
            return;

        int receivedSignal = getReceivedSignal();
        boolean shouldBePowered = receivedSignal > 0;
        boolean isPowered = state.getValue(RedstoneLinkBlock.POWERED);

        // also refresh neighbours when only the analog strength changed
        boolean analogStrengthChanged = receivedSignal != lastReceivedSignal;
        lastReceivedSignal = receivedSignal;

        // If the signal goes from 0 to 7, POWERED flips to true and the block is set again. If it
        // then goes from 7 to 12, POWERED stays true and only the neighbours are updated.
        if (shouldBePowered != isPowered) {
            BlockState newState = state.setValue(RedstoneLinkBlock.POWERED, shouldBePowered);
            level.setBlockAndUpdate(worldPosition, newState);
            updateSelfAndAttached(newState);
            notifyUpdate();

        } else if (analogStrengthChanged) {
            updateSelfAndAttached(state);
            setChanged();
        }
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
        super.addBehaviours(behaviours);

        LinkBehaviour behaviour = getBehaviour(LinkBehaviour.TYPE);
        // The link field is set only if the superclass left it null, so a link that is already set
        // is not replaced.
        if (behaviour != null && ((RedstoneLinkBlockEntityAccessor) this).hotstuff$getLink() == null) {
            ((RedstoneLinkBlockEntityAccessor) this).hotstuff$setLink(behaviour);
        }
    }
}
