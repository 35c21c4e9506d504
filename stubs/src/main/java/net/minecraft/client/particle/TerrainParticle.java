// Stand-in for Minecraft's TerrainParticle: a block-textured chip; prints as a particle line with its block state.
package net.minecraft.client.particle;

import java.util.Locale;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class TerrainParticle extends Particle {
    private BlockState state;

    /**
     * The pos argument is ignored in this stub, while Minecraft uses it to tint the particle with
     * the block colour.
     */
    public TerrainParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd,
                           BlockState state, BlockPos pos) {
        super(level, x, y, z, xd, yd, zd);
        this.state = state;
    }

    public TerrainParticle updateSprite(BlockState state, BlockPos pos) {
        this.state = state;
        return this;
    }

    @Override
    public String toString() {
        return String.format(Locale.ROOT, "particle terrain %s at %.2f %.2f %.2f speed %.2f %.2f %.2f size %.2f",
                state, x, y, z, xd, yd, zd, size);
    }
}
