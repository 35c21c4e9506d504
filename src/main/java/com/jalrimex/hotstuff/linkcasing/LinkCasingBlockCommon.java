/*
 * Swaps a Create redstone link for a link casing block when an andesite or brass casing block item
 * is used on it, and swaps it back when a wrench is used on the casing. Both directions run the
 * same steps on the server only. They copy the block-state properties that both blocks share onto
 * the target block's default state, then save the old block entity's NBT and its two frequency
 * stacks. They replace the block with flag 0, load the saved data into the new block entity and
 * set the frequencies again. Last, they push updates to clients and neighbours. A null result
 * tells the caller that the interaction did not apply.
 */
package com.jalrimex.hotstuff.linkcasing;

import com.jalrimex.hotstuff.HotsAerostuff;
import com.simibubi.create.AllBlocks;
import com.simibubi.create.AllItems;
import com.simibubi.create.content.redstone.link.LinkBehaviour;
import com.simibubi.create.content.redstone.link.RedstoneLinkBlock;
import com.simibubi.create.content.redstone.link.RedstoneLinkBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class LinkCasingBlockCommon {

    public static ItemInteractionResult tryApplyCasingToRedstoneLink(ItemStack stack, Level level, BlockPos pos, Player player) {
        // Returns null, not a failure result, when the stack is not a block item, so other
        // interaction handling can still run.
        if (!(stack.getItem() instanceof BlockItem blockItem)) return null;

        Block heldBlock = blockItem.getBlock();
        Block targetBlock = getLinkCasingForCasingItem(heldBlock);
        if (targetBlock == null) return null;

        BlockState oldState = level.getBlockState(pos);
        // Only a plain redstone link is converted, and the next check also requires its block
        // entity to be Create's link block entity.
        if (oldState.getBlock() != AllBlocks.REDSTONE_LINK.get()) return null;

        if (!(level.getBlockEntity(pos) instanceof RedstoneLinkBlockEntity oldLink)) return null;

        // On the client nothing changes and the method only reports sided success, so the world is
        // changed only on the server.
        if (!level.isClientSide) {
            BlockState newState = targetBlock.defaultBlockState();
            // A property the target block also declares keeps its old value; any other property of
            // the target stays at its default.
            for (Property<?> property : oldState.getProperties()) {
                if (newState.hasProperty(property)) {
                    newState = copyProperty(oldState, newState, property);
                }
            }

            RegistryAccess registries = level.registryAccess();
            // The data is saved before setBlock because replacing the block discards the old block
            // entity.
            CompoundTag oldTag = oldLink.saveWithFullMetadata(registries);

            ItemStack firstFrequency = ItemStack.EMPTY;
            ItemStack secondFrequency = ItemStack.EMPTY;
            LinkBehaviour oldBehaviour = oldLink.getBehaviour(LinkBehaviour.TYPE);
            if (oldBehaviour != null) {
                // The true and false slots are the two frequency items of the network key; copies
                // keep the new behaviour from sharing stacks with the discarded one.
                firstFrequency = oldBehaviour.getNetworkKey().get(true).getStack().copy();
                secondFrequency = oldBehaviour.getNetworkKey().get(false).getStack().copy();
            }

            // Flag 0 sends no neighbour updates or client sync while the block is swapped; those
            // are sent explicitly below, after the new block entity holds the old data.
            level.setBlock(pos, newState, 0);

            if (level.getBlockEntity(pos) instanceof LinkCasingBlockEntity newLink) {
                newLink.loadWithComponents(oldTag, registries);

                LinkBehaviour newBehaviour = newLink.getBehaviour(LinkBehaviour.TYPE);
                if (newBehaviour != null) {
                    newBehaviour.setFrequency(true, firstFrequency.copy());
                    newBehaviour.setFrequency(false, secondFrequency.copy());
                    // Marks the behaviour as being at a new position and signals a change so the
                    // link network sees the swapped block.
                    newBehaviour.newPosition = true;
                    newBehaviour.notifySignalChange();
                }

                // -1 never equals a received strength, which runs from 0 to 15, so the next tick
                // sees a changed strength and refreshes its neighbours.
                newLink.setLastReceivedSignal(-1);
                newLink.setChanged();
                newLink.sendData();
                newLink.notifyUpdate();

                // Reads the state again, because loading and updates may have changed it since
                // newState was built.
                BlockState finalState = level.getBlockState(pos);
                level.sendBlockUpdated(pos, finalState, finalState, Block.UPDATE_ALL);
                level.scheduleTick(pos, finalState.getBlock(), 1);

                // Only receivers give out redstone power, so only they need their neighbours
                // updated.
                if (!newLink.isTransmitter()) {
                    updateRedstoneNeighbors(level, pos, finalState.getBlock());
                }
            }

            // A null player also consumes one item; only players with instabuild keep the stack.
            if (player == null || !player.getAbilities().instabuild) {
                stack.shrink(1);
            }

            SoundType sound = targetBlock.defaultBlockState().getSoundType();
            // For a block volume of 1.0 and pitch of 1.0 this plays at volume (1.0+1)/2 = 1.0 and
            // pitch 0.8.
            level.playSound(null, pos, sound.getPlaceSound(), SoundSource.BLOCKS,
                    (sound.getVolume() + 1.0F) / 2.0F,
                    sound.getPitch() * 0.8F);
        }

        // Gives SUCCESS on the client and CONSUME on the server.
        return ItemInteractionResult.sidedSuccess(level.isClientSide);
    }

    public static ItemInteractionResult tryConvertBackToRedstoneLink(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player) {
        if (!AllItems.WRENCH.isIn(stack)) return null;

        Block casingBlock = getCasingItemForLinkCasing(state.getBlock());
        if (casingBlock == null) return null;

        if (!(level.getBlockEntity(pos) instanceof LinkCasingBlockEntity oldLink)) return null;

        if (!level.isClientSide) {
            BlockState newState = AllBlocks.REDSTONE_LINK.getDefaultState();
            for (Property<?> property : state.getProperties()) {
                if (newState.hasProperty(property)) {
                    newState = copyProperty(state, newState, property);
                }
            }

            RegistryAccess registries = level.registryAccess();
            CompoundTag oldTag = oldLink.saveWithFullMetadata(registries);

            ItemStack firstFrequency = ItemStack.EMPTY;
            ItemStack secondFrequency = ItemStack.EMPTY;
            LinkBehaviour oldBehaviour = oldLink.getBehaviour(LinkBehaviour.TYPE);
            if (oldBehaviour != null) {
                firstFrequency = oldBehaviour.getNetworkKey().get(true).getStack().copy();
                secondFrequency = oldBehaviour.getNetworkKey().get(false).getStack().copy();
            }

            // Creative status here comes from isCreative, not instabuild. A casing that does not
            // fit in the inventory drops at the link's position.
            if (player != null && !player.isCreative()) {
                ItemStack returnedCasing = new ItemStack(casingBlock);
                if (!returnedCasing.isEmpty()) {
                    boolean added = player.getInventory().add(returnedCasing);
                    if (!added) Block.popResource(level, pos, returnedCasing);
                }
            }

            level.setBlock(pos, newState, 0);

            if (level.getBlockEntity(pos) instanceof RedstoneLinkBlockEntity newLink) {
                newLink.loadWithComponents(oldTag, registries);

                LinkBehaviour newBehaviour = newLink.getBehaviour(LinkBehaviour.TYPE);
                if (newBehaviour != null) {
                    newBehaviour.setFrequency(true, firstFrequency.copy());
                    newBehaviour.setFrequency(false, secondFrequency.copy());
                    newBehaviour.newPosition = true;
                    newBehaviour.notifySignalChange();
                }

                // No last-signal reset is needed here, because the plain link block entity has no
                // such field.
                newLink.setChanged();
                newLink.sendData();
                newLink.notifyUpdate();

                BlockState finalState = level.getBlockState(pos);
                level.sendBlockUpdated(pos, finalState, finalState, Block.UPDATE_ALL);
                level.scheduleTick(pos, finalState.getBlock(), 1);

                // If the RECEIVER property is missing, the link counts as not a transmitter, so
                // its neighbours are still updated.
                if (!isTransmitter(newLink)) {
                    updateRedstoneNeighbors(level, pos, finalState.getBlock());
                }
            }

            // block-break particles and sound for the removed casing
            level.levelEvent(2001, pos, Block.getId(state));
        }

        // Unlike the casing direction, this gives plain SUCCESS on both sides.
        return ItemInteractionResult.SUCCESS;
    }

    /**
     * Only andesite and brass casings have link casings; any other block maps to null.
     */
    private static Block getLinkCasingForCasingItem(Block block) {
        if (block == AllBlocks.ANDESITE_CASING.get()) return HotsAerostuff.ANDESITE_LINK_CASING.get();
        if (block == AllBlocks.BRASS_CASING.get()) return HotsAerostuff.BRASS_LINK_CASING.get();
        return null;
    }

    private static Block getCasingItemForLinkCasing(Block block) {
        if (block == HotsAerostuff.ANDESITE_LINK_CASING.get()) return AllBlocks.ANDESITE_CASING.get();
        if (block == HotsAerostuff.BRASS_LINK_CASING.get()) return AllBlocks.BRASS_CASING.get();
        return null;
    }

    private static boolean isTransmitter(RedstoneLinkBlockEntity link) {
        BlockState state = link.getBlockState();
        if (state.hasProperty(RedstoneLinkBlock.RECEIVER)) {
            // RECEIVER set to false means the link transmits.
            return !state.getValue(RedstoneLinkBlock.RECEIVER);
        }
        return false;
    }

    /**
     * Updates the neighbours of the position and of each of its six adjacent cells, so blocks up
     * to two steps away react to the change.
     */
    private static void updateRedstoneNeighbors(Level level, BlockPos pos, Block block) {
        level.updateNeighborsAt(pos, block);

        for (Direction direction : Direction.values()) {
            level.updateNeighborsAt(pos.relative(direction), block);
        }
    }

    /**
     * The type parameter binds T so that setValue type-checks when called with the wildcard
     * Property<?> from the loops.
     */
    private static <T extends Comparable<T>> BlockState copyProperty(BlockState oldState, BlockState newState, Property<T> property) {
        return newState.setValue(property, oldState.getValue(property));
    }
}
