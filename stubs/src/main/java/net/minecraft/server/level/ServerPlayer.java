// Stand-in for Minecraft's ServerPlayer: opens menus on the server and keeps the extra data and title the client copy is built from.
package net.minecraft.server.level;

import java.util.OptionalInt;
import java.util.function.Consumer;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class ServerPlayer extends Player {
    private int containerCounter;
    public RegistryFriendlyByteBuf lastMenuData;
    public Component lastMenuTitle;

    public ServerPlayer(ServerLevel level) {
        super(level);
    }

    @Override
    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null)
            return OptionalInt.empty();
        // The data is kept in lastMenuData instead of being sent to a client, and an already open
        // menu is not closed first, unlike the game.
        RegistryFriendlyByteBuf data = new RegistryFriendlyByteBuf(level().registryAccess());
        extraData.accept(data);
        lastMenuData = data;
        lastMenuTitle = provider.getDisplayName();
        containerMenu = menu;
        return OptionalInt.of(containerCounter);
    }
}
