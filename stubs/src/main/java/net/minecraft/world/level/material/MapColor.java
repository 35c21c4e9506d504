// Stand-in for Minecraft's MapColor: the colour a block shows on maps (named only; the stand-in draws no maps).
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor NONE = new MapColor();
    public static final MapColor GRASS = new MapColor();
    public static final MapColor SAND = new MapColor();
    public static final MapColor WOOL = new MapColor();
    public static final MapColor FIRE = new MapColor();
    public static final MapColor STONE = new MapColor();
    public static final MapColor WOOD = new MapColor();
    public static final MapColor COLOR_ORANGE = new MapColor();
    public static final MapColor COLOR_RED = new MapColor();

    private MapColor() {
    }
}
