// Stand-in for Minecraft's Abilities: whether a player builds for free (creative) and may build at all.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean instabuild;
    public boolean mayBuild = true;
}
