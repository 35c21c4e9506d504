// Stand-in for Create's BakedModelHelper: crops a quad's vertices into a box, keeping its texture in place, and moves them.
package com.simibubi.create.foundation.model;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class BakedModelHelper {
    private static final int STRIDE = 8;
    private static final int UV = 4;

    /**
     * This stub ignores the sprite argument and interpolates each cropped vertex's texture
     * coordinates from the quad's own vertex UVs. Create's version uses the sprite to convert
     * those UVs while it crops.
     */
    public static int[] cropAndMove(int[] vertexData, TextureAtlasSprite sprite, AABB crop, Vec3 move) {
        int[] result = vertexData.clone();
        double[] min = {crop.minX, crop.minY, crop.minZ};
        double[] max = {crop.maxX, crop.maxY, crop.maxZ};
        double[] offset = {move.x, move.y, move.z};
        // Texture coordinates are linear over the quad: uv = uv0 + s * (uv1 - uv0) + t * (uv3 - uv0), where s and t
        // measure the position along the edges from vertex 0 to vertex 1 and from vertex 0 to vertex 3.
        double[] origin = position(vertexData, 0);
        double[] edgeS = minus(position(vertexData, 1), origin);
        double[] edgeT = minus(position(vertexData, 3), origin);
        double[] uvOrigin = uv(vertexData, 0);
        double[] uvS = minus(uv(vertexData, 1), uvOrigin);
        double[] uvT = minus(uv(vertexData, 3), uvOrigin);

        for (int vertex = 0; vertex < 4; vertex++) {
            double[] pos = position(vertexData, vertex);
            for (int axis = 0; axis < 3; axis++) {
                pos[axis] = Math.max(min[axis], Math.min(max[axis], pos[axis]));
            }
            double[] fromOrigin = minus(pos, origin);
            double s = along(fromOrigin, edgeS);
            double t = along(fromOrigin, edgeT);
            int base = vertex * STRIDE;
            for (int i = 0; i < 2; i++) {
                result[base + UV + i] = Float.floatToRawIntBits((float) (uvOrigin[i] + s * uvS[i] + t * uvT[i]));
            }
            for (int axis = 0; axis < 3; axis++) {
                result[base + axis] = Float.floatToRawIntBits((float) (pos[axis] + offset[axis]));
            }
        }
        return result;
    }

    private static double[] position(int[] data, int vertex) {
        int base = vertex * STRIDE;
        return new double[] {Float.intBitsToFloat(data[base]), Float.intBitsToFloat(data[base + 1]), Float.intBitsToFloat(data[base + 2])};
    }

    private static double[] uv(int[] data, int vertex) {
        int base = vertex * STRIDE + UV;
        return new double[] {Float.intBitsToFloat(data[base]), Float.intBitsToFloat(data[base + 1])};
    }

    private static double[] minus(double[] a, double[] b) {
        double[] result = new double[a.length];
        for (int i = 0; i < a.length; i++) {
            result[i] = a[i] - b[i];
        }
        return result;
    }

    private static double along(double[] vector, double[] edge) {
        double lengthSqr = edge[0] * edge[0] + edge[1] * edge[1] + edge[2] * edge[2];
        if (lengthSqr == 0) {
            return 0;
        }
        return (vector[0] * edge[0] + vector[1] * edge[1] + vector[2] * edge[2]) / lengthSqr;
    }
}
