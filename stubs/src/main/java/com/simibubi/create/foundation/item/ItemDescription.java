// Stand-in for Create's ItemDescription: the item summary tooltip (no language files here, so it adds nothing).
package com.simibubi.create.foundation.item;

import java.util.List;

import net.createmod.catnip.lang.FontHelper;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;

public class ItemDescription {
    public static class Modifier implements TooltipModifier {
        public Modifier(Item item, FontHelper.Palette palette) {
        }

        @Override
        public void modify(List<Component> tooltip) {
        }
    }
}
