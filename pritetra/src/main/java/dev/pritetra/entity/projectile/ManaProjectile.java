/*
 * Runs a pure-mana projectile whose behavior is chosen by its synced technique string: guided
 * shots steer toward a target, piercing arrows pass through entities, explosive constructs
 * detonate on impact or at end of life, and others just damage what they hit. configure sets
 * owner, technique, power and variant; each step steers, traces, resolves a hit, checks lifetime,
 * then moves.
 */
package dev.pritetra.entity.projectile;

import dev.pritetra.equipment.ReflectiveArtifactService;
import dev.pritetra.magic.ability.AbilityCatalog;
import dev.pritetra.magic.ability.AbilityEffects;
import dev.pritetra.magic.area.ProjectileCollision;
import dev.pritetra.magic.pure.PureManaService;
import dev.pritetra.magic.vfx.CombatFeedback;
import dev.pritetra.magic.vfx.CombatSounds;
import dev.pritetra.magic.vfx.EffectKind;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

public final class ManaProjectile extends Projectile {
    private static final EntityDataAccessor<String> TECHNIQUE=SynchedEntityData.m_135353_(ManaProjectile.class,EntityDataSerializers.f_135030_);
    private static final EntityDataAccessor<Integer> VARIANT=SynchedEntityData.m_135353_(ManaProjectile.class,EntityDataSerializers.f_135028_);
/**
 * variant mirrors the synced VARIANT for saving; hits lists pierced entity ids that are excluded
 * from tracing.
 */
private float power; private double travelled; private int variant; private final Set<Integer> hits=new HashSet<>();
public ManaProjectile(EntityType<? extends ManaProjectile> t, Level l){super(t,l);m_20242_(true);}

@Override protected void m_8097_(){f_19804_.m_135372_(TECHNIQUE,"mana_arrow");f_19804_.m_135372_(VARIANT,0);}
public String technique(){return f_19804_.m_135370_(TECHNIQUE);} public int variant(){return f_19804_.m_135370_(VARIANT);}
/**
 * The technique id is not checked here; catalog lookups happen at impact.
 */
public void configure(ServerPlayer p,String id,float damage,int shape){m_5602_(p);f_19804_.m_135381_(TECHNIQUE,id);power=damage;variant=shape;f_19804_.m_135381_(VARIANT,shape);}
@Override public void m_8119_(){super.m_8119_();
// Guided shots steer for their first 35 steps at a 4% blend, half MagicBolt's rate, toward a
// target within 40 blocks at unchanged speed. Hits count only with a ServerPlayer owner; an
// explosive construct whose id is missing from the catalog throws at orElseThrow.
if(f_19797_==8&&!m_9236_().f_46443_&&m_19749_() instanceof ServerPlayer p)CombatSounds.play(p.m_284548_(),"pure_mana",EffectKind.TRAVEL,m_20182_(),0.4F); if(!m_9236_().f_46443_&&m_19749_() instanceof ServerPlayer p){ if(technique().equals("guided_mana_shot")&&f_19797_<35){LivingEntity t=AbilityEffects.target(p,40.0);if(t!=null){Vec3 v=m_20184_();Vec3 desired=t.m_146892_().m_82546_(m_20182_()).m_82541_().m_82490_(v.m_82553_());m_20256_(v.m_82490_(.96).m_82549_(desired.m_82490_(.04)));}} } HitResult hit=ProjectileCollision.trace(this,technique(),e->m_5603_(e)&&!hits.contains(e.m_19879_())); if(!m_9236_().f_46443_&&m_19749_() instanceof ServerPlayer p&&hit.m_6662_()!=HitResult.Type.MISS){ if(hit instanceof EntityHitResult mirror&&mirror.m_82443_() instanceof ServerPlayer target&&ReflectiveArtifactService.reflect(this,target))return; var def=AbilityCatalog.find(technique()); if(technique().equals("explosive_construct")) PureManaService.explode(p,hit.m_82450_(),def.orElseThrow()); else if(hit instanceof EntityHitResult eh&&eh.m_82443_() instanceof LivingEntity t&&def.isPresent()) AbilityEffects.damage(p,t,def.get(),power); CombatFeedback.emit(p,technique(),EffectKind.IMPACT,hit.m_82450_(),16,1F); // piercing arrows pass through up to two entities, losing power each time
 // Piercing arrows keep 72% power per entity, for example 10 to 7.2 to 5.184, and stop at the
 // third. Lifetime ends after 100 steps or beyond 64 blocks and is checked after the hit, so
 // explosive constructs that hit nothing still explode where they are.
 if(technique().equals("piercing_mana_arrow")&&hit instanceof EntityHitResult eh&&hits.size()<2){hits.add(eh.m_82443_().m_19879_());power*=.72F;}else{m_146870_();return;} } if(f_19797_>100||travelled>64){if(!m_9236_().f_46443_&&m_19749_() instanceof ServerPlayer p&&technique().equals("explosive_construct"))PureManaService.explode(p,m_20182_(),AbilityCatalog.find(technique()).orElseThrow());m_146870_();return;} var v=m_20184_();travelled+=v.m_82553_();m_146884_(m_20182_().m_82549_(v));}
@Override protected void m_7380_(CompoundTag t){super.m_7380_(t);t.m_128359_("Technique",technique());t.m_128350_("Power",power);t.m_128405_("Variant",variant);t.m_128347_("Travelled",travelled);}
/**
 * Loading clamps power to 0..200, variant to 0..3 and travelled to at least 0.
 */
@Override protected void m_7378_(CompoundTag t){super.m_7378_(t);f_19804_.m_135381_(TECHNIQUE,t.m_128461_("Technique"));power=Math.max(0,Math.min(200,t.m_128457_("Power")));variant=Math.max(0,Math.min(3,t.m_128451_("Variant")));f_19804_.m_135381_(VARIANT,variant);travelled=Math.max(0,t.m_128459_("Travelled"));}
/**
 * Uses the Forge spawn packet, as MagicBolt does.
 */
@Override public Packet<ClientGamePacketListener> m_5654_(){return NetworkHooks.getEntitySpawningPacket(this);} }
