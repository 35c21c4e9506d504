/*
 * A Create redstone link block entity that also stores a copied block state, used as the casing's
 * look. That single material field is kept in step across saving, client packets, schematics and
 * model data: a server-side change marks the entity dirty and pushes a block update, while the
 * client rebuilds its model data and auxiliary light. On the server, tick mirrors the received
 * link signal into the block's POWERED property. It also refreshes neighbours whenever the analog
 * strength changes, so comparators see the new value.
 */
package com.jalrimex.hotstuff.linkcasing;

import com.jalrimex.hotstuff.HotsAerostuff;
import com.jalrimex.hotstuff.mixins.RedstoneLinkBlockEntityAccessor;
import com.simibubi.create.api.schematic.nbt.PartialSafeNBT;
import com.simibubi.create.content.redstone.link.LinkBehaviour;
import com.simibubi.create.content.redstone.link.RedstoneLinkBlock;
import com.simibubi.create.content.redstone.link.RedstoneLinkBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.data.ModelData;

public class CopycatLinkCasingBlockEntity extends RedstoneLinkBlockEntity implements PartialSafeNBT {

    /**
     * Air stands for "no copied material"; hasCopiedMaterial and the interaction checks treat an
     * air material as an empty casing.
     */
    private BlockState material = Blocks.AIR.defaultBlockState();

    public CopycatLinkCasingBlockEntity(BlockPos pos, BlockState state) {
        this(HotsAerostuff.COPYCAT_LINK_CASING_BE.get(), pos, state);
    }

    public CopycatLinkCasingBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
        super.addBehaviours(behaviours);

        LinkBehaviour behaviour = getBehaviour(LinkBehaviour.TYPE);
        if (behaviour != null) {
            // The cast relies on the mixin accessor on RedstoneLinkBlockEntity; the parent's link
            // field is filled with the behaviour already registered only while it is still null,
            // so an existing value is kept.
            RedstoneLinkBlockEntityAccessor accessor = (RedstoneLinkBlockEntityAccessor) this;
            if (accessor.hotstuff$getLink() == null) {
                accessor.hotstuff$setLink(behaviour);
            }
        }
    }

    public BlockState getMaterial() {
        return material;
    }

    /**
     * The change is always marked dirty. Lighting and sync run only once a level is attached. The
     * client refreshes its model data, and the server pushes the change with Block.UPDATE_ALL.
     */
    public void setMaterial(BlockState newMaterial) {
        this.material = newMaterial;
        setChanged();

        // Without a level, for example before the entity is attached, only the field and the dirty
        // flag change.
        if (level == null) {
            return;
        }

        // Auxiliary light is recomputed on both sides, before the side-specific sync below.
        CopycatLinkCasingBlockCommon.updateAuxiliaryLight(level, worldPosition, material);

        if (level.isClientSide) {
            requestModelDataUpdate();
        } else {
            notifyUpdate();
            BlockState state = getBlockState();
            level.sendBlockUpdated(worldPosition, state, state, Block.UPDATE_ALL);
        }
    }

    @Override
    public void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(tag, registries, clientPacket);

        // If encoding fails, no Material key is written, and read then falls back to air.
        BlockState.CODEC.encodeStart(registries.createSerializationContext(NbtOps.INSTANCE), material)
            .result()
            .ifPresent(nbt -> tag.put("Material", nbt));
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);

        // Resetting before parsing means a tag with no Material key, or one that fails to parse,
        // clears any earlier material instead of keeping a stale one.
        material = Blocks.AIR.defaultBlockState();
        if (tag.contains("Material")) {
            BlockState.CODEC.parse(registries.createSerializationContext(NbtOps.INSTANCE), tag.get("Material"))
                .result()
                .ifPresent(state -> material = state);
        }

        // Only a client packet on a loaded level triggers the model, light and re-render refresh;
        // plain disk loads just set the field.
        if (clientPacket && level != null) {
            requestModelDataUpdate();
            CopycatLinkCasingBlockCommon.updateAuxiliaryLight(level, worldPosition, material);
            BlockState state = getBlockState();
            level.sendBlockUpdated(worldPosition, state, state, Block.UPDATE_ALL);
        }
    }

    /**
     * The renderer reads the material from this model data under the MATERIAL key.
     */
    public ModelData getModelData() {
        return ModelData.builder()
            .with(CopycatLinkCasingModelData.MATERIAL, material)
            .build();
    }
    /**
     * -1 lies below every redstone strength (0 to 15), so the first receiver tick always counts as
     * a strength change and refreshes neighbours even at strength 0.
     */
    private int lastReceivedSignal = -1;

    public void setLastReceivedSignal(int signal) {
        this.lastReceivedSignal = signal;
    }

    @Override
    public void tick() {
        super.tick();

        if (level == null || level.isClientSide)
            return;

        // Transmitters reset the sentinel, so if the block later acts as a receiver, its first
        // tick again counts as a change.
        if (isTransmitterBlock()) {
            lastReceivedSignal = -1;
            return;
        }

        BlockState state = getBlockState();
        // Guards against a block state that has no POWERED property, where getValue would throw.
        if (!state.hasProperty(RedstoneLinkBlock.POWERED))
            return;

        int receivedSignal = getReceivedSignal();

        boolean shouldBePowered = receivedSignal > 0;
        boolean isPowered = state.getValue(RedstoneLinkBlock.POWERED);
        // Example: a strength change from 7 to 12 keeps POWERED true, so only branch 2 runs; a
        // change from 0 to 5 flips POWERED and takes branch 1.
        boolean analogStrengthChanged = receivedSignal != lastReceivedSignal;

        // Stored before branching, so both paths and the next tick compare against this tick's
        // value.
        lastReceivedSignal = receivedSignal;

        // 1) Flip POWERED? Set a new state.
        if (shouldBePowered != isPowered) {
            BlockState newState = state.setValue(RedstoneLinkBlock.POWERED, shouldBePowered);
            level.setBlockAndUpdate(worldPosition, newState);

            // The return below skips branch 2, because neighbours are already refreshed here with
            // the new state.
            updateSelfAndAttached(newState);

            notifyUpdate(); // For client sync
            return;
        }

        // 2) Same POWERED, but strength changed: refresh neighbours so comparators update.
        if (analogStrengthChanged) {
            updateSelfAndAttached(state);
            setChanged();
        }
    }
    /**
     * Null is also treated as no material.
     */
    public boolean hasCopiedMaterial() {
        return material != null && !material.isAir();
    }

    public boolean isTransmitter() {
        return this.isTransmitterBlock();
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // The saveAdditional output is merged into the base update tag, so chunk sync carries the
        // material too.
        CompoundTag tag = super.getUpdateTag(registries);
        // Ensure our custom fields are saved into the update tag
        this.saveAdditional(tag, registries);
        return tag;
    }

    /**
     * Reads the same fields back through loadAdditional when the client receives the update tag.
     */
    public void handleUpdateTag(CompoundTag tag, HolderLookup.Provider registries) {
        // Load additional data from the update tag
        this.loadAdditional(tag, registries);
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        // The packet is built from this entity's update tag, so block updates carry the material
        // to clients.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    // Create integration: allow saving the material in schematics safely.
    @Override
    public void writeSafe(CompoundTag tag, HolderLookup.Provider registries) {
        // Write base Create data first
        super.writeSafe(tag, registries);

        // Persist our copied material so schematics retain the appearance
        if (this.material != null && !this.material.isAir()) {
            // Only a non-air material is written, so the schematic of a bare casing has no
            // Material key and loads back as air.
            BlockState.CODEC.encodeStart(registries.createSerializationContext(NbtOps.INSTANCE), this.material)
                .result()
                .ifPresent(nbt -> tag.put("Material", nbt));
        }
    }
}
