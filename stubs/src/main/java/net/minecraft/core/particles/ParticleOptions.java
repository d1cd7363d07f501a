// Stand-in for Minecraft 1.20.1's net.minecraft.core.particles.ParticleOptions (a particle and its parameters; never drawn here).
package net.minecraft.core.particles;

public interface ParticleOptions {}
