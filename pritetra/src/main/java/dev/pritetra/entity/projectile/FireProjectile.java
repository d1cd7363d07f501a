/*
 * Gives the fire bolt a splash stage: on impact with shape 8, nearby living targets take reduced
 * damage and an explosion effect is emitted; other shapes behave like a plain MagicBolt.
 */
package dev.pritetra.entity.projectile;

import dev.pritetra.magic.ability.AbilityDefinition;
import dev.pritetra.magic.ability.AbilityEffects;
import dev.pritetra.magic.area.AreaService;
import dev.pritetra.magic.vfx.CombatFeedback;
import dev.pritetra.magic.vfx.EffectKind;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

public final class FireProjectile extends MagicBolt { public FireProjectile(EntityType<? extends MagicBolt> t, Level l){super(t,l);}
/**
 * Skips the directly hit entity, which MagicBolt already damaged at full power; others take 35% of
 * AbilityEffects.scaled, so a scaled value of 20 gives 7 each.
 */
@Override protected void afterImpact(ServerPlayer p, HitResult r, AbilityDefinition def){ if(shape()==8) { for(LivingEntity e: AreaService.targets(p,def.id(),r.m_82450_(),p.m_20154_())) if(!(r instanceof EntityHitResult eh&&eh.m_82443_()==e)) AbilityEffects.damage(p,e,def,AbilityEffects.scaled(p,def)*.35F); CombatFeedback.emit(p,def.id(),EffectKind.EXPLOSION,r.m_82450_(),25,3F);} } }
