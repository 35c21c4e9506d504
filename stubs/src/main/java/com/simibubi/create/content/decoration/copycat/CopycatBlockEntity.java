// Stand-in for Create's CopycatBlockEntity: the material a copycat block shows (copycat_base while empty), saved and synced.
package com.simibubi.create.content.decoration.copycat;

import com.simibubi.create.AllBlocks;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class CopycatBlockEntity extends SmartBlockEntity {
    /**
     * Only the material is kept here, while Create's block entity also stores the consumed item so
     * it can be given back later.
     */
    private BlockState material = AllBlocks.COPYCAT_BASE.getDefaultState();

    public CopycatBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
    }

    public BlockState getMaterial() {
        return material;
    }

    public void setMaterial(BlockState material) {
        this.material = material;
        notifyUpdate();
    }

    @Override
    public void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        BlockState.CODEC.encodeStart(registries.createSerializationContext(NbtOps.INSTANCE), material)
            .result().ifPresent(nbt -> tag.put("Material", nbt));
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        material = AllBlocks.COPYCAT_BASE.getDefaultState();
        if (tag.contains("Material")) {
            BlockState.CODEC.parse(registries.createSerializationContext(NbtOps.INSTANCE), tag.get("Material"))
                .result().ifPresent(state -> material = state);
        }
    }
}
