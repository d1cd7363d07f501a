// Stand-in for Minecraft 1.20.1's net.minecraft.core.particles.DustParticleOptions (coloured dust: colour and scale).
package net.minecraft.core.particles;

import org.joml.Vector3f;

public class DustParticleOptions implements ParticleOptions {
    public DustParticleOptions(Vector3f color, float scale) { }
}
