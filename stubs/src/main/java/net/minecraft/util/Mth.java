// Stand-in for Minecraft's Mth: the math helpers the mod and host call.
package net.minecraft.util;

public class Mth {
    public static int clamp(int value, int min, int max) {
        return Math.min(Math.max(value, min), max);
    }

    public static int ceil(double value) {
        return (int) Math.ceil(value);
    }
}
