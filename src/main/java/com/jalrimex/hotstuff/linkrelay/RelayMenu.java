/*
 * Backs the relay's container screen. The server-side instance wraps the relay block entity and
 * its two synced values, the page and the binding count. The client-side instance is built from a
 * block position read off the network buffer and gets those values through data slots. Apart from
 * the 36 player inventory slots it has no item slots. Ghost slots, paging, binding removal,
 * inversion and analog strength come in as numeric button ids, which clickMenuButton decodes and
 * applies to the relay before saving it, refreshing its Create network links and syncing it to
 * clients.
 */
package com.jalrimex.hotstuff.linkrelay;

import com.jalrimex.hotstuff.HotsAerostuff;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class RelayMenu extends AbstractContainerMenu {
    /**
     * Binding rows shown per page, so page p covers binding indices p * 4 to p * 4 + 3. The
     * ghost-slot id range is sized from it, while the per-row id blocks 19-34 are fixed at four.
     */
    static final int ROWS_PER_PAGE = 4;

    private final BlockPos pos;
    private final Level level;
    private final RelayBlockEntity blockEntity;
    /**
     * Index 0 holds the current page and index 1 the binding count; on the client these are filled
     * by the data-slot sync, not read from a block entity.
     */
    private final ContainerData data;

    /**
     * Client-side constructor: no block entity is passed, so blockEntity stays null and
     * clickMenuButton looks the relay up by position instead.
     */
    public RelayMenu(int containerId, Inventory playerInventory, RegistryFriendlyByteBuf buf) {
        this(containerId, playerInventory, null, buf.readBlockPos(), new SimpleContainerData(2));
    }

    /**
     * Server-side constructor; the position is taken from the block entity itself.
     */
    public RelayMenu(int containerId, Inventory playerInventory, RelayBlockEntity blockEntity, ContainerData data) {
        this(containerId, playerInventory, blockEntity, blockEntity.getBlockPos(), data);
    }

    private RelayMenu(int containerId, Inventory playerInventory, RelayBlockEntity blockEntity, BlockPos pos, ContainerData data) {
        super(HotsAerostuff.RELAY_MENU.get(), containerId);
        this.blockEntity = blockEntity;
        this.pos = pos;
        this.level = playerInventory.player.level();
        this.data = data;

        // Registering the data slots keeps getPage and getBindingCount current on the client
        // screen.
        addDataSlots(data);
        // The inventory is added before the hotbar, so menu slots 0-26 are the main inventory and
        // 27-35 the hotbar.
        addPlayerInventory(playerInventory);
        addPlayerHotbar(playerInventory);
    }

    public BlockPos getBlockPos() {
        return pos;
    }

    public int getPage() {
        return data.get(0);
    }

    public int getBindingCount() {
        return data.get(1);
    }

    @Override
    public boolean stillValid(Player player) {
        // Closes the menu once the player is out of reach of pos or the block there is no longer
        // the link relay.
        return stillValid(ContainerLevelAccess.create(level, pos), player, HotsAerostuff.LINK_RELAY.get());
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Shift-clicking moves nothing; returning EMPTY ends the vanilla quick-move loop at once.
        return ItemStack.EMPTY;
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        // With a client-side menu blockEntity is null, so the relay is fetched from the level at
        // pos; a missing or different block entity rejects the click.
        RelayBlockEntity relay = blockEntity;
        if (relay == null) {
            if (!(player.level().getBlockEntity(pos) instanceof RelayBlockEntity be)) {
                return false;
            }
            relay = be;
        }

        ItemStack carried = getCarried();
        // A ghost slot stores a one-item copy of the carried stack and leaves the carried stack
        // itself untouched; an empty hand clears the slot.
        ItemStack stack = carried.isEmpty() ? ItemStack.EMPTY : carried.copyWithCount(1);
        // Ids 35-50 clear the ghost slot of id - 35 whatever the hand holds, as a right click does.
        if (id >= 35 && id < 35 + ROWS_PER_PAGE * 4) {
            id -= 35;
            stack = ItemStack.EMPTY;
        }

        // Ids 0-15 set a ghost slot (row * 4 + column) on the current page
        if (id >= 0 && id < ROWS_PER_PAGE * 4) {
            int row = id / 4;
            int col = id % 4;
            // Example: page 2, id 9 gives row 2 and column 1, so binding index 2 * 4 + 2 = 10, second
            // input.
            int bindingIndex = getPage() * ROWS_PER_PAGE + row;
            RelayBinding binding = relay.getOrCreateBinding(bindingIndex);
            switch (col) {
                case 0:
                    binding.setInputFirst(stack);
                    // The analog mode is re-evaluated only when the first input changes.
                    binding.refreshAnalogMode();
                    break;
                case 1:
                    // Analog bindings use column 1 for the strength box, so both setting and
                    // clearing the second input are refused.
                    if (binding.isAnalogMode()) {
                        return false;
                    }
                    binding.setInputSecond(stack);
                    break;
                case 2:
                    binding.setOutputFirst(stack);
                    break;
                case 3:
                    binding.setOutputSecond(stack);
                    break;
                default:
                    return false;
            }
            // Each successful edit ends with the same three steps: mark the relay for saving,
            // refresh its Create redstone link registrations, and push the new state to clients.
            relay.setChanged();
            relay.refreshCreateNetwork();
            relay.syncToClient();
            return true;
        }

        // Ids 16-34 act on the relay or on one row; the row is the id minus its block's first id,
        // e.g. id 21 removes row 2, binding index page * 4 + 2.
        switch (id) {
            case 16:
                relay.addBinding();
                break;
            case 17:
                relay.setPage(getPage() - 1);
                break;
            case 18:
                relay.setPage(getPage() + 1);
                break;
            case 19:
            case 20:
            case 21:
            case 22: {
                int row = id - 19;
                int bindingIndex = getPage() * ROWS_PER_PAGE + row;
                relay.removeBinding(bindingIndex);
                break;
            }
            case 23:
            case 24:
            case 25:
            case 26: {
                int row = id - 23;
                int bindingIndex = getPage() * ROWS_PER_PAGE + row;
                RelayBinding binding = relay.getBinding(bindingIndex);
                // Only a non-null, non-analog binding can be inverted.
                if (binding == null || binding.isAnalogMode()) {
                    return false;
                }
                binding.toggleInverted();
                relay.setChanged();
                relay.refreshCreateNetwork();
                relay.syncToClient();
                return true;
            }
            case 27:
            case 28:
            case 29:
            case 30: {
                int row = id - 27;
                int bindingIndex = getPage() * ROWS_PER_PAGE + row;
                RelayBinding binding = relay.getBinding(bindingIndex);
                if (binding == null || !binding.isAnalogMode()) {
                    return false;
                }
                // Lowering wraps: strength 0 becomes 15.
                int next = binding.getAnalogStrength() - 1;
                if (next < 0) {
                    next = 15;
                }
                binding.setAnalogStrength(next);
                relay.setChanged();
                relay.refreshCreateNetwork();
                relay.syncToClient();
                return true;
            }
            case 31:
            case 32:
            case 33:
            case 34: {
                int row = id - 31;
                int bindingIndex = getPage() * ROWS_PER_PAGE + row;
                RelayBinding binding = relay.getBinding(bindingIndex);
                if (binding == null || !binding.isAnalogMode()) {
                    return false;
                }
                // Raising wraps: strength 15 becomes 0, keeping the value in the redstone range
                // 0-15.
                int next = binding.getAnalogStrength() + 1;
                if (next > 15) {
                    next = 0;
                }
                binding.setAnalogStrength(next);
                relay.setChanged();
                relay.refreshCreateNetwork();
                relay.syncToClient();
                return true;
            }
            default:
                return false;
        }

        // Reached only by the add, page and remove ids, which share the save, refresh and sync
        // steps of the edits above.
        relay.setChanged();
        relay.refreshCreateNetwork();
        relay.syncToClient();
        return true;
    }

    private void addPlayerInventory(Inventory inventory) {
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                // Slots sit at x = 8 + col * 18 and y = 103 + row * 18 and hold inventory indices
                // 9-35; e.g. row 1, col 2 is inventory index 20 at (44, 121).
                addSlot(new Slot(inventory, col + row * 9 + 9, 8 + col * 18, 103 + row * 18));
            }
        }
    }

    private void addPlayerHotbar(Inventory inventory) {
        for (int col = 0; col < 9; ++col) {
            // Hotbar indices 0-8 take one row at y 161: the last inventory row ends at 139 + 18 =
            // 157, leaving a 4-pixel gap.
            addSlot(new Slot(inventory, col, 8 + col * 18, 161));
        }
    }
}
