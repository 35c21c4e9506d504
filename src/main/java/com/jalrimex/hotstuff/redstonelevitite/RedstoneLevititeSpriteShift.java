/*
 * Registers two omnidirectional connected-texture sprite shifts for redstone levitite, one for the
 * off look and one for the on look. Each pairs a base sprite with its connected sheet under the
 * hotstuff namespace.
 */
package com.jalrimex.hotstuff.redstonelevitite;

import com.simibubi.create.foundation.block.connected.AllCTTypes;
import com.simibubi.create.foundation.block.connected.CTSpriteShiftEntry;
import com.simibubi.create.foundation.block.connected.CTSpriteShifter;

import net.minecraft.resources.ResourceLocation;

public class RedstoneLevititeSpriteShift {
    public static final CTSpriteShiftEntry REDSTONE_LEVITITE_OFF = omni("block/redstone_levitite_off", "block/redstone_levitite_connected_off");
    public static final CTSpriteShiftEntry REDSTONE_LEVITITE_ON = omni("block/redstone_levitite_on", "block/redstone_levitite_connected_on");

    /**
     * Both paths are resolved in the hotstuff namespace and passed to Create's connected-texture
     * shifter with the omnidirectional type.
     */
    private static CTSpriteShiftEntry omni(String original, String connected) {
        return CTSpriteShifter.getCT(AllCTTypes.OMNIDIRECTIONAL,
                ResourceLocation.fromNamespaceAndPath("hotstuff", original),
                ResourceLocation.fromNamespaceAndPath("hotstuff", connected));
    }
}
