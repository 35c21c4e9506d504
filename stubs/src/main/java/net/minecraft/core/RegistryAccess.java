// Stand-in for Minecraft's RegistryAccess: the game's one registry access (the built-in registries are static).
package net.minecraft.core;

public interface RegistryAccess extends HolderLookup.Provider {
    RegistryAccess EMPTY = new RegistryAccess() {
    };
}
