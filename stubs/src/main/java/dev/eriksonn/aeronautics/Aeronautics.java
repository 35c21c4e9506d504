// Stand-in for Aeronautics' mod class: registers its sounds and the levitite blend with the item that places it.
package dev.eriksonn.aeronautics;

import dev.eriksonn.aeronautics.content.levitite_blend.LevititeBlendBlock;
import dev.eriksonn.aeronautics.index.AeroSoundEvents;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.RegisterEvent;

public class Aeronautics {
    public static final String MOD_ID = "aeronautics";
    private static LevititeBlendBlock levititeBlend;

    public static void init(IEventBus modBus) {
        modBus.addListener(RegisterEvent.class, Aeronautics::register);
    }

    private static void register(RegisterEvent event) {
        AeroSoundEvents.register(event);
        event.register(Registries.BLOCK, ResourceLocation.fromNamespaceAndPath(MOD_ID, "levitite_blend"),
                () -> levititeBlend = new LevititeBlendBlock(BlockBehaviour.Properties.of()
                        .replaceable().noCollission().strength(100.0f).noLootTable()));
        event.register(Registries.ITEM, ResourceLocation.fromNamespaceAndPath(MOD_ID, "levitite_blend_bucket"),
                () -> new BlockItem(levititeBlend, new Item.Properties()));
    }
}
