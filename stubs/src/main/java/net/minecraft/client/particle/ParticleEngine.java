// Stand-in for Minecraft's ParticleEngine: an added particle is recorded as a line in its level's effects.
package net.minecraft.client.particle;

public class ParticleEngine {
    public void add(Particle particle) {
        particle.level.effects.add(particle.toString());
    }
}
