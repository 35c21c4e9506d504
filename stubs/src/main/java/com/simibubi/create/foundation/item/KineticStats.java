// Stand-in for Create's KineticStats: the stress tooltip of kinetic items (the stand-in game shows no tooltips).
package com.simibubi.create.foundation.item;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;

public class KineticStats implements TooltipModifier {
    @Nullable
    public static KineticStats create(Item item) {
        return null;
    }

    @Override
    public void modify(List<Component> tooltip) {
    }
}
