/*
 * Every impact, whether on a block or an entity, emits a TRAVEL combat effect keyed by the ability
 * id. It is placed at the hit location and oriented by m_82541_ of the bolt's velocity.
 */
package dev.pritetra.entity.projectile;

import dev.pritetra.magic.ability.AbilityDefinition;
import dev.pritetra.magic.vfx.CombatFeedback;
import dev.pritetra.magic.vfx.EffectKind;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

public final class WindProjectile extends MagicBolt {
    public WindProjectile(EntityType<? extends MagicBolt> t, Level l){super(t,l);}
    @Override protected void afterImpact(ServerPlayer p,HitResult h,AbilityDefinition d){
        CombatFeedback.emit(p,d.id(),EffectKind.TRAVEL,h.m_82450_(),this.m_20184_().m_82541_(),15,1);
    }
}
