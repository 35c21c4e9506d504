// Stand-in for Minecraft's DyeColor: the dye colours the game's items and sails use.
package net.minecraft.world.item;

public enum DyeColor {
    WHITE("white"),
    RED("red");

    private final String name;

    DyeColor(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
