// Stand-in for Minecraft 1.20.1's net.minecraft.core.particles.ParticleTypes (the vanilla particles the mod uses).
package net.minecraft.core.particles;

public class ParticleTypes {
    public static final SimpleParticleType f_123809_ = new SimpleParticleType(); // ENCHANT
}
