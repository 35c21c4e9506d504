// Stand-in for Minecraft's LevelLightEngine: the stand-in keeps no light map; block light is read from the blocks when asked.
package net.minecraft.world.level.lighting;

import net.minecraft.core.BlockPos;

public class LevelLightEngine {
    public void checkBlock(BlockPos pos) {
    }
}
