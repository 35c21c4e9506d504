/*
 * Lets Create's redstone link block do almost all the work, but gives it a different block entity
 * type and checks every item use first. An item click goes to LinkCasingBlockCommon first, which
 * may turn the casing back into a plain link. Only a null answer passes the click on to the link's
 * normal frequency and receiver handling.
 */
package com.jalrimex.hotstuff.linkcasing;

import com.jalrimex.hotstuff.HotsAerostuff;
import com.simibubi.create.content.redstone.link.RedstoneLinkBlock;
import com.simibubi.create.content.redstone.link.RedstoneLinkBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Create's redstone link inside an andesite or brass casing. A wrench turns it back into a link
 * and hands the casing back; any other use is the link's own.
 */
public class LinkCasingBlock extends RedstoneLinkBlock {
    public LinkCasingBlock(Properties properties) {
        super(properties);
    }

    @Override
    public Class<RedstoneLinkBlockEntity> getBlockEntityClass() {
        // The raw cast is needed because, under Java generics, Class<LinkCasingBlockEntity> cannot
        // be returned where Class<RedstoneLinkBlockEntity> is declared.
        return (Class) LinkCasingBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends RedstoneLinkBlockEntity> getBlockEntityType() {
        return HotsAerostuff.LINK_CASING_BE.get();
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hitResult) {
        ItemInteractionResult result = LinkCasingBlockCommon.tryConvertBackToRedstoneLink(stack, state, level, pos, player);
        // A non-null result ends the click here, so a conversion beats the link's own handling of
        // the same click.
        if (result != null) {
            return result;
        }
        return super.useItemOn(stack, state, level, pos, player, hand, hitResult);
    }
}
