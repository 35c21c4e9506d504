// Stand-in for Create's LinkRenderer: draws a link's two frequency items at their slots, as recorded draw lines.
package com.simibubi.create.content.redstone.link;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

import java.util.Locale;
import java.util.function.Consumer;

import net.createmod.catnip.data.Iterate;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public class LinkRenderer {
    @SuppressWarnings("unchecked")
    public static void renderOnBlockEntity(SmartBlockEntity be, float partialTicks, PoseStack ms, MultiBufferSource buffer, int light, int overlay) {
        LinkBehaviour link = be.getBehaviour(LinkBehaviour.TYPE);
        VertexConsumer consumer = buffer.getBuffer(RenderType.cutout());
        // Nothing is drawn unless the cutout buffer is also a string consumer, and each frequency
        // turns into a text line rather than the item model Create renders.
        if (link == null || !(consumer instanceof Consumer<?> lines)) {
            return;
        }
        BlockPos pos = be.getBlockPos();
        for (boolean first : Iterate.trueAndFalse) {
            ItemStack stack = link.getNetworkKey().get(first).getStack();
            if (stack.isEmpty()) {
                continue;
            }
            Vec3 slot = link.slotCenter(first);
            double[] at = ms.last().transform(slot.x - pos.getX(), slot.y - pos.getY(), slot.z - pos.getZ());
            ((Consumer<String>) lines).accept(String.format(Locale.ROOT, "drew frequency item %s in slot %d at %.4f %.4f %.4f light %d",
                BuiltInRegistries.ITEM.getKey(stack.getItem()), first ? 1 : 2, at[0], at[1], at[2], light));
        }
    }
}
