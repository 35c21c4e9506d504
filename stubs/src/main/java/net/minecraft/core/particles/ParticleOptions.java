// Stand-in for Minecraft's ParticleOptions: what a spawned particle is (its type plus any data).
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> getType();
}
