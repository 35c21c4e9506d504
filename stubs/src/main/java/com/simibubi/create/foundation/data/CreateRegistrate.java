// Stand-in for Create's CreateRegistrate: the registrate with Create's connected-texture and casing hooks.
package com.simibubi.create.foundation.data;

import com.simibubi.create.content.decoration.encasing.CasingConnectivity;
import com.simibubi.create.foundation.block.connected.ConnectedTextureBehaviour;
import com.simibubi.create.foundation.item.TooltipModifier;
import com.tterrag.registrate.AbstractRegistrate;
import com.tterrag.registrate.util.nullness.NonNullConsumer;

import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public class CreateRegistrate extends AbstractRegistrate<CreateRegistrate> {
    private Function<Item, TooltipModifier> tooltipModifierFactory;

    protected CreateRegistrate(String modid) {
        super(modid);
    }

    public static CreateRegistrate create(String modid) {
        return new CreateRegistrate(modid);
    }

    public CreateRegistrate setTooltipModifierFactory(Function<Item, TooltipModifier> factory) {
        tooltipModifierFactory = factory;
        return this;
    }

    /**
     * The behaviour is put into a shared map on any side as soon as the block registers; Create
     * registers it only on the client, as a model swap.
     */
    public static <T extends Block> NonNullConsumer<T> connectedTextures(Supplier<ConnectedTextureBehaviour> behavior) {
        return block -> ConnectedTextureBehaviour.REGISTERED.put(block, behavior.get());
    }

    public static <T extends Block> NonNullConsumer<T> casingConnectivity(BiConsumer<T, CasingConnectivity> consumer) {
        return block -> consumer.accept(block, CasingConnectivity.INSTANCE);
    }
}
