// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.levelgen.structure.StructureType (plain; only what the mod uses).
package net.minecraft.world.level.levelgen.structure;

import com.mojang.serialization.Codec;

@FunctionalInterface
public interface StructureType<S extends Structure> {
    Codec<S> m_214008_();
}
