// Stand-in for Minecraft's BlockAndTintGetter: the block view that models and colour handlers read.
package net.minecraft.world.level;

public interface BlockAndTintGetter extends BlockGetter {
}
