/*
 * Block entity holding an ordered list of RelayBinding rows, which never drops below one row. On
 * the server it gives each relayable row two RelayRuntimeLink objects registered with Create's
 * redstone link network. A receiver on the input key forwards power to onRelayInputChanged, and a
 * transmitter on the output key takes its level from getOutputStrengthForGroup. Every change to
 * the rows goes through refreshCreateNetwork, which tears down all links and rebuilds them from
 * the current rows. Rows are saved to NBT, sent to clients in update tags, and paged in the menu
 * through relayData.
 */
package com.jalrimex.hotstuff.linkrelay;

import com.jalrimex.hotstuff.HotsAerostuff;
import com.simibubi.create.Create;
import com.simibubi.create.api.schematic.nbt.PartialSafeNBT;
import com.simibubi.create.content.redstone.link.RedstoneLinkNetworkHandler.Frequency;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.createmod.catnip.data.Couple;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class RelayBlockEntity extends BlockEntity implements MenuProvider, PartialSafeNBT {
    /**
     * Indexes into this list key the link maps and decide menu paging, so removing a row shifts
     * every later index.
     */
    private final List<RelayBinding> bindings = new ArrayList<>();
    /**
     * The current menu page, exposed to the menu as relayData slot 0.
     */
    private int page = 0;

    /**
     * Keyed by row index and filled only on the server; both maps are emptied by
     * removeAllFromCreateNetwork.
     */
    private final Map<Integer, RelayRuntimeLink> receiverLinks = new HashMap<>();
    private final Map<Integer, RelayRuntimeLink> transmitterLinks = new HashMap<>();

    private boolean needsNetworkUpdate = true;
    /**
     * Row indexes whose transmitter network update is currently running.
     */
    private final Set<Integer> updatingRelayNetwork = new HashSet<>();

    /**
     * Slot 0 is the page and is writable; slot 1 is the row count and ignores writes.
     */
    private final ContainerData relayData = new ContainerData() {
        @Override
        public int get(int index) {
            return switch (index) {
                case 0 -> page;
                case 1 -> bindings.size();
                default -> 0;
            };
        }

        @Override
        public void set(int index, int value) {
            if (index == 0) {
                page = value;
            }
        }

        @Override
        public int getCount() {
            return 2;
        }
    };

    public RelayBlockEntity(BlockPos pos, BlockState blockState) {
        super(HotsAerostuff.RELAY_BLOCK_ENTITY.get(), pos, blockState);

        // The constructor, loadAdditional and removeBinding each add a blank row when the list is
        // empty, which keeps at least one row at all times.
        if (bindings.isEmpty()) {
            bindings.add(new RelayBinding());
        }
    }

    /**
     * This is the live list; edits made through it reach the link network only when
     * refreshCreateNetwork runs.
     */
    public List<RelayBinding> getBindings() {
        return bindings;
    }

    /**
     * Returns null rather than throwing for an out-of-range index.
     */
    public RelayBinding getBinding(int index) {
        if (index < 0 || index >= bindings.size()) {
            return null;
        }

        return bindings.get(index);
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        // Integer division gives the last page index: with R rows per page, 1 to R rows give
        // maxPage 0 and R+1 rows give 1.
        int maxPage = Math.max(0, (bindings.size() - 1) / RelayMenu.ROWS_PER_PAGE);

        if (page < 0) {
            page = 0;
        }

        if (page > maxPage) {
            page = maxPage;
        }

        this.page = page;
        setChanged();
    }

    public int getBindingCount() {
        return bindings.size();
    }

    public void addBinding() {
        bindings.add(new RelayBinding());
        // Moves to the page holding the new last row.
        setPage((bindings.size() - 1) / RelayMenu.ROWS_PER_PAGE);
        setChanged();
        refreshCreateNetwork();
        syncToClient();
    }

    @Override
    public Component getDisplayName() {
        return Component.literal("Link Relay");
    }

    @Override
    public AbstractContainerMenu createMenu(
            int containerId,
            Inventory playerInventory,
            Player player
    ) {
        // Each time the menu opens it starts on the first page.
        setPage(0);
        return new RelayMenu(
                containerId,
                playerInventory,
                this,
                relayData
        );
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);

        // Rows are written in index order, so loading restores the same indexes.
        ListTag bindingsTag = new ListTag();

        for (RelayBinding binding : bindings) {
            bindingsTag.add(binding.save(registries));
        }

        tag.put("Bindings", bindingsTag);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);

        // Replaces the rows wholesale; receivedPower is not stored, so every loaded row starts
        // unpowered.
        bindings.clear();

        ListTag bindingsTag = tag.getList("Bindings", Tag.TAG_COMPOUND);

        for (int i = 0; i < bindingsTag.size(); i++) {
            bindings.add(
                    RelayBinding.load(bindingsTag.getCompound(i), registries)
            );
        }

        if (bindings.isEmpty()) {
            bindings.add(new RelayBinding());
        }

        // The page is not stored, so every load resets it to 0, including loads from client update
        // tags.
        page = 0;

        // On the client, which reaches this through handleUpdateTag, the network is skipped. When
        // level is still null, onLoad performs the refresh later.
        if (level != null && !level.isClientSide) {
            refreshCreateNetwork();
        }
    }

    /**
     * Pads with blank rows up to the index: index 3 on a one-row list adds rows 1 through 3, then
     * refreshes the network and syncs once.
     */
    public RelayBinding getOrCreateBinding(int index) {
        boolean changed = false;

        while (bindings.size() <= index) {
            bindings.add(new RelayBinding());
            changed = true;
        }

        if (changed) {
            setChanged();
            refreshCreateNetwork();
            syncToClient();
        }

        return bindings.get(index);
    }

    /**
     * Out-of-range indexes are ignored. The page is clamped in the same way as in setPage, and the
     * network rebuild re-keys the links to the shifted indexes.
     */
    public void removeBinding(int index) {
        if (index < 0 || index >= bindings.size()) {
            return;
        }

        bindings.remove(index);

        if (bindings.isEmpty()) {
            bindings.add(new RelayBinding());
        }

        int maxPage = Math.max(0, (bindings.size() - 1) / RelayMenu.ROWS_PER_PAGE);

        if (page > maxPage) {
            page = maxPage;
        }

        setChanged();
        refreshCreateNetwork();
        syncToClient();
    }

    public void tick() {
    }

    /**
     * Each row that canRelay gets two links under its index. One has a constant 0 supplier and
     * hands incoming power to onRelayInputChanged. The other has a no-op consumer and a supplier
     * that reads getOutputStrengthForGroup.
     */
    private void rebuildRuntimeLinks() {
        if (level == null || level.isClientSide) {
            return;
        }

        receiverLinks.clear();
        transmitterLinks.clear();

        for (int i = 0; i < bindings.size(); i++) {
            RelayBinding binding = bindings.get(i);

            if (binding == null || !binding.canRelay()) {
                continue;
            }

            // A copy of i that the lambdas can capture, because the loop variable itself is not
            // effectively final.
            int idx = i;

            Couple<Frequency> inputKey = binding.getInputKey();
            Couple<Frequency> outputKey = binding.getOutputKey();

            receiverLinks.put(
                    i,
                    new RelayRuntimeLink(
                            this,
                            idx,
                            true,
                            () -> 0,
                            power -> onRelayInputChanged(idx, power),
                            inputKey,
                            this::getBlockPos
                    )
            );

            transmitterLinks.put(
                    i,
                    new RelayRuntimeLink(
                            this,
                            idx,
                            false,
                            () -> getOutputStrengthForGroup(idx),
                            power -> {
                            },
                            outputKey,
                            this::getBlockPos
                    )
            );
        }
    }

    /**
     * This applies the same canRelay filter as rebuildRuntimeLinks, so receiverLinks.get(i) and
     * transmitterLinks.get(i) are non-null for every row registered here.
     */
    private void addAllToCreateNetwork() {
        if (level == null || level.isClientSide) {
            return;
        }

        rebuildRuntimeLinks();

        for (int i = 0; i < bindings.size(); i++) {
            RelayBinding binding = bindings.get(i);

            if (binding == null || !binding.canRelay()) {
                continue;
            }

            Create.REDSTONE_LINK_NETWORK_HANDLER.addToNetwork(
                    level,
                    receiverLinks.get(i)
            );

            Create.REDSTONE_LINK_NETWORK_HANDLER.addToNetwork(
                    level,
                    transmitterLinks.get(i)
            );
        }
    }

    /**
     * Every transmitter is disabled and its network updated before any link is removed. The maps
     * are then cleared so a following add starts from nothing.
     */
    private void removeAllFromCreateNetwork() {
        if (level == null || level.isClientSide) {
            return;
        }

        for (RelayRuntimeLink link : transmitterLinks.values()) {
            link.disable();
            Create.REDSTONE_LINK_NETWORK_HANDLER.updateNetworkOf(level, link);
        }

        for (RelayRuntimeLink link : receiverLinks.values()) {
            Create.REDSTONE_LINK_NETWORK_HANDLER.removeFromNetwork(level, link);
        }

        for (RelayRuntimeLink link : transmitterLinks.values()) {
            Create.REDSTONE_LINK_NETWORK_HANDLER.removeFromNetwork(level, link);
        }

        receiverLinks.clear();
        transmitterLinks.clear();
    }

    /**
     * Link keys are taken from row contents when the links are created, so any change to the rows
     * needs this full teardown and rebuild.
     */
    public void refreshCreateNetwork() {
        if (level == null || level.isClientSide) {
            return;
        }

        removeAllFromCreateNetwork();
        addAllToCreateNetwork();
        needsNetworkUpdate = true;
    }

    @Override
    public void onLoad() {
        super.onLoad();
        refreshCreateNetwork();
    }

    @Override
    public void setRemoved() {
        // Unregisters this block's links before the block entity is removed.
        removeAllFromCreateNetwork();
        super.setRemoved();
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Carries the full row list, as in a save; handleUpdateTag loads it on the client, which
        // also resets the page to 0.
        CompoundTag tag = super.getUpdateTag(registries);
        saveAdditional(tag, registries);
        return tag;
    }

    @Override
    public void handleUpdateTag(CompoundTag tag, HolderLookup.Provider registries) {
        loadAdditional(tag, registries);
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    public void syncToClient() {
        if (level == null || level.isClientSide) {
            return;
        }

        // UPDATE_ALL notifies neighbours and sends the change to clients.
        level.sendBlockUpdated(
                worldPosition,
                getBlockState(),
                getBlockState(),
                Block.UPDATE_ALL
        );
    }

    /**
     * Called by a receiver link with the power seen on its input network. If the row can no longer
     * relay, its stored power is zeroed. A report equal to the stored power returns early, so an
     * unchanged value causes no block or network update.
     */
    public void onRelayInputChanged(int index, int power) {
        if (level == null || level.isClientSide) {
            return;
        }

        if (index < 0 || index >= bindings.size()) {
            return;
        }

        RelayBinding binding = bindings.get(index);

        if (!binding.canRelay()) {
            binding.setReceivedPower(0);
            setChanged();
            return;
        }

        if (binding.getReceivedPower() == power) {
            return;
        }

        binding.setReceivedPower(power);

        // POWERED is true while any row has nonzero received power, whether or not that row is
        // analog.
        boolean shouldBePowered = hasAnyActiveInput();
        BlockState state = getBlockState();

        if (state.hasProperty(RelayBlock.POWERED)
                && state.getValue(RelayBlock.POWERED) != shouldBePowered) {
            level.setBlock(
                    worldPosition,
                    state.setValue(RelayBlock.POWERED, shouldBePowered),
                    Block.UPDATE_ALL
            );
        }

        // This is null when the row has no links, for example before the first network refresh.
        RelayRuntimeLink transmitter = transmitterLinks.get(index);

        // Guard against re-entrant network updates triggered by this binding's own transmitter; a
        // chained binding's transmitter still updates its network.
        if (transmitter != null && updatingRelayNetwork.add(index)) {
            try {
                Create.REDSTONE_LINK_NETWORK_HANDLER.updateNetworkOf(
                        level,
                        transmitter
                );
            } finally {
                updatingRelayNetwork.remove(index);
            }
        }

        setChanged();
    }

    private boolean hasAnyActiveInput() {
        for (RelayBinding binding : bindings) {
            if (binding != null && binding.getReceivedPower() > 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * Rows whose output keys overlap this row's output key form a group. Each row's strength is
     * its analog strength in analog mode, otherwise its received power. Non-inverted rows combine
     * by max, and inverted rows contribute 15 minus their largest strength. For example, a normal
     * row at 4 with inverted rows at 3 and 10 gives max(4, 15-10) = 5. A lone inverted row
     * receiving 0 outputs 15.
     */
    private int getOutputStrengthForGroup(int index) {
        if (index < 0 || index >= bindings.size()) {
            return 0;
        }

        RelayBinding source = bindings.get(index);

        if (source == null || !source.canRelay()) {
            return 0;
        }

        Couple<Frequency> outputKey = source.getOutputKey();

        int maxNormalStrength = 0;
        // -1 means no inverted row is in the group, which keeps an empty inverted side from
        // producing 15.
        int maxInvertedInputStrength = -1;

        // Combine every binding that drives the same output network
        for (RelayBinding binding : bindings) {
            if (binding == null || !binding.canRelay()) {
                continue;
            }

            if (!RelayBinding.networksOverlap(
                    binding.getOutputKey(),
                    outputKey
            )) {
                continue;
            }

            int strength;

            // An analog row always supplies its set strength, whatever power it is receiving.
            if (binding.isAnalogMode()) {
                strength = binding.getAnalogStrength();
            } else {
                strength = binding.getReceivedPower();
            }

            if (binding.isInverted()) {
                maxInvertedInputStrength = Math.max(
                        maxInvertedInputStrength,
                        strength
                );
            } else {
                maxNormalStrength = Math.max(
                        maxNormalStrength,
                        strength
                );
            }
        }

        int invertedOutputStrength = 0;

        if (maxInvertedInputStrength >= 0) {
            invertedOutputStrength = 15 - maxInvertedInputStrength;
        }

        return Math.max(maxNormalStrength, invertedOutputStrength);
    }

    @Override
    public void writeSafe(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag list = new ListTag();

        for (RelayBinding binding : bindings) {
            list.add(binding.save(registries));
        }

        tag.put("Bindings", list);
    }
}
