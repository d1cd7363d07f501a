// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.BlockGetter (block lookups and a ray cast against blocks that have collision).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public interface BlockGetter extends LevelHeightAccessor {
    BlockEntity m_7702_(BlockPos pos);
    BlockState m_8055_(BlockPos pos);

    private static double frac(double v) { return v - Math.floor(v); }
    /** Walks the blocks on the segment (3D DDA) and returns the first full-cube hit of a colliding block, or a miss at the end point. */
    default BlockHitResult m_45547_(ClipContext context) {
        Vec3 from = context.m_45702_(), to = context.m_45693_();
        double dx = to.f_82479_ - from.f_82479_, dy = to.f_82480_ - from.f_82480_, dz = to.f_82481_ - from.f_82481_;
        int x = Mth.m_14107_(from.f_82479_), y = Mth.m_14107_(from.f_82480_), z = Mth.m_14107_(from.f_82481_);
        int ex = Mth.m_14107_(to.f_82479_), ey = Mth.m_14107_(to.f_82480_), ez = Mth.m_14107_(to.f_82481_);
        int sx = dx > 0 ? 1 : dx < 0 ? -1 : 0, sy = dy > 0 ? 1 : dy < 0 ? -1 : 0, sz = dz > 0 ? 1 : dz < 0 ? -1 : 0;
        double tdx = sx == 0 ? Double.MAX_VALUE : sx / dx, tdy = sy == 0 ? Double.MAX_VALUE : sy / dy, tdz = sz == 0 ? Double.MAX_VALUE : sz / dz;
        double tx = tdx * (sx > 0 ? 1.0D - frac(from.f_82479_) : frac(from.f_82479_)), ty = tdy * (sy > 0 ? 1.0D - frac(from.f_82480_) : frac(from.f_82480_)), tz = tdz * (sz > 0 ? 1.0D - frac(from.f_82481_) : frac(from.f_82481_));
        // Gives up after 4096 block steps and reports a miss, where the game walks the whole
        // segment.
        for (int guard = 0; guard < 4096; guard++) {
            BlockPos pos = new BlockPos(x, y, z);
            // Fluids are never tested, whatever fluid mode the context was built with, unlike the
            // game's clip.
            if (context.m_45688_(m_8055_(pos), this, pos)) {
                AABB box = new AABB(pos);
                // A ray starting inside a block reports UP here; the game reports the face
                // opposite the ray's main direction.
                if (box.m_82390_(from)) return new BlockHitResult(from, Direction.UP, pos, true);
                var hit = AABB.m_82342_(java.util.List.of(new AABB(0, 0, 0, 1, 1, 1)), from, to, pos);
                if (hit != null) return hit;
            }
            if (x == ex && y == ey && z == ez) break;
            if (tx > 1.0D && ty > 1.0D && tz > 1.0D) break;
            if (tx <= ty && tx <= tz) { x += sx; tx += tdx; } else if (ty <= tz) { y += sy; ty += tdy; } else { z += sz; tz += tdz; }
        }
        Vec3 back = from.m_82546_(to);
        Direction face = Math.abs(back.f_82479_) >= Math.abs(back.f_82480_) && Math.abs(back.f_82479_) >= Math.abs(back.f_82481_) ? (back.f_82479_ > 0 ? Direction.EAST : Direction.WEST)
            : Math.abs(back.f_82480_) >= Math.abs(back.f_82481_) ? (back.f_82480_ > 0 ? Direction.UP : Direction.DOWN) : (back.f_82481_ > 0 ? Direction.SOUTH : Direction.NORTH);
        return BlockHitResult.m_82426_(to, face, BlockPos.m_274561_(to.f_82479_, to.f_82480_, to.f_82481_));
    }
}
