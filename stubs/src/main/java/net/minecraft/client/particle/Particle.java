// Stand-in for Minecraft's Particle: a client particle's level, position, velocity and size.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

public abstract class Particle {
    protected final ClientLevel level;
    protected double x;
    protected double y;
    protected double z;
    protected double xd;
    protected double yd;
    protected double zd;
    protected float size = 1;

    protected Particle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        this.level = level;
        this.x = x;
        this.y = y;
        this.z = z;
        this.xd = xd;
        this.yd = yd;
        this.zd = zd;
    }

    /**
     * The vertical speed is scaled plainly here, while Minecraft's Particle sets yd to (yd - 0.1)
     * * power + 0.1.
     */
    public Particle setPower(float power) {
        xd *= power;
        yd *= power;
        zd *= power;
        return this;
    }

    public Particle scale(float scale) {
        size *= scale;
        return this;
    }
}
