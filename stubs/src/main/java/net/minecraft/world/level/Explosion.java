// Stand-in for Minecraft's Explosion: the explosion a block is asked about (the stand-in game sets none off).
package net.minecraft.world.level;

public class Explosion {
}
