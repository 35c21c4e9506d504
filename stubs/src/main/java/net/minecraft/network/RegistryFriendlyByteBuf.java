// Stand-in for Minecraft's RegistryFriendlyByteBuf: the byte buffer menus are opened with (the registries are static here).
package net.minecraft.network;

import net.minecraft.core.RegistryAccess;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
    public RegistryFriendlyByteBuf(RegistryAccess registryAccess) {
    }
}
