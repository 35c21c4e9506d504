/*
 * Stops players from editing the frequency of a Create link once its owning block entity is a
 * copycat link casing that holds a copied material. Both injections run at the head of the target
 * method and check the same owning block entity.
 */
package com.jalrimex.hotstuff.mixins;

import com.jalrimex.hotstuff.linkcasing.CopycatLinkCasingBlockEntity;
import com.simibubi.create.content.redstone.link.LinkBehaviour;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LinkBehaviour.class)
public abstract class LinkBehaviourMixin {

    /**
     * Setting false before the original body runs means a covered casing never reports a hit on a
     * frequency slot, so no value box can be targeted.
     */
    @Inject(method = "testHit", at = @At("HEAD"), cancellable = true, remap = false)
    private void hotstuff$disableValueBoxHitWhenCovered(Boolean first, Vec3 hit, CallbackInfoReturnable<Boolean> cir) {
        // The cast through Object is needed because, to the compiler, the mixin class is not a
        // LinkBehaviour.
        SmartBlockEntity be = ((LinkBehaviour)(Object)this).blockEntity;
        if (be instanceof CopycatLinkCasingBlockEntity copycat && copycat.hasCopiedMaterial()) {
            cir.setReturnValue(false);
        }
    }

    /**
     * Cancelling at the head keeps the stored frequency unchanged when an item is applied to a
     * covered casing.
     */
    @Inject(method = "setFrequency", at = @At("HEAD"), cancellable = true, remap = false)
    private void hotstuff$disableFrequencyChangeWhenCovered(boolean first, ItemStack stack, CallbackInfo ci) {
        SmartBlockEntity be = ((LinkBehaviour)(Object)this).blockEntity;
        if (be instanceof CopycatLinkCasingBlockEntity copycat && copycat.hasCopiedMaterial()) {
            ci.cancel();
        }
    }
}
