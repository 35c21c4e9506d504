/*
 * A level view given to the material's model so that it judges neighbours against the material.
 * This position reports the material. A neighbour reports its real state if it is the material's
 * block, or reports the material of another casing or copycat block when that material's block
 * matches. shouldExpose is the predicate the parent uses to decide which positions pass through,
 * and any position not answered above goes to the parent.
 */
package com.jalrimex.hotstuff.linkcasing;

import com.simibubi.create.content.decoration.copycat.CopycatBlock;
import com.simibubi.create.content.decoration.copycat.FilteredBlockAndTintGetter;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;

public class CopycatLinkCasingTintGetter extends FilteredBlockAndTintGetter {
    private final BlockAndTintGetter wrapped;
    private final BlockPos selfPos;
    private final BlockState material;

    public CopycatLinkCasingTintGetter(BlockAndTintGetter wrapped, BlockPos selfPos, BlockState material) {
        super(wrapped, queryPos -> shouldExpose(wrapped, selfPos, queryPos, material));
        this.wrapped = wrapped;
        this.selfPos = selfPos;
        this.material = material;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        // Read before the self check, although it is not used when pos is this position.
        BlockState realState = wrapped.getBlockState(pos);

        if (pos.equals(selfPos)) {
            return material;
        }

        if (realState.getBlock() == material.getBlock()) {
            return realState;
        }

        if (wrapped.getBlockEntity(pos) instanceof CopycatLinkCasingBlockEntity be) {
            BlockState otherMaterial = be.getMaterial();
            if (otherMaterial != null && !otherMaterial.isAir() && otherMaterial.getBlock() == material.getBlock()) {
                return otherMaterial;
            }
        }

        // shouldExpose passes every copycat position through, so a copycat whose material does not
        // match still reaches super with its position exposed.
        if (realState.getBlock() instanceof CopycatBlock) {
            BlockState copycatMaterial = CopycatBlock.getMaterial(wrapped, pos);
            if (copycatMaterial != null && !copycatMaterial.isAir() && copycatMaterial.getBlock() == material.getBlock()) {
                return copycatMaterial;
            }
        }

        return super.getBlockState(pos);
    }

    /**
     * Follows getBlockState's checks, except that a copycat passes whatever its material is, and a
     * casing with no matching material returns false here instead of falling through.
     */
    private static boolean shouldExpose(BlockAndTintGetter level, BlockPos selfPos, BlockPos queryPos, BlockState material) {
        if (queryPos.equals(selfPos)) {
            return true;
        }

        BlockState realState = level.getBlockState(queryPos);
        if (realState.getBlock() == material.getBlock()) {
            return true;
        }

        if (level.getBlockEntity(queryPos) instanceof CopycatLinkCasingBlockEntity be) {
            BlockState otherMaterial = be.getMaterial();
            return otherMaterial != null && !otherMaterial.isAir() && otherMaterial.getBlock() == material.getBlock();
        }

        return realState.getBlock() instanceof CopycatBlock;
    }
}
