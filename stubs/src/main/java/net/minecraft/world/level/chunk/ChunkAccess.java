// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.chunk.ChunkAccess (a chunk column's position; blocks live in the level's map).
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;

public abstract class ChunkAccess {
    protected ChunkAccess(ChunkPos pos) { }
}
