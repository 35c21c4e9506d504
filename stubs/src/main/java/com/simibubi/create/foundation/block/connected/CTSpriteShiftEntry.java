// Stand-in for Create's CTSpriteShiftEntry: which texture is swapped for which connected-texture sheet.
package com.simibubi.create.foundation.block.connected;

import net.minecraft.resources.ResourceLocation;

/**
 * Holds only the type and the two textures; Create's entry also maps texture coordinates into the
 * connected sheet.
 */
public class CTSpriteShiftEntry {
    private final CTType type;
    private final ResourceLocation original;
    private final ResourceLocation connected;

    public CTSpriteShiftEntry(CTType type, ResourceLocation original, ResourceLocation connected) {
        this.type = type;
        this.original = original;
        this.connected = connected;
    }

    @Override
    public String toString() {
        return type + " " + original + " -> " + connected;
    }
}
