// Stand-in for Create's AllSpriteShifts: the connected-texture shifts of Create's casings.
package com.simibubi.create;

import com.simibubi.create.foundation.block.connected.AllCTTypes;
import com.simibubi.create.foundation.block.connected.CTSpriteShiftEntry;
import com.simibubi.create.foundation.block.connected.CTSpriteShifter;

public class AllSpriteShifts {
    public static final CTSpriteShiftEntry ANDESITE_CASING = omni("andesite_casing");
    public static final CTSpriteShiftEntry BRASS_CASING = omni("brass_casing");

    private static CTSpriteShiftEntry omni(String name) {
        return CTSpriteShifter.getCT(AllCTTypes.OMNIDIRECTIONAL, Create.asResource("block/" + name), Create.asResource("block/" + name + "_connected"));
    }
}
