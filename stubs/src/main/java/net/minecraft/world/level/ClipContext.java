// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.ClipContext (ray segment and which blocks it stops at).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class ClipContext {
    public enum Block { COLLIDER, OUTLINE, VISUAL, FALLDAMAGE_RESETTING }
    public enum Fluid { NONE, SOURCE_ONLY, ANY, WATER }
    private final Vec3 from, to; private final Block block;
    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) { this.from = from; this.to = to; this.block = block; }
    public Vec3 m_45693_() { return to; }
    public Vec3 m_45702_() { return from; }
    /** Whether the ray stops at this block: colliding blocks for COLLIDER, any non-air block otherwise (shapes are full cubes here). */
    public boolean m_45688_(BlockState state, BlockGetter level, BlockPos pos) { return block == Block.COLLIDER ? state.m_280555_() : !state.m_60795_() && state.m_60819_().m_76178_(); }
}
