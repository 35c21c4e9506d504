// Stand-in for Minecraft's BlockColors: colour handlers by block; grass has the fixed plains grass colour.
package net.minecraft.client.color.block;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class BlockColors {
    private final Map<Block, BlockColor> colors = new HashMap<>();

    public static BlockColors createDefault() {
        BlockColors colors = new BlockColors();
        // Level and pos are ignored; the game uses the biome's average grass colour when both are
        // given.
        colors.register((state, level, pos, tintIndex) -> 0x91BD59, Blocks.GRASS_BLOCK);
        return colors;
    }

    public void register(BlockColor color, Block... blocks) {
        for (Block block : blocks) {
            colors.put(block, color);
        }
    }

    public int getColor(BlockState state, @Nullable BlockAndTintGetter level, @Nullable BlockPos pos, int tintIndex) {
        BlockColor color = colors.get(state.getBlock());
        return color == null ? -1 : color.getColor(state, level, pos, tintIndex);
    }

    public boolean hasColor(Block block) {
        return colors.containsKey(block);
    }
}
