// Stand-in for Minecraft's ServerLevel: the server's level; when paired with a client level it carries block changes and block entity data over.
package net.minecraft.server.level;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ServerLevel extends Level {
    /**
     * The game's ServerLevel has no such link; here block states and block entity data are copied
     * straight into the paired client level.
     */
    public ClientLevel client;

    public ServerLevel() {
        super(false);
    }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        boolean changed = super.setBlock(pos, state, flags);
        if (changed)
            mirrorToClient(pos);
        return changed;
    }

    @Override
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        if (client == null)
            return;
        mirrorToClient(pos);
        BlockEntity blockEntity = getBlockEntity(pos);
        BlockEntity clientBlockEntity = client.getBlockEntity(pos);
        if (blockEntity != null && clientBlockEntity != null) {
            ClientboundBlockEntityDataPacket packet = blockEntity.getUpdatePacket();
            if (packet != null)
                clientBlockEntity.onDataPacket(packet, client.registryAccess());
        }
    }

    private void mirrorToClient(BlockPos pos) {
        if (client == null)
            return;
        BlockEntity before = client.getBlockEntity(pos);
        client.setBlock(pos, getBlockState(pos), 2);
        BlockEntity after = client.getBlockEntity(pos);
        BlockEntity blockEntity = getBlockEntity(pos);
        if (after != null && after != before && blockEntity != null)
            after.handleUpdateTag(blockEntity.getUpdateTag(registryAccess()), client.registryAccess());
    }

    public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count,
                                                         double xDist, double yDist, double zDist, double speed) {
        // Only a text line is recorded and count is returned, ignoring spread and speed; the game
        // sends packets and returns how many players got them.
        effects.add("particles " + describe(particle) + " x" + count + " at " + num(x) + " " + num(y) + " " + num(z));
        return count;
    }
}
