// Stand-in for Create's BakedQuadHelper: copies a quad with new vertex data.
package com.simibubi.create.foundation.model;

import net.minecraft.client.renderer.block.model.BakedQuad;

public class BakedQuadHelper {
    public static BakedQuad cloneWithCustomGeometry(BakedQuad quad, int[] vertexData) {
        return new BakedQuad(vertexData, quad.getTintIndex(), quad.getDirection(), quad.getSprite(), quad.isShade());
    }
}
