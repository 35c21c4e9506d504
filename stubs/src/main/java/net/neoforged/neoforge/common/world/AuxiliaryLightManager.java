// Stand-in for NeoForge's AuxiliaryLightManager: extra light values stored per block position.
package net.neoforged.neoforge.common.world;

import net.minecraft.core.BlockPos;

public interface AuxiliaryLightManager {
    void setLightAt(BlockPos pos, int light);

    int getLightAt(BlockPos pos);

    default void removeLightAt(BlockPos pos) {
        setLightAt(pos, 0);
    }
}
