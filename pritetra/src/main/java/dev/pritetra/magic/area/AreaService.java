/*
 * Works out which living entities a technique's configured area covers, and where the area of a
 * travelling technique sits as it ages.
 */
package dev.pritetra.magic.area;

import dev.pritetra.config.StageSixData;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public final class AreaService {
    public static List<LivingEntity> targets(ServerPlayer p, String id, Vec3 floor, Vec3 direction) {
        AreaProfile profile = StageSixData.area(id);
        // The bounds box is only a broad query. The predicate keeps entities that are alive and
        // also pass the precise contains test.
        return p.m_9236_().m_6443_(LivingEntity.class, profile.bounds(floor, direction), entity -> entity.m_6084_() && profile.contains(floor, direction, entity.m_20191_()));
    }
    // Travelling techniques drift horizontally along the facing direction as they age
    public static Vec3 center(String id, Vec3 origin, Vec3 facing, int age) { return id.equals("great_wave") || id.equals("great_tornado") ? origin.m_82549_(facing.m_82542_(1.0, 0.0, 1.0).m_82541_().m_82490_(Math.max(0, age) * 0.07)) : origin; }
    private AreaService() {}
}
