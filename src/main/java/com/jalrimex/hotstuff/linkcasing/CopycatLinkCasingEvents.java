/*
 * Handles right-clicks on blocks by trying three item-on-block conversions in a fixed order and
 * stopping at the first one that returns a non-null result. A null result means "not handled", and
 * the event is then left untouched for normal handling. A handled result cancels the event and
 * maps to SUCCESS or PASS.
 */
package com.jalrimex.hotstuff.linkcasing;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

public class CopycatLinkCasingEvents {

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // 1) Try copycat link casing → redstone link.
        ItemInteractionResult result =
            CopycatLinkCasingBlockCommon.tryApplyCasingToRedstoneLink(
                event.getItemStack(),
                event.getLevel(),
                event.getPos(),
                event.getEntity()
            );

        // 2) Only if casing path didn't handle it, try redstone link → copycat panel.
        if (result == null) {
            result = CopycatLinkCasingBlockCommon.tryApplyRedstoneLinkToCopycatPanel(
                event.getItemStack(),
                event.getLevel(),
                event.getPos(),
                event.getEntity()
            );
        }

        // 3) Only if still nothing, try normal casing → redstone link.
        if (result == null) {
            // The plain casing path runs last, so the copycat conversions take priority for items
            // both would accept.
            result = LinkCasingBlockCommon.tryApplyCasingToRedstoneLink(
                event.getItemStack(),
                event.getLevel(),
                event.getPos(),
                event.getEntity()
            );
        }

        if (result == null) {
            return;
        }

        // Cancelling stops the normal item-use and block-use handling from also running on this
        // click.
        event.setCanceled(true);
        // Example: a SUCCESS result consumes the action and reports SUCCESS; a result that does
        // not consume reports PASS, even though the event stays cancelled.
        event.setCancellationResult(result.consumesAction()
            ? InteractionResult.SUCCESS
            : InteractionResult.PASS);
    }

}
