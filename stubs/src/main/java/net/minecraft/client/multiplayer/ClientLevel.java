// Stand-in for Minecraft's ClientLevel: the client's copy of the level, filled from the server level it is paired with.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel() {
        super(true);
    }
}
