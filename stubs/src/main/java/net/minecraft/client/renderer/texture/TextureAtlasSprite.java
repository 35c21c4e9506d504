// Stand-in for Minecraft's TextureAtlasSprite: a named blank texture owning one 16x16 cell of a 1024x1024 block atlas.
package net.minecraft.client.renderer.texture;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class TextureAtlasSprite {
    private static final Map<ResourceLocation, TextureAtlasSprite> ATLAS = new LinkedHashMap<>();
    private static final float CELL = 1 / 64f;

    private final ResourceLocation name;
    private final float u0;
    private final float v0;

    private TextureAtlasSprite(ResourceLocation name, int cell) {
        this.name = name;
        this.u0 = (cell % 64) * CELL;
        this.v0 = (cell / 64) * CELL;
    }

    public static TextureAtlasSprite of(ResourceLocation name) {
        // A sprite takes the next free cell when it is first requested, so positions follow call
        // order, while Minecraft stitches its atlas from texture files when resources load.
        return ATLAS.computeIfAbsent(name, n -> new TextureAtlasSprite(n, ATLAS.size()));
    }

    public float getU(float fraction) {
        return u0 + CELL * fraction;
    }

    public float getV(float fraction) {
        return v0 + CELL * fraction;
    }

    @Override
    public String toString() {
        return name.toString();
    }
}
