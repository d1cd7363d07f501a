/*
 * Lightning-styled bolts chain to nearby targets: when the ability's vfx is "lightning" and an
 * entity was hit, up to two other living entities around it take 35% of the scaled ability damage.
 */
package dev.pritetra.entity.projectile;

import dev.pritetra.magic.ability.AbilityDefinition;
import dev.pritetra.magic.ability.AbilityEffects;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

public final class DeviantProjectile extends MagicBolt {
    public DeviantProjectile(EntityType<? extends MagicBolt> t, Level l){super(t,l);}
    @Override protected void afterImpact(ServerPlayer p, HitResult h, AbilityDefinition d){
        if(!d.vfx().equals("lightning")||!(h instanceof EntityHitResult eh))return;
        int n=0;
        // The counter only advances for entities other than the caster and the direct target, so
        // the first two such entities in the list are damaged. For example, a scaled value of 20
        // deals 7 to each.
        for(LivingEntity o:p.m_9236_().m_45976_(LivingEntity.class,eh.m_82443_().m_20191_().m_82400_(3)))if(o!=p&&o!=eh.m_82443_()&&n++<2)AbilityEffects.damage(p,o,d,AbilityEffects.scaled(p,d)*.35f);
    }
}
