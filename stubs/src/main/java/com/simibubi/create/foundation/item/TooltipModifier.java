// Stand-in for Create's TooltipModifier: adds lines to an item's tooltip (the stand-in game shows no tooltips).
package com.simibubi.create.foundation.item;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;

@FunctionalInterface
public interface TooltipModifier {
    TooltipModifier EMPTY = tooltip -> {
    };

    void modify(List<Component> tooltip);

    default TooltipModifier andThen(TooltipModifier after) {
        return tooltip -> {
            modify(tooltip);
            after.modify(tooltip);
        };
    }

    static TooltipModifier mapNull(@Nullable TooltipModifier modifier) {
        return modifier == null ? EMPTY : modifier;
    }
}
