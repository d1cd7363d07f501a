// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.chunk.LevelChunk (a view of one chunk of a level).
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;

public class LevelChunk extends ChunkAccess {
    public LevelChunk(ChunkPos pos) { super(pos); }
}
