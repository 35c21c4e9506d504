// Stand-in for Minecraft's Shapes: the full cube, the empty shape, boxes and their union.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.phys.AABB;

public class Shapes {
    private static final VoxelShape BLOCK = new VoxelShape(List.of(new AABB(0, 0, 0, 1, 1, 1)));
    private static final VoxelShape EMPTY = new VoxelShape(List.of());

    public static VoxelShape block() {
        return BLOCK;
    }

    public static VoxelShape empty() {
        return EMPTY;
    }

    public static VoxelShape box(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        // Inverted bounds give the empty shape here; Minecraft's Shapes.box throws
        // IllegalArgumentException for them.
        if (minX >= maxX || minY >= maxY || minZ >= maxZ)
            return EMPTY;
        return new VoxelShape(List.of(new AABB(minX, minY, minZ, maxX, maxY, maxZ)));
    }

    public static VoxelShape or(VoxelShape first, VoxelShape... others) {
        // Boxes are listed, not merged.
        List<AABB> boxes = new ArrayList<>(first.toAabbs());
        for (VoxelShape other : others)
            boxes.addAll(other.toAabbs());
        return new VoxelShape(boxes);
    }

    public interface DoubleLineConsumer {
        void consume(double minX, double minY, double minZ, double maxX, double maxY, double maxZ);
    }
}
