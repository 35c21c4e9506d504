// Stand-in for Create's mod class: its id, registrate and redstone-link network, and the init that attaches Create's content to the mod bus.
package com.simibubi.create;

import com.simibubi.create.content.redstone.link.RedstoneLinkNetworkHandler;
import com.simibubi.create.foundation.data.CreateRegistrate;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;

public class Create {
    public static final String ID = "create";
    public static final CreateRegistrate REGISTRATE = CreateRegistrate.create(ID);
    public static final RedstoneLinkNetworkHandler REDSTONE_LINK_NETWORK_HANDLER = new RedstoneLinkNetworkHandler();

    public static ResourceLocation asResource(String path) {
        return ResourceLocation.fromNamespaceAndPath(ID, path);
    }

    public static void init(IEventBus modBus) {
        AllBlocks.register();
        AllBlockEntityTypes.register();
        AllItems.register();
        REGISTRATE.registerEventListeners(modBus);
    }
}
