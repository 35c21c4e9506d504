// Stand-in for Aeronautics' LevititeBlendHelper: particles around a blend block.
package dev.eriksonn.aeronautics.api.levitite_blend_crystallization;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class LevititeBlendHelper {
    public static void spawnParticles(Level level, BlockPos pos, ParticleOptions particle, int count) {
        double x = pos.getX() + 0.5, y = pos.getY() + 0.5, z = pos.getZ() + 0.5;
        if (level instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(particle, x, y, z, count, 0.3, 0.3, 0.3, 0.0);
            return;
        }
        for (int i = 0; i < count; i++)
            level.addParticle(particle, x + level.random.nextDouble() - 0.5, y + level.random.nextDouble() - 0.5,
                    z + level.random.nextDouble() - 0.5, 0, 0, 0);
    }
}
