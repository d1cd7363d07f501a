/*
 * Finds what a projectile strikes during one step of its motion, widening entity boxes by the
 * technique's configured hit width. It clips the segment from the current position to position
 * plus velocity against block colliders, ignoring fluids. It then tests entities along the
 * shortened segment and returns the nearest entity hit, or the block result if no entity is hit.
 */
package dev.pritetra.magic.area;

import dev.pritetra.config.StageSixData;

import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileCollision {
    public static HitResult trace(Projectile projectile, String technique, Predicate<Entity> allowed) {
        Vec3 start = projectile.m_20182_(), end = start.m_82549_(projectile.m_20184_());
        HitResult block = projectile.m_9236_().m_45547_(new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, projectile));
        // The segment ends at any block hit, so entities behind it are never reached. The nearest
        // distance starts at that block distance.
        Vec3 stop = block.m_6662_() == HitResult.Type.MISS ? end : block.m_82450_(); double half = StageSixData.area(technique).projectileHitWidth() / 2.0, nearest = start.m_82557_(stop); EntityHitResult result = null;
        for (Entity entity : projectile.m_9236_().m_6249_(projectile, new AABB(start, stop).m_82400_(half), allowed)) {
            // A projectile already inside an inflated box counts as hitting at its start, at
            // distance zero.
            Optional<Vec3> hit = entity.m_20191_().m_82400_(half).m_82371_(start, stop); if (entity.m_20191_().m_82400_(half).m_82390_(start)) hit = Optional.of(start);
            // Because the test uses <=, a later entity at an equal distance replaces an earlier
            // one.
            if (hit.isPresent() && start.m_82557_(hit.get()) <= nearest) { nearest = start.m_82557_(hit.get()); result = new EntityHitResult(entity, hit.get()); }
        }
        return result == null ? block : result;
    }
    private ProjectileCollision() {}
}
