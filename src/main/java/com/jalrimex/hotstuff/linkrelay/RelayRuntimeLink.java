/*
 * Adapts one relay binding to Create's redstone link network. Each instance registers under a
 * frequency pair as either a receiver, which forwards the received strength to a callback, or a
 * transmitter, which reports a strength from a supplier. It reports itself dead once its relay is
 * unloaded or removed or its binding index no longer exists, and disable() silences it before that
 * happens.
 */
package com.jalrimex.hotstuff.linkrelay;

import com.simibubi.create.content.redstone.link.IRedstoneLinkable;
import com.simibubi.create.content.redstone.link.RedstoneLinkNetworkHandler;

import java.util.function.IntConsumer;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

import net.createmod.catnip.data.Couple;
import net.minecraft.core.BlockPos;

public class RelayRuntimeLink implements IRedstoneLinkable {
    private final RelayBlockEntity owner;
    private final int bindingIndex;
    /**
     * When true the link is a receiver and always transmits 0.
     */
    private final boolean listening;
    private final IntSupplier transmittedStrength;
    private final IntConsumer receivedCallback;
    private final Couple<RedstoneLinkNetworkHandler.Frequency> networkKey;
    /**
     * Only disable() changes this, and nothing sets it back, so a disabled link stays inert.
     */
    private boolean enabled = true;

    public RelayRuntimeLink(
            RelayBlockEntity owner,
            int bindingIndex,
            boolean listening,
            IntSupplier transmittedStrength,
            IntConsumer receivedCallback,
            Couple<RedstoneLinkNetworkHandler.Frequency> networkKey,
            Supplier<BlockPos> locationSupplier
    ) {
        this.owner = owner;
        this.bindingIndex = bindingIndex;
        this.listening = listening;
        this.transmittedStrength = transmittedStrength;
        this.receivedCallback = receivedCallback;
        this.networkKey = networkKey;
    }

    public void disable() {
        this.enabled = false;
    }

    @Override
    public int getTransmittedStrength() {
        // A disabled link transmits nothing, whatever the supplier would give.
        if (!enabled) {
            return 0;
        }
        return listening ? 0 : transmittedStrength.getAsInt();
    }

    @Override
    public void setReceivedStrength(int power) {
        if (!enabled) {
            return;
        }
        if (listening) {
            receivedCallback.accept(power);
        }
    }

    @Override
    public boolean isListening() {
        return listening;
    }

    @Override
    public boolean isAlive() {
        // Also false once the bindings shrink down to this index, e.g. index 3 when only 3
        // bindings remain.
        return owner.getLevel() != null
            && !owner.isRemoved()
            && owner.getLevel().isLoaded(owner.getBlockPos())
            && bindingIndex < owner.getBindingCount();
    }

    @Override
    public Couple<RedstoneLinkNetworkHandler.Frequency> getNetworkKey() {
        return networkKey;
    }

    @Override
    public BlockPos getLocation() {
        // Every link of a relay reports the relay's block position, whatever its binding.
        return owner.getBlockPos();
    }
}
