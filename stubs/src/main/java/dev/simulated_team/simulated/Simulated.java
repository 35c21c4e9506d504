// Stand-in for Simulated's mod class: registers the host content the game offers (the white symmetric sail).
package dev.simulated_team.simulated;

import dev.simulated_team.simulated.content.blocks.symmetric_sail.SymmetricSailBlock;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.RegisterEvent;

public class Simulated {
    public static final String MOD_ID = "simulated";
    private static SymmetricSailBlock whiteSymmetricSail;

    public static void init(IEventBus modBus) {
        modBus.addListener(RegisterEvent.class, Simulated::register);
    }

    private static void register(RegisterEvent event) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(MOD_ID, "white_symmetric_sail");
        event.register(Registries.BLOCK, id, () -> whiteSymmetricSail = new SymmetricSailBlock(BlockBehaviour.Properties.of()
                .mapColor(MapColor.WOOL).strength(2.0f).sound(SoundType.SCAFFOLDING).noOcclusion(), DyeColor.WHITE));
        event.register(Registries.ITEM, id, () -> new BlockItem(whiteSymmetricSail, new Item.Properties()));
    }
}
