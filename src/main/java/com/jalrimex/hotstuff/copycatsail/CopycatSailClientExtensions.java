/*
 * Client-side particle hooks that give the copycat sail's break and hit particles the copied
 * material's texture instead of the sail's. Each method returns false, leaving the default
 * effects, when the level is not a ClientLevel, there is no copycat block entity, or no material
 * is stored. They return true once their own particles are added. Particle positions come from the
 * sail's own shape, not from the material's shape.
 */
package com.jalrimex.hotstuff.copycatsail;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.particle.TerrainParticle;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.client.extensions.common.IClientBlockExtensions;

public class CopycatSailClientExtensions implements IClientBlockExtensions {
    @Override
    public boolean addDestroyEffects(BlockState state, Level level, BlockPos pos, ParticleEngine manager) {
        // TerrainParticle needs a ClientLevel, hence the cast.
        if (!(level instanceof ClientLevel clientLevel) || !(level.getBlockEntity(pos) instanceof CopycatSailBlockEntity be)) {
            return false;
        }
        BlockState material = be.getMaterial();
        if (material == null || material.isAir()) {
            return false;
        }

        // Each box of the sail's shape gets a grid of particles, four per block length on each
        // axis and never fewer than two. A box of 1 × 0.125 × 1 gives ceil(4)=4, max(2,
        // ceil(0.5))=2 and 4, so 32 particles.
        state.getShape(level, pos).forAllBoxes((x1, y1, z1, x2, y2, z2) -> {
            int xCount = Math.max(2, Mth.ceil((x2 - x1) * 4.0D));
            int yCount = Math.max(2, Mth.ceil((y2 - y1) * 4.0D));
            int zCount = Math.max(2, Mth.ceil((z2 - z1) * 4.0D));

            for (int x = 0; x < xCount; x++) {
                for (int y = 0; y < yCount; y++) {
                    for (int z = 0; z < zCount; z++) {
                        // These are the cell centres as fractions from 0 to 1 of the box.
                        // Subtracting 0.5 below gives a velocity from -0.5 to 0.5 that pushes each
                        // particle outward from the box centre.
                        double dx = (x + 0.5D) / xCount;
                        double dy = (y + 0.5D) / yCount;
                        double dz = (z + 0.5D) / zCount;
                        double px = pos.getX() + x1 + dx * (x2 - x1);
                        double py = pos.getY() + y1 + dy * (y2 - y1);
                        double pz = pos.getZ() + z1 + dz * (z2 - z1);
                        manager.add(new TerrainParticle(clientLevel, px, py, pz, dx - 0.5D, dy - 0.5D, dz - 0.5D,
                                material, pos));
                    }
                }
            }
        });
        return true;
    }

    @Override
    public boolean addHitEffects(BlockState state, Level level, HitResult target, ParticleEngine manager) {
        if (!(level instanceof ClientLevel clientLevel) || !(target instanceof BlockHitResult hit)) {
            return false;
        }
        BlockPos pos = hit.getBlockPos();
        if (!(level.getBlockEntity(pos) instanceof CopycatSailBlockEntity be)) {
            return false;
        }
        BlockState material = be.getMaterial();
        if (material == null || material.isAir()) {
            return false;
        }

        Direction direction = hit.getDirection();
        RandomSource random = level.random;
        // A random point inside the whole shape's bounding box is chosen. The switch then moves
        // the coordinate on the hit face's axis to 0.1 outside that face.
        AABB bounds = state.getShape(level, pos).bounds();
        double x = pos.getX() + bounds.minX + random.nextDouble() * (bounds.maxX - bounds.minX);
        double y = pos.getY() + bounds.minY + random.nextDouble() * (bounds.maxY - bounds.minY);
        double z = pos.getZ() + bounds.minZ + random.nextDouble() * (bounds.maxZ - bounds.minZ);
        double outset = 0.1D;
        // push the particle just outside the hit face
        switch (direction) {
            case DOWN -> y = pos.getY() + bounds.minY - outset;
            case UP -> y = pos.getY() + bounds.maxY + outset;
            case NORTH -> z = pos.getZ() + bounds.minZ - outset;
            case SOUTH -> z = pos.getZ() + bounds.maxZ + outset;
            case WEST -> x = pos.getX() + bounds.minX - outset;
            case EAST -> x = pos.getX() + bounds.maxX + outset;
        }

        TerrainParticle particle = new TerrainParticle(clientLevel, x, y, z, 0.0D, 0.0D, 0.0D, material, pos)
                .updateSprite(material, pos);
        // Slows the particle to 0.2 of its speed and shrinks it to 0.6 of its size, so the hit
        // particle stays small and near the face.
        particle.setPower(0.2F);
        particle.scale(0.6F);
        manager.add(particle);
        return true;
    }
}
