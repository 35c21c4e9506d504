// Stand-in for Minecraft's SimpleBakedModel: the plain full cube, one quad per face with real positions and uvs over one sprite, or the unculled quads of a model file's elements.
package net.minecraft.client.resources.model;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.data.ModelData;

public class SimpleBakedModel implements BakedModel {
    // Corners of each face seen from outside, counter-clockwise from the texture's top left (u 0, v 0).
    private static final Map<Direction, float[][]> CORNERS = new EnumMap<>(Map.of(
            Direction.DOWN, new float[][] {{0, 0, 1}, {0, 0, 0}, {1, 0, 0}, {1, 0, 1}},
            Direction.UP, new float[][] {{0, 1, 0}, {0, 1, 1}, {1, 1, 1}, {1, 1, 0}},
            Direction.NORTH, new float[][] {{1, 1, 0}, {1, 0, 0}, {0, 0, 0}, {0, 1, 0}},
            Direction.SOUTH, new float[][] {{0, 1, 1}, {0, 0, 1}, {1, 0, 1}, {1, 1, 1}},
            Direction.WEST, new float[][] {{0, 1, 0}, {0, 0, 0}, {0, 0, 1}, {0, 1, 1}},
            Direction.EAST, new float[][] {{1, 1, 1}, {1, 0, 1}, {1, 0, 0}, {1, 1, 0}}));
    private static final float[][] UV = {{0, 0}, {0, 1}, {1, 1}, {1, 0}};

    private final Map<Direction, List<BakedQuad>> faces = new EnumMap<>(Direction.class);
    private final List<BakedQuad> general;

    public SimpleBakedModel(TextureAtlasSprite sprite, Set<Direction> tinted) {
        for (Direction side : Direction.values()) {
            faces.put(side, List.of(quad(side, new float[] {0, 0, 0}, new float[] {1, 1, 1}, sprite, tinted.contains(side) ? 0 : -1)));
        }
        general = List.of();
    }

    public SimpleBakedModel(List<BakedQuad> general) {
        this.general = general;
    }

    /**
     * Every quad spans the whole sprite whatever its size, while Minecraft's FaceBakery takes a
     * missing uv from the element's extent on that face, so a half-height face shows half the
     * texture.
     */
    static BakedQuad quad(Direction side, float[] from, float[] to, TextureAtlasSprite sprite, int tint) {
        int[] vertices = new int[32];
        int normal = (side.getStepX() * 127 & 0xFF) | (side.getStepY() * 127 & 0xFF) << 8
                | (side.getStepZ() * 127 & 0xFF) << 16;
        for (int i = 0; i < 4; i++) {
            float[] corner = CORNERS.get(side)[i];
            int o = i * 8;
            for (int a = 0; a < 3; a++) {
                vertices[o + a] = Float.floatToRawIntBits(corner[a] == 0 ? from[a] : to[a]);
            }
            vertices[o + 3] = -1;
            vertices[o + 4] = Float.floatToRawIntBits(sprite.getU(UV[i][0]));
            vertices[o + 5] = Float.floatToRawIntBits(sprite.getV(UV[i][1]));
            vertices[o + 7] = normal;
        }
        // Shade is always true here, while Minecraft takes it from the element's shade flag, which
        // a model file may set to false.
        return new BakedQuad(vertices, tint, side, sprite, true);
    }

    @Override
    public List<BakedQuad> getQuads(BlockState state, Direction side, RandomSource rand, ModelData data,
                                    RenderType renderType) {
        return side == null ? general : faces.getOrDefault(side, List.of());
    }
}
