/*
 * Defines a block whose state holds one POWERED flag and which creates a RelayBlockEntity at each
 * position. Using it with an empty hand opens a menu, and that block entity provides the menu. The
 * client gets the block's position in the open packet.
 */
package com.jalrimex.hotstuff.linkrelay;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The link relay. POWERED shows that a binding hears a signal; using the block opens its menu.
 */
public class RelayBlock extends Block implements EntityBlock {
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;

    public RelayBlock(Properties properties) {
        super(properties);
        // A newly placed relay reads as unpowered until something sets the flag.
        registerDefaultState(defaultBlockState().setValue(POWERED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Without POWERED declared here, the setValue call in the constructor would throw, because
        // the state would not have that property.
        builder.add(POWERED);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new RelayBlockEntity(pos, state);
    }

    /**
     * The server opens the menu and writes the position that RelayMenu's client constructor reads.
     */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof RelayBlockEntity relay) {
            player.openMenu(relay, buf -> buf.writeBlockPos(pos));
        }
        // sidedSuccess gives SUCCESS on the client and CONSUME on the server. The client reports
        // success even though it opens nothing itself.
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}
