/*
 * Exposes the private link field of Create's redstone link block entity, so that code casting the
 * block entity to this interface can read it or swap in another link behaviour.
 */
package com.jalrimex.hotstuff.mixins;

import com.simibubi.create.content.redstone.link.LinkBehaviour;
import com.simibubi.create.content.redstone.link.RedstoneLinkBlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(RedstoneLinkBlockEntity.class)
public interface RedstoneLinkBlockEntityAccessor {
    @Accessor("link")
    LinkBehaviour hotstuff$getLink();

    @Accessor("link")
    void hotstuff$setLink(LinkBehaviour link);
}
