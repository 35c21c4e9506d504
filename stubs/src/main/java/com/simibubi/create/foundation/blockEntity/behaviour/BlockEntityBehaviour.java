// Stand-in for Create's BlockEntityBehaviour: a part of a smart block entity that is initialised, saved and unloaded with it.
package com.simibubi.create.foundation.blockEntity.behaviour;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

/**
 * No tick or lazyTick hooks exist here, unlike Create's behaviours, so a behaviour only acts when
 * called.
 */
public abstract class BlockEntityBehaviour {
    public SmartBlockEntity blockEntity;

    public BlockEntityBehaviour(SmartBlockEntity be) {
        this.blockEntity = be;
    }

    public abstract BehaviourType<?> getType();

    public void initialize() {
    }

    public void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
    }

    public void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
    }

    public void unload() {
    }

    public BlockPos getPos() {
        return blockEntity.getBlockPos();
    }

    public Level getLevel() {
        return blockEntity.getLevel();
    }
}
