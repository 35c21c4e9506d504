/*
 * Chooses the connected-texture sheet from the block state alone. A powered block joins its
 * neighbours with the ON sheet and an unpowered one with the OFF sheet. Direction and sprite are
 * ignored, so every face of a block uses the same sheet.
 */
package com.jalrimex.hotstuff.redstonelevitite;

import com.simibubi.create.foundation.block.connected.CTSpriteShiftEntry;
import com.simibubi.create.foundation.block.connected.ConnectedTextureBehaviour;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Joins redstone levitite with the powered or the unpowered connected sheet, as POWERED says.
 */
public class RedstoneLevititeCTBehaviour extends ConnectedTextureBehaviour.Base {
    @Override
    public CTSpriteShiftEntry getShift(BlockState state, Direction direction, @Nullable TextureAtlasSprite sprite) {
        return state.getValue(RedstoneLevititeBlock.POWERED)
                ? RedstoneLevititeSpriteShift.REDSTONE_LEVITITE_ON
                : RedstoneLevititeSpriteShift.REDSTONE_LEVITITE_OFF;
    }
}
