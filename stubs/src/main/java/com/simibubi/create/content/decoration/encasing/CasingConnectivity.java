// Stand-in for Create's CasingConnectivity: which blocks count as a casing of which connected texture.
package com.simibubi.create.content.decoration.encasing;

import com.simibubi.create.foundation.block.connected.CTSpriteShiftEntry;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.Block;

public class CasingConnectivity {
    public static final CasingConnectivity INSTANCE = new CasingConnectivity();

    private final Map<Block, CTSpriteShiftEntry> casings = new HashMap<>();

    public void makeCasing(Block block, CTSpriteShiftEntry casing) {
        casings.put(block, casing);
    }

    CTSpriteShiftEntry casingOf(Block block) {
        return casings.get(block);
    }
}
