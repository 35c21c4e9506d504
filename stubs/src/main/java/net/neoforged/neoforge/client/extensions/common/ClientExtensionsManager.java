// Stand-in for NeoForge's ClientExtensionsManager: the client extensions registered for each block.
package net.neoforged.neoforge.client.extensions.common;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.Block;

public final class ClientExtensionsManager {
    static final Map<Block, IClientBlockExtensions> BLOCK_EXTENSIONS = new HashMap<>();

    private ClientExtensionsManager() {
    }
}
