// Stand-in for Create's PartialSafeNBT: a block entity that writes the part of its data a schematic may keep.
package com.simibubi.create.api.schematic.nbt;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;

public interface PartialSafeNBT {
    void writeSafe(CompoundTag tag, HolderLookup.Provider registries);
}
