// Stand-in for Minecraft's VoxelShape: a block shape held as a list of boxes in block units.
package net.minecraft.world.phys.shapes;

import java.util.List;
import net.minecraft.world.phys.AABB;

public class VoxelShape {
    private final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) {
        this.boxes = List.copyOf(boxes);
    }

    public boolean isEmpty() {
        return boxes.isEmpty();
    }

    public AABB bounds() {
        if (boxes.isEmpty())
            throw new UnsupportedOperationException("No bounds for empty shape.");
        AABB first = boxes.get(0);
        double minX = first.minX, minY = first.minY, minZ = first.minZ, maxX = first.maxX, maxY = first.maxY, maxZ = first.maxZ;
        for (AABB box : boxes) {
            minX = Math.min(minX, box.minX);
            minY = Math.min(minY, box.minY);
            minZ = Math.min(minZ, box.minZ);
            maxX = Math.max(maxX, box.maxX);
            maxY = Math.max(maxY, box.maxY);
            maxZ = Math.max(maxZ, box.maxZ);
        }
        return new AABB(minX, minY, minZ, maxX, maxY, maxZ);
    }

    public void forAllBoxes(Shapes.DoubleLineConsumer action) {
        // Visits boxes exactly as given, overlaps included, where Minecraft visits the shape's
        // merged boxes.
        for (AABB box : boxes)
            action.consume(box.minX, box.minY, box.minZ, box.maxX, box.maxY, box.maxZ);
    }

    public List<AABB> toAabbs() {
        return boxes;
    }
}
