// Stand-in for Catnip's AngleHelper: degree/radian conversion and the model rotation that turns a south- or up-facing model to a direction.
package net.createmod.catnip.math;

import net.minecraft.core.Direction;

public class AngleHelper {
    public static float rad(double angle) {
        return (float) Math.toRadians(angle);
    }

    public static float horizontalAngle(Direction facing) {
        return switch (facing) {
            case EAST -> 90;
            case NORTH -> 180;
            case WEST -> 270;
            default -> 0;
        };
    }

    public static float verticalAngle(Direction facing) {
        return switch (facing) {
            case UP -> -90;
            case DOWN -> 90;
            default -> 0;
        };
    }
}
