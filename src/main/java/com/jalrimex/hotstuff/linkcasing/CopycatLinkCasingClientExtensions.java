/*
 * Client-side particle hooks that show the copied material's texture, not the casing's own, when
 * the block is hit or broken. Both hooks return false when there is no material, which leaves the
 * default effects in place. A hit spawns one terrain particle just outside the struck face.
 * Breaking fills each box of the block's shape with a small grid of block particles, and that
 * spawner is also reached through CopycatLinkCasingEffects.
 */
package com.jalrimex.hotstuff.linkcasing;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.particle.TerrainParticle;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.client.extensions.common.IClientBlockExtensions;

public class CopycatLinkCasingClientExtensions implements IClientBlockExtensions {
    @Override
    public boolean addHitEffects(BlockState state, Level level, HitResult target, ParticleEngine manager) {
        // Returning false in these early exits leaves the default hit particles to the engine.
        if (!(level instanceof ClientLevel clientLevel)) return false;
        if (!(target instanceof BlockHitResult hit)) return false;

        BlockPos pos = hit.getBlockPos();
        if (!(level.getBlockEntity(pos) instanceof CopycatLinkCasingBlockEntity be)) return false;

        BlockState material = be.getMaterial();
        if (material == null || material.isAir()) return false;

        Direction face = hit.getDirection();
        RandomSource random = level.random;
        // The shape's bounds are used instead of a full cube, so particles follow the block's
        // actual outline.
        AABB bounds = state.getShape(level, pos).bounds();

        // A random point inside the bounds is picked first; the switch below then moves one
        // coordinate onto the struck face.
        double x = pos.getX() + bounds.minX + random.nextDouble() * (bounds.maxX - bounds.minX);
        double y = pos.getY() + bounds.minY + random.nextDouble() * (bounds.maxY - bounds.minY);
        double z = pos.getZ() + bounds.minZ + random.nextDouble() * (bounds.maxZ - bounds.minZ);
        double outset = 0.1D;

        // Example: hitting UP on a shape with maxY 0.25 sets y to pos.getY() + 0.35, just above
        // the surface.
        switch (face) {
            case DOWN -> y = pos.getY() + bounds.minY - outset;
            case UP -> y = pos.getY() + bounds.maxY + outset;
            case NORTH -> z = pos.getZ() + bounds.minZ - outset;
            case SOUTH -> z = pos.getZ() + bounds.maxZ + outset;
            case WEST -> x = pos.getX() + bounds.minX - outset;
            case EAST -> x = pos.getX() + bounds.maxX + outset;
        }

        // updateSprite with the material makes the particle take the material's texture.
        TerrainParticle particle = new TerrainParticle(clientLevel, x, y, z, 0, 0, 0, material, pos)
            .updateSprite(material, pos);
        // The particle gets low speed and a reduced size, so it looks like a light chip from the
        // hit.
        particle.setPower(0.2F);
        particle.scale(0.6F);
        manager.add(particle);
        return true;
    }

    @Override
    public boolean addDestroyEffects(BlockState state, Level level, BlockPos pos, ParticleEngine manager) {
        // The material is read through the common helper rather than from the block entity
        // directly.
        BlockState material = CopycatLinkCasingBlockCommon.getStoredMaterial(level, pos);
        if (material == null || material.isAir()) {
            return false;
        }

        spawnPanelDestroyParticles(level, pos, material);
        return true;
    }

    public static void spawnPanelDestroyParticles(Level level, BlockPos pos, BlockState material) {
        if (!(level instanceof ClientLevel clientLevel)) {
            return;
        }
        if (material == null || material.isAir()) {
            return;
        }

        // The shape comes from whatever state is at pos when this runs.
        BlockState state = level.getBlockState(pos);
        VoxelShape shape = state.getShape(level, pos);
        // Spread particles evenly over each box of the shape, roughly one per quarter block
        shape.forAllBoxes((minX, minY, minZ, maxX, maxY, maxZ) -> {
            double xSize = maxX - minX;
            double ySize = maxY - minY;
            double zSize = maxZ - minZ;
            // Example: a box 1.0 wide gives ceil(4) = 4 particles on that axis; one 0.125 thick
            // gives ceil(0.5) = 1, which is raised to the minimum of 2.
            int xCount = Math.max(2, Mth.ceil(xSize / 0.25));
            int yCount = Math.max(2, Mth.ceil(ySize / 0.25));
            int zCount = Math.max(2, Mth.ceil(zSize / 0.25));

            for (int xIndex = 0; xIndex < xCount; xIndex++) {
                for (int yIndex = 0; yIndex < yCount; yIndex++) {
                    for (int zIndex = 0; zIndex < zCount; zIndex++) {
                        // Cell centres as fractions of the box: with a count of 4 they are 0.125,
                        // 0.375, 0.625 and 0.875.
                        double px = (xIndex + 0.5) / xCount;
                        double py = (yIndex + 0.5) / yCount;
                        double pz = (zIndex + 0.5) / zCount;
                        // The velocity (fraction - 0.5) runs from -0.5 to 0.5, so particles spread
                        // outward from the box centre.
                        clientLevel.addParticle(new BlockParticleOption(ParticleTypes.BLOCK, material),
                            pos.getX() + minX + px * xSize, pos.getY() + minY + py * ySize,
                            pos.getZ() + minZ + pz * zSize, px - 0.5, py - 0.5, pz - 0.5);
                    }
                }
            }
        });
    }
}
