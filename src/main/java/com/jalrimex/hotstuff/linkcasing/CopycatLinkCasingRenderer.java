/*
 * Draws Create's link rendering through LinkRenderer only while the casing has no material. Once a
 * material is set, nothing is drawn here, and the model's own panels and indicator take over.
 */
package com.jalrimex.hotstuff.linkcasing;

import com.mojang.blaze3d.vertex.PoseStack;
import com.simibubi.create.content.redstone.link.LinkRenderer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.level.block.state.BlockState;

public class CopycatLinkCasingRenderer implements BlockEntityRenderer<CopycatLinkCasingBlockEntity> {
    public CopycatLinkCasingRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(CopycatLinkCasingBlockEntity be, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight, int packedOverlay) {
        BlockState material = be.getMaterial();
        // Null and air both count as "no material", which matches the model's check, so the two
        // paths never draw together.
        if (material != null && !material.isAir()) {
            return;
        }

        LinkRenderer.renderOnBlockEntity(be, partialTicks, poseStack, buffer, packedLight, packedOverlay);
    }
}
