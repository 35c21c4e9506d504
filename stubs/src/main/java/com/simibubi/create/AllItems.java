// Stand-in for Create's AllItems: the Create items (not block items) the game offers.
package com.simibubi.create;

import static com.simibubi.create.Create.REGISTRATE;

import com.tterrag.registrate.util.entry.ItemEntry;

import net.minecraft.world.item.Item;

public class AllItems {
    public static final ItemEntry<Item> WRENCH = REGISTRATE.item("wrench", Item::new).register();

    public static void register() {
    }
}
