// Stand-in for Minecraft 1.20.1's net.minecraft.world.phys.AABB (axis-aligned box; the game's intersect/contain/clip rules).
package net.minecraft.world.phys;

import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class AABB {
    private static final double EPS = 1.0E-7;
    public final double f_82288_, f_82289_, f_82290_, f_82291_, f_82292_, f_82293_;
    public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
        f_82288_ = Math.min(x1, x2); f_82289_ = Math.min(y1, y2); f_82290_ = Math.min(z1, z2); f_82291_ = Math.max(x1, x2); f_82292_ = Math.max(y1, y2); f_82293_ = Math.max(z1, z2);
    }
    public AABB(BlockPos p) { this(p.m_123341_(), p.m_123342_(), p.m_123343_(), p.m_123341_() + 1, p.m_123342_() + 1, p.m_123343_() + 1); }
    public AABB(Vec3 a, Vec3 b) { this(a.f_82479_, a.f_82480_, a.f_82481_, b.f_82479_, b.f_82480_, b.f_82481_); }
    public double m_82362_() { return f_82291_ - f_82288_; }
    public double m_82385_() { return f_82293_ - f_82290_; }
    public Vec3 m_82399_() { return new Vec3((f_82288_ + f_82291_) / 2, (f_82289_ + f_82292_) / 2, (f_82290_ + f_82293_) / 2); }
    public AABB m_82377_(double x, double y, double z) { return new AABB(f_82288_ - x, f_82289_ - y, f_82290_ - z, f_82291_ + x, f_82292_ + y, f_82293_ + z); }
    public AABB m_82400_(double d) { return m_82377_(d, d, d); }
    public AABB m_82386_(double x, double y, double z) { return new AABB(f_82288_ + x, f_82289_ + y, f_82290_ + z, f_82291_ + x, f_82292_ + y, f_82293_ + z); }
    public AABB m_82363_(double x, double y, double z) {
        return new AABB(x < 0 ? f_82288_ + x : f_82288_, y < 0 ? f_82289_ + y : f_82289_, z < 0 ? f_82290_ + z : f_82290_, x > 0 ? f_82291_ + x : f_82291_, y > 0 ? f_82292_ + y : f_82292_, z > 0 ? f_82293_ + z : f_82293_);
    }
    public AABB m_82369_(Vec3 v) { return m_82363_(v.f_82479_, v.f_82480_, v.f_82481_); }
    public boolean m_82314_(double x1, double y1, double z1, double x2, double y2, double z2) { return f_82288_ < x2 && f_82291_ > x1 && f_82289_ < y2 && f_82292_ > y1 && f_82290_ < z2 && f_82293_ > z1; }
    public boolean m_82381_(AABB o) { return m_82314_(o.f_82288_, o.f_82289_, o.f_82290_, o.f_82291_, o.f_82292_, o.f_82293_); }
    public boolean m_82393_(double x, double y, double z) { return x >= f_82288_ && x < f_82291_ && y >= f_82289_ && y < f_82292_ && z >= f_82290_ && z < f_82293_; }
    public boolean m_82390_(Vec3 v) { return m_82393_(v.f_82479_, v.f_82480_, v.f_82481_); }
    /** Where the segment from→to first enters this box (empty when it starts inside or misses). */
    public Optional<Vec3> m_82371_(Vec3 from, Vec3 to) {
        double[] t = {1.0}; double dx = to.f_82479_ - from.f_82479_, dy = to.f_82480_ - from.f_82480_, dz = to.f_82481_ - from.f_82481_;
        return entryFace(this, from, t, null, dx, dy, dz) == null ? Optional.empty() : Optional.of(from.m_82520_(t[0] * dx, t[0] * dy, t[0] * dz));
    }
    /** The first entry among boxes given relative to pos, as a block hit (null on a miss). */
    public static BlockHitResult m_82342_(Iterable<AABB> boxes, Vec3 from, Vec3 to, BlockPos pos) {
        double[] t = {1.0}; Direction face = null; double dx = to.f_82479_ - from.f_82479_, dy = to.f_82480_ - from.f_82480_, dz = to.f_82481_ - from.f_82481_;
        for (AABB box : boxes) face = entryFace(box.m_82386_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()), from, t, face, dx, dy, dz);
        return face == null ? null : new BlockHitResult(from.m_82520_(t[0] * dx, t[0] * dy, t[0] * dz), face, pos, false);
    }
    private static Direction entryFace(AABB b, Vec3 from, double[] t, Direction face, double dx, double dy, double dz) {
        double x = from.f_82479_, y = from.f_82480_, z = from.f_82481_;
        if (dx > EPS) face = plane(t, face, dx, dy, dz, b.f_82288_ - x, y, z, b.f_82289_, b.f_82292_, b.f_82290_, b.f_82293_, Direction.WEST);
        else if (dx < -EPS) face = plane(t, face, dx, dy, dz, b.f_82291_ - x, y, z, b.f_82289_, b.f_82292_, b.f_82290_, b.f_82293_, Direction.EAST);
        if (dy > EPS) face = plane(t, face, dy, dz, dx, b.f_82289_ - y, z, x, b.f_82290_, b.f_82293_, b.f_82288_, b.f_82291_, Direction.DOWN);
        else if (dy < -EPS) face = plane(t, face, dy, dz, dx, b.f_82292_ - y, z, x, b.f_82290_, b.f_82293_, b.f_82288_, b.f_82291_, Direction.UP);
        if (dz > EPS) face = plane(t, face, dz, dx, dy, b.f_82290_ - z, x, y, b.f_82288_, b.f_82291_, b.f_82289_, b.f_82292_, Direction.NORTH);
        else if (dz < -EPS) face = plane(t, face, dz, dx, dy, b.f_82293_ - z, x, y, b.f_82288_, b.f_82291_, b.f_82289_, b.f_82292_, Direction.SOUTH);
        return face;
    }
    /** Crossing of the plane at offset `gap` along axis a; keeps it if nearer than t[0] and inside the face rectangle. */
    private static Direction plane(double[] t, Direction face, double da, double db, double dc, double gap, double b, double c, double minB, double maxB, double minC, double maxC, Direction side) {
        double k = gap / da, pb = b + k * db, pc = c + k * dc;
        if (0.0 < k && k < t[0] && minB - EPS < pb && pb < maxB + EPS && minC - EPS < pc && pc < maxC + EPS) { t[0] = k; return side; }
        return face;
    }
    /**
     * Unlike the game, which compares each bound with Double.compare, this uses ==, so 0.0 and
     * -0.0 bounds count as equal and NaN bounds never do.
     */
    @Override public boolean equals(Object o) { return o == this || o instanceof AABB a && a.f_82288_ == f_82288_ && a.f_82289_ == f_82289_ && a.f_82290_ == f_82290_ && a.f_82291_ == f_82291_ && a.f_82292_ == f_82292_ && a.f_82293_ == f_82293_; }
    @Override public int hashCode() { return java.util.Arrays.hashCode(new double[]{f_82288_, f_82289_, f_82290_, f_82291_, f_82292_, f_82293_}); }
    @Override public String toString() { return "AABB[" + f_82288_ + ", " + f_82289_ + ", " + f_82290_ + "] -> [" + f_82291_ + ", " + f_82292_ + ", " + f_82293_ + "]"; }
}
