// Stand-in for Minecraft 1.20.1's net.minecraft.core.particles.SimpleParticleType (a parameterless particle).
package net.minecraft.core.particles;

public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {}
