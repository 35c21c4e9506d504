// Stand-in for Create's ItemRequirement: the item stacks a schematic needs for a block, and how each is used.
package com.simibubi.create.content.schematics.requirement;

import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.world.item.ItemStack;

public class ItemRequirement {
    private final List<StackRequirement> requiredItems;

    public ItemRequirement(List<StackRequirement> requiredItems) {
        this.requiredItems = requiredItems;
    }

    public List<StackRequirement> getRequiredItems() {
        return requiredItems;
    }

    @Override
    public String toString() {
        return requiredItems.stream().map(r -> r.stack + " (" + r.usage + ")").collect(Collectors.joining(", ", "[", "]"));
    }

    /**
     * Only CONSUME exists here; Create's enum also has DAMAGE.
     */
    public enum ItemUseType {
        CONSUME
    }

    public static class StackRequirement {
        public final ItemStack stack;
        public final ItemUseType usage;

        public StackRequirement(ItemStack stack, ItemUseType usage) {
            this.stack = stack;
            this.usage = usage;
        }
    }
}
