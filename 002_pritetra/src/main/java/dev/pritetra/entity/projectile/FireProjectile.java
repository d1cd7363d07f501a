package dev.pritetra.entity.projectile;

import dev.pritetra.magic.ability.AbilityDefinition;
import dev.pritetra.magic.ability.AbilityEffects;
import dev.pritetra.magic.vfx.CombatFeedback;
import dev.pritetra.magic.vfx.EffectKind;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

public final class FireProjectile extends MagicBolt {
    public FireProjectile(EntityType<? extends MagicBolt> t, Level l){super(t,l);}
    @Override protected void afterImpact(ServerPlayer p,HitResult h,AbilityDefinition d){
        if(shape()!=8)return;
        for(LivingEntity o:p.m_9236_().m_45976_(LivingEntity.class,new AABB(h.m_82450_(),h.m_82450_()).m_82400_(2)))
            if(!(h instanceof EntityHitResult eh)||eh.m_82443_()!=o)AbilityEffects.damage(p,o,d,AbilityEffects.scaled(p,d)*.35f);
        CombatFeedback.emit(p,d.id(),EffectKind.EXPLOSION,h.m_82450_(),25,3);
    }
}
