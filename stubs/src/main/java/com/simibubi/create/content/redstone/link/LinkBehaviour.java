// Stand-in for Create's LinkBehaviour: a block entity's two frequency slots and its membership in the redstone-link network.
package com.simibubi.create.content.redstone.link;

import com.simibubi.create.Create;
import com.simibubi.create.content.redstone.link.RedstoneLinkNetworkHandler.Frequency;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BehaviourType;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.function.BooleanSupplier;
import java.util.function.IntConsumer;
import java.util.function.IntSupplier;

import net.createmod.catnip.data.Couple;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class LinkBehaviour extends BlockEntityBehaviour implements IRedstoneLinkable {
    public static final BehaviourType<LinkBehaviour> TYPE = new BehaviourType<>();
    private static final double SLOT_HALF_SIZE = 2 / 16.0 + 1e-4;

    public boolean newPosition;
    private Frequency frequencyFirst = Frequency.EMPTY;
    private Frequency frequencyLast = Frequency.EMPTY;
    private final BooleanSupplier listening;
    private final IntSupplier transmission;
    private final IntConsumer signalCallback;
    private boolean inNetwork;

    /**
     * Create builds links through receiver and transmitter factories with slot transforms, while
     * this stub takes a listening test directly and fixes the slot places.
     */
    public LinkBehaviour(SmartBlockEntity be, BooleanSupplier listening, IntSupplier transmission, IntConsumer signalCallback) {
        super(be);
        this.listening = listening;
        this.transmission = transmission;
        this.signalCallback = signalCallback;
    }

    @Override
    public BehaviourType<?> getType() {
        return TYPE;
    }

    @Override
    public void initialize() {
        if (getLevel().isClientSide) {
            return;
        }
        inNetwork = true;
        Create.REDSTONE_LINK_NETWORK_HANDLER.addToNetwork(getLevel(), this);
    }

    @Override
    public void unload() {
        if (inNetwork) {
            inNetwork = false;
            Create.REDSTONE_LINK_NETWORK_HANDLER.removeFromNetwork(getLevel(), this);
        }
    }

    public void notifySignalChange() {
        Level level = getLevel();
        if (level != null && !level.isClientSide) {
            Create.REDSTONE_LINK_NETWORK_HANDLER.updateNetworkOf(level, this);
        }
    }

    public void setFrequency(boolean first, ItemStack stack) {
        Frequency frequency = Frequency.of(stack);
        if (frequency.equals(getNetworkKey().get(first))) {
            return;
        }
        changeFrequencies(first ? frequency : frequencyFirst, first ? frequencyLast : frequency);
        blockEntity.notifyUpdate();
    }

    private void changeFrequencies(Frequency first, Frequency last) {
        boolean registered = inNetwork;
        if (registered) {
            Create.REDSTONE_LINK_NETWORK_HANDLER.removeFromNetwork(getLevel(), this);
        }
        frequencyFirst = first;
        frequencyLast = last;
        if (registered) {
            Create.REDSTONE_LINK_NETWORK_HANDLER.addToNetwork(getLevel(), this);
        }
    }

    /**
     * The test is a fixed cube, 2/16 of a block plus a small margin each way from the slot centre,
     * whereas Create tests the hit against its slot transform.
     */
    public boolean testHit(Boolean first, Vec3 hit) {
        Vec3 slot = slotCenter(first);
        return Math.abs(hit.x - slot.x) <= SLOT_HALF_SIZE
            && Math.abs(hit.y - slot.y) <= SLOT_HALF_SIZE
            && Math.abs(hit.z - slot.z) <= SLOT_HALF_SIZE;
    }

    public Vec3 slotCenter(boolean first) {
        BlockState state = blockEntity.getBlockState();
        Direction facing = state.hasProperty(RedstoneLinkBlock.FACING) ? state.getValue(RedstoneLinkBlock.FACING) : Direction.UP;
        Vec3 local = RedstoneLinkBlock.toFacing(facing, 8, 3, first ? 5.5 : 10.5);
        BlockPos pos = getPos();
        return new Vec3(pos.getX() + local.x / 16, pos.getY() + local.y / 16, pos.getZ() + local.z / 16);
    }

    @Override
    public Couple<Frequency> getNetworkKey() {
        return Couple.create(frequencyFirst, frequencyLast);
    }

    @Override
    public int getTransmittedStrength() {
        return isListening() ? 0 : transmission.getAsInt();
    }

    @Override
    public void setReceivedStrength(int power) {
        if (isListening()) {
            signalCallback.accept(power);
        }
    }

    @Override
    public boolean isListening() {
        return listening.getAsBoolean();
    }

    @Override
    public boolean isAlive() {
        Level level = getLevel();
        return level != null && !blockEntity.isRemoved() && level.getBlockEntity(getPos()) == blockEntity;
    }

    @Override
    public BlockPos getLocation() {
        return getPos();
    }

    @Override
    public void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        tag.put("FrequencyFirst", save(frequencyFirst.getStack(), registries));
        tag.put("FrequencyLast", save(frequencyLast.getStack(), registries));
    }

    private static Tag save(ItemStack stack, HolderLookup.Provider registries) {
        return stack.isEmpty() ? new CompoundTag() : stack.save(registries);
    }

    @Override
    public void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        Frequency first = Frequency.of(ItemStack.parseOptional(registries, tag.getCompound("FrequencyFirst")));
        Frequency last = Frequency.of(ItemStack.parseOptional(registries, tag.getCompound("FrequencyLast")));
        if (!first.equals(frequencyFirst) || !last.equals(frequencyLast)) {
            changeFrequencies(first, last);
        }
    }
}
