// Stand-in for Blaze3D's PoseStack: a stack of poses; the stand-in's poses hold a translation, all the GUI uses.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.push(new Pose(0, 0, 0));
    }

    public void pushPose() {
        Pose last = last();
        poses.push(new Pose(last.x, last.y, last.z));
    }

    public void popPose() {
        poses.pop();
    }

    public void translate(double x, double y, double z) {
        Pose last = last();
        last.x += x;
        last.y += y;
        last.z += z;
    }

    public Pose last() {
        return poses.peek();
    }

    /**
     * Blaze3D's Pose holds pose and normal matrices, while this one holds only an offset, so
     * nothing rotates or scales.
     */
    public static final class Pose {
        private double x;
        private double y;
        private double z;

        private Pose(double x, double y, double z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }

        public double[] transform(double px, double py, double pz) {
            return new double[] {px + x, py + y, pz + z};
        }
    }
}
