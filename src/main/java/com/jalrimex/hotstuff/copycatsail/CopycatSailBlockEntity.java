package com.jalrimex.hotstuff.copycatsail;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Holds the block state copied into a sail. Air means no material has been applied.
 */
public class CopycatSailBlockEntity extends BlockEntity {

    private BlockState material = Blocks.AIR.defaultBlockState();

    public CopycatSailBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public BlockState getMaterial() {
        return material;
    }

    /**
     * Lighting and sync run only once a level is attached. The client refreshes its model data,
     * and the server pushes the change with Block.UPDATE_ALL.
     */
    public void setMaterial(BlockState newMaterial) {
        this.material = newMaterial;
        setChanged();

        if (level == null) {
            return;
        }

        CopycatSailBlockCommon.updateAuxiliaryLight(level, worldPosition, material);

        if (level.isClientSide) {
            requestModelDataUpdate();
        } else {
            BlockState state = getBlockState();
            level.sendBlockUpdated(worldPosition, state, state, Block.UPDATE_ALL);
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        BlockState.CODEC.encodeStart(registries.createSerializationContext(NbtOps.INSTANCE), material)
            .result()
            .ifPresent(nbt -> tag.put("Material", nbt));
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);

        // A missing or unparsable Material key clears the material.
        material = Blocks.AIR.defaultBlockState();
        if (tag.contains("Material")) {
            BlockState.CODEC.parse(registries.createSerializationContext(NbtOps.INSTANCE), tag.get("Material"))
                .result()
                .ifPresent(state -> material = state);
        }

        // The client copy refreshes its model and light when the server's data arrives.
        if (level != null && level.isClientSide) {
            requestModelDataUpdate();
            CopycatSailBlockCommon.updateAuxiliaryLight(level, worldPosition, material);
        }
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        return saveWithoutMetadata(registries);
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
