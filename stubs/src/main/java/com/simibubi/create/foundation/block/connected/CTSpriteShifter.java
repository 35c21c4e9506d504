// Stand-in for Create's CTSpriteShifter: creates connected-texture sprite shift entries.
package com.simibubi.create.foundation.block.connected;

import net.minecraft.resources.ResourceLocation;

public class CTSpriteShifter {
    public static CTSpriteShiftEntry getCT(CTType type, ResourceLocation blockTexture, ResourceLocation connectedTexture) {
        return new CTSpriteShiftEntry(type, blockTexture, connectedTexture);
    }
}
