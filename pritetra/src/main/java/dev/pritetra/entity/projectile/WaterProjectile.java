/*
 * A bolt that hits a living entity pushes it along the bolt's horizontal travel, passing 15% of
 * the x and z velocity and zero y to m_5997_.
 */
package dev.pritetra.entity.projectile;

import dev.pritetra.magic.ability.AbilityDefinition;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

public final class WaterProjectile extends MagicBolt {
    public WaterProjectile(EntityType<? extends MagicBolt> t, Level l){super(t,l);}
    @Override protected void afterImpact(ServerPlayer p, HitResult h, AbilityDefinition d){
        // The push is skipped for non-entity hits, the caster, entities for which e.m_7307_(p) is
        // true, and players unless the server's m_129799_() is true.
        if(!(h instanceof EntityHitResult eh)||!(eh.m_82443_() instanceof LivingEntity e)||e==p||e.m_7307_(p)||(e instanceof Player&&!p.f_8924_.m_129799_()))return;
        e.m_5997_(this.m_20184_().f_82479_*.15,0,this.m_20184_().f_82481_*.15);
    }
}
