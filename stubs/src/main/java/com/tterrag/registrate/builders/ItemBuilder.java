// Stand-in for Registrate's ItemBuilder: an item (or a block's item) created with fresh Item.Properties.
package com.tterrag.registrate.builders;

import com.tterrag.registrate.AbstractRegistrate;
import com.tterrag.registrate.util.entry.ItemEntry;
import com.tterrag.registrate.util.nullness.NonNullFunction;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;

public class ItemBuilder<T extends Item, P> {
    private final AbstractRegistrate<?> owner;
    private final P parent;
    private final String name;
    private final NonNullFunction<Item.Properties, T> factory;

    public ItemBuilder(AbstractRegistrate<?> owner, P parent, String name, NonNullFunction<Item.Properties, T> factory) {
        this.owner = owner;
        this.parent = parent;
        this.name = name;
        this.factory = factory;
    }

    public ItemEntry<T> register() {
        return new ItemEntry<>(owner.register(name, Registries.ITEM, () -> factory.apply(new Item.Properties()), List.of()));
    }

    public P build() {
        register();
        return parent;
    }
}
