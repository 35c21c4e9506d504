/*
 * Intercepts item use on a Create sail so that holding a copycat sail places a new one at an
 * offset chosen by a registered placement helper. If any check fails, the injection returns
 * without a value and the original useItemOn runs unchanged.
 */
package com.jalrimex.hotstuff.mixins;

import com.jalrimex.hotstuff.HotsAerostuff;
import com.simibubi.create.content.contraptions.bearing.SailBlock;

import net.createmod.catnip.placement.IPlacementHelper;
import net.createmod.catnip.placement.PlacementHelpers;
import net.createmod.catnip.placement.PlacementOffset;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(SailBlock.class)
public class SailBlockMixin {

    @Inject(method = "useItemOn", at = @At("HEAD"), cancellable = true)
    private void hotstuff$placeCopycatSail(
            ItemStack stack,
            BlockState state,
            Level level,
            BlockPos pos,
            Player player,
            InteractionHand hand,
            BlockHitResult hit,
            CallbackInfoReturnable<ItemInteractionResult> cir) {

        // A missing player, a sneaking player or one not allowed to build falls through to the
        // normal sail interaction.
        if (player == null || player.isShiftKeyDown() || !player.mayBuild()) {
            return;
        }

        if (!HotsAerostuff.COPYCAT_SAIL.isIn(stack)) {
            return;
        }

        // The helper is looked up by the id registered for copycat sails, and matchesItem
        // re-checks the stack against that helper's own rule.
        IPlacementHelper helper = PlacementHelpers.get(HotsAerostuff.COPYCAT_SAIL_PLACEMENT_HELPER);
        if (!helper.matchesItem(stack)) {
            return;
        }

        // The helper works out where the next sail should go from the clicked sail, the player and
        // the hit position.
        PlacementOffset offset = helper.getOffset(player, level, state, pos, hit);
        if (offset.isSuccessful()) {
            // placeInWorld needs a BlockItem, so this cast relies on the copycat sail item being
            // one.
            cir.setReturnValue(offset.placeInWorld(level, (BlockItem) stack.getItem(), player, hand, hit));
        } else {
            // SUCCESS is still returned when no offset is found, so the original sail interaction
            // never runs while a copycat sail is in hand.
            cir.setReturnValue(ItemInteractionResult.SUCCESS);
        }
    }
}
