/*
 * Supplies the callbacks that drive redstone levitite crystallization from a blend. They cover the
 * sounds and particles at start, success and failure, the block state to place, the fluids that
 * spread may enter, and the catalyzer tag. The same instance is handed back for every spread step.
 */
package com.jalrimex.hotstuff.redstonelevitite;

import com.jalrimex.hotstuff.HotsAerostuff;
import com.mojang.logging.LogUtils;

import dev.eriksonn.aeronautics.api.levitite_blend_crystallization.CrystalPropagationContext;
import dev.eriksonn.aeronautics.api.levitite_blend_crystallization.LevititeBlendHelper;
import dev.eriksonn.aeronautics.index.AeroSoundEvents;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

import org.slf4j.Logger;

public class RedstoneLevititeCrystalPropagationContext implements CrystalPropagationContext {
    private static final Logger LOGGER = LogUtils.getLogger();

    @Override
    public void onCrystallizationInitialize(Level level, BlockPos pos, boolean natural) {
        // Passing a null player plays the sound for every nearby listener instead of leaving one
        // player out.
        level.playSound(null, pos, SoundEvents.FIRE_EXTINGUISH, SoundSource.BLOCKS, 0.2f, 1.5f);
        // Flames appear only when the start was not natural; smoke is spawned on every start.
        if (!natural) {
            LevititeBlendHelper.spawnParticles(level, pos, ParticleTypes.FLAME, 20);
        }
        LevititeBlendHelper.spawnParticles(level, pos, ParticleTypes.SMOKE, 15);
    }

    @Override
    public void onCrystallize(Level level, BlockPos pos) {
        // The default crystallize behaviour runs first; the extra flames and sound are layered on
        // after it.
        CrystalPropagationContext.super.onDefaultCrystallize(level, pos);

        // The extra effects are issued only on the server side.
        if (!level.isClientSide) {
            LevititeBlendHelper.spawnParticles(level, pos, ParticleTypes.FLAME, 30);

            level.playSound(null, pos, AeroSoundEvents.LEVITITE_BLEND_CRYSTALLIZE.event(), SoundSource.BLOCKS, 1.0f, 1.0f);
        }
    }

    @Override
    public void onCrystallizationFail(Level level, BlockPos pos, int age, boolean natural) {
        LevititeBlendHelper.spawnParticles(level, pos, ParticleTypes.SMOKE, 15);
    }

    @Override
    public BlockState getCrystalBlockState(Level level, BlockPos pos) {
        // The crystal is always the default state of redstone levitite, whatever the position.
        return HotsAerostuff.REDSTONE_LEVITITE.get().defaultBlockState();
    }

    @Override
    public boolean canSpreadTo(FluidState fluidState) {
        // Spread enters only source fluid blocks, so flowing fluid never crystallizes.
        return fluidState.isSource();
    }

    @Override
    public CrystalPropagationContext getContextForSpread(Level level, BlockPos pos) {
        // Returning this keeps the same callbacks for every block the crystal spreads into.
        return this;
    }

    @Override
    public TagKey<Block> getCatalyzerTag() {
        // A new key for the hotstuff:redstone_levitite_catalyzer block tag is built on each call.
        return TagKey.create(Registries.BLOCK, ResourceLocation.fromNamespaceAndPath("hotstuff", "redstone_levitite_catalyzer"));
    }
}
