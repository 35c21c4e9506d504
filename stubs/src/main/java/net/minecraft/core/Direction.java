// Stand-in for Minecraft's Direction: the six faces with their axis, unit step, opposite and clockwise turn.
package net.minecraft.core;

import net.minecraft.util.StringRepresentable;
import net.minecraft.world.phys.Vec3;

public enum Direction implements StringRepresentable {
    DOWN("down", Axis.Y, 0, -1, 0),
    UP("up", Axis.Y, 0, 1, 0),
    NORTH("north", Axis.Z, 0, 0, -1),
    SOUTH("south", Axis.Z, 0, 0, 1),
    WEST("west", Axis.X, -1, 0, 0),
    EAST("east", Axis.X, 1, 0, 0);

    private final String name;
    private final Axis axis;
    private final int stepX;
    private final int stepY;
    private final int stepZ;

    Direction(String name, Axis axis, int stepX, int stepY, int stepZ) {
        this.name = name;
        this.axis = axis;
        this.stepX = stepX;
        this.stepY = stepY;
        this.stepZ = stepZ;
    }

    @Override
    public String getSerializedName() {
        return name;
    }

    public Axis getAxis() {
        return axis;
    }

    public int getStepX() {
        return stepX;
    }

    public int getStepY() {
        return stepY;
    }

    public int getStepZ() {
        return stepZ;
    }

    public Direction getOpposite() {
        return fromDelta(-stepX, -stepY, -stepZ);
    }

    public Direction getClockWise() {
        return switch (this) {
            case NORTH -> EAST;
            case EAST -> SOUTH;
            case SOUTH -> WEST;
            case WEST -> NORTH;
            default -> throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
        };
    }

    public static Direction fromDelta(int dx, int dy, int dz) {
        for (Direction direction : values())
            if (direction.stepX == dx && direction.stepY == dy && direction.stepZ == dz)
                return direction;
        return null;
    }

    public static Direction getNearest(Vec3 vec) {
        Direction nearest = NORTH;
        // Starting from negative infinity means a zero vector yields DOWN, the first face scanned.
        // Minecraft starts from Float.MIN_VALUE, so a zero vector keeps NORTH there.
        double best = Double.NEGATIVE_INFINITY;
        for (Direction direction : values()) {
            double dot = vec.x * direction.stepX + vec.y * direction.stepY + vec.z * direction.stepZ;
            if (dot > best) {
                best = dot;
                nearest = direction;
            }
        }
        return nearest;
    }

    public static Direction byName(String name) {
        for (Direction direction : values())
            if (direction.name.equalsIgnoreCase(name))
                return direction;
        return null;
    }

    @Override
    public String toString() {
        return name;
    }

    public enum Axis implements StringRepresentable {
        X("x"),
        Y("y"),
        Z("z");

        private final String name;

        Axis(String name) {
            this.name = name;
        }

        @Override
        public String getSerializedName() {
            return name;
        }

        public boolean isHorizontal() {
            return this != Y;
        }

        public boolean isVertical() {
            return this == Y;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
