// Stand-in for NeoForge's RegisterClientExtensionsEvent: mods attach client extensions to their blocks, once per block.
package net.neoforged.neoforge.client.extensions.common;

import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterClientExtensionsEvent extends Event implements IModBusEvent {
    public void registerBlock(IClientBlockExtensions extensions, Block... blocks) {
        for (Block block : blocks) {
            if (ClientExtensionsManager.BLOCK_EXTENSIONS.putIfAbsent(block, extensions) != null) {
                throw new IllegalStateException("Duplicate client extensions for block " + block);
            }
        }
    }
}
