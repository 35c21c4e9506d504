/*
 * Common-side entry for destroy particles that forwards to the client extension only when the
 * running distribution is the client, and otherwise does nothing.
 */
package com.jalrimex.hotstuff.linkcasing;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.fml.loading.FMLEnvironment;

public class CopycatLinkCasingEffects {
    public static void spawnPanelDestroyParticles(Level level, BlockPos pos, BlockState material) {
        if (FMLEnvironment.dist.isClient()) {
            CopycatLinkCasingClientExtensions.spawnPanelDestroyParticles(level, pos, material);
        }
    }
}
