// Stand-in for Registrate's ItemProviderEntry: an entry whose object has an item (blocks and items).
package com.tterrag.registrate.util.entry;

import java.util.function.Supplier;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public class ItemProviderEntry<T extends ItemLike> extends RegistryEntry<T> implements ItemLike {
    public ItemProviderEntry(Supplier<T> delegate) {
        super(delegate);
    }

    @Override
    public Item asItem() {
        return get().asItem();
    }

    public ItemStack asStack() {
        return new ItemStack(asItem());
    }

    public boolean isIn(ItemStack stack) {
        return !stack.isEmpty() && stack.is(asItem());
    }
}
