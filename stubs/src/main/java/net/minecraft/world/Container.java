// Stand-in for Minecraft's Container: numbered item slots a menu slot shows.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public interface Container {
    ItemStack getItem(int slot);
}
