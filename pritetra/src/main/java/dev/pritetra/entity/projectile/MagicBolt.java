/*
 * Moves an owner-cast bolt one step per call, bending its path by element and shape, tracing
 * collisions, and on impact applying the catalogued ability's damage and feedback before ending,
 * piercing or calling a subclass hook. configure sets the owner, power, range and the synced
 * technique, shape and color. Shape values are catalog indices, so the checks for 1, 5 and 8
 * follow catalog order.
 */
package dev.pritetra.entity.projectile;

import dev.pritetra.equipment.ReflectiveArtifactService;
import dev.pritetra.magic.ability.AbilityCatalog;
import dev.pritetra.magic.ability.AbilityDefinition;
import dev.pritetra.magic.ability.AbilityEffects;
import dev.pritetra.magic.area.ProjectileCollision;
import dev.pritetra.magic.vfx.CombatFeedback;
import dev.pritetra.magic.vfx.CombatSounds;
import dev.pritetra.magic.vfx.EffectKind;
import dev.pritetra.mana.affinity.Element;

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

public class MagicBolt extends Projectile {
    /**
     * COLOR holds an RGB value; SHAPE holds the ability's catalog index.
     */
    private static final EntityDataAccessor<Integer> COLOR=SynchedEntityData.m_135353_(MagicBolt.class,EntityDataSerializers.f_135028_); private static final EntityDataAccessor<Integer> SHAPE=SynchedEntityData.m_135353_(MagicBolt.class,EntityDataSerializers.f_135028_);
/**
 * hitIds holds ids of pierced entities, which the collision filter skips.
 */
public int shape(){return f_19804_.m_135370_(SHAPE);} private static final EntityDataAccessor<String> TECHNIQUE=SynchedEntityData.m_135353_(MagicBolt.class,EntityDataSerializers.f_135030_); private final Set<Integer> hitIds=new HashSet<>();
/**
 * These defaults hold until configure or a tag load replaces them; travelled sums the speed of
 * each step and is checked against range.
 */
public String technique(){return f_19804_.m_135370_(TECHNIQUE);} private String ability="fireball"; private float power=6; private double range=24,travelled;
public MagicBolt(EntityType<? extends MagicBolt> t, Level l){super(t,l);m_20242_(true);}
@Override protected void m_8097_(){f_19804_.m_135372_(TECHNIQUE,"fireball");f_19804_.m_135372_(COLOR,0xE98652);f_19804_.m_135372_(SHAPE,0);}
/**
 * Unknown ids throw at orElseThrow; pure mana and none both map to white.
 */
public int color(){return f_19804_.m_135370_(COLOR);} public void configure(ServerPlayer p,String id,float damage){m_5602_(p);ability=id;f_19804_.m_135381_(TECHNIQUE,id);f_19804_.m_135381_(SHAPE,AbilityCatalog.index(id));power=damage;range=AbilityCatalog.find(id).orElseThrow().range();f_19804_.m_135381_(COLOR,switch(AbilityCatalog.find(id).orElseThrow().element()){case FIRE->0xEF8854;case WIND->0xAFE2D3;case WATER->0x66BDDD;case EARTH->0x9FB471;case PURE_MANA,NONE->0xFFFFFF;});}





    /**
     * Element steering needs a ServerPlayer owner and a catalogued ability; earth lowers vertical
     * velocity by 0.035 on every step.
     */
    @Override public void m_8119_(){super.m_8119_();if(!m_9236_().f_46443_&&m_19749_() instanceof ServerPlayer p){var def=AbilityCatalog.find(ability);if(def.isPresent()){if(f_19797_==8)CombatSounds.play(p.m_284548_(),CombatFeedback.theme(ability),EffectKind.TRAVEL,m_20182_(),0.4F); if(def.get().element()==Element.EARTH)m_20256_(m_20184_().m_82520_(0,-.035,0));
// Water slows the bolt to about 0.55 of its launch speed after 100 steps.
if(def.get().element()==Element.WATER)m_20256_(m_20184_().m_82490_(.994));
// Wind raises the bolt to about 1.65 times its launch speed after 100 steps.
if(def.get().element()==Element.WIND)m_20256_(m_20184_().m_82490_(1.005));
// Shape 5 homes for its first 30 steps, adding 8% of a same-speed vector toward the target, so
// steering never raises speed. Lifetime ends past 120 steps or at range, before tracing. A
// reflecting player returns early, skipping damage and removal for that step.
if(shape()==5&&f_19797_<30){LivingEntity t=AbilityEffects.target(p,def.get().range());if(t!=null){Vec3 desired=t.m_146892_().m_82546_(m_20182_()).m_82541_().m_82490_(m_20184_().m_82553_());m_20256_(m_20184_().m_82490_(.92).m_82549_(desired.m_82490_(.08)));}}}}if(f_19797_>120||travelled>=range){m_146870_();return;} HitResult hit=ProjectileCollision.trace(this,technique(),e->m_5603_(e)&&!hitIds.contains(e.m_19879_())); if(!m_9236_().f_46443_&&hit.m_6662_()!=HitResult.Type.MISS){ if(hit instanceof EntityHitResult mirror&&mirror.m_82443_() instanceof ServerPlayer target&&ReflectiveArtifactService.reflect(this,target))return; if(m_19749_() instanceof ServerPlayer p){var def=AbilityCatalog.find(ability); if(def.isPresent()){ if(hit instanceof EntityHitResult eh&&eh.m_82443_() instanceof LivingEntity target) AbilityEffects.damage(p,target,def.get(),power); afterImpact(p,hit,def.get()); CombatFeedback.emit(p,ability,EffectKind.IMPACT,hit.m_82450_(),16,shape()>=8?4F:1F);} } // piercing shape passes through up to two entities, losing power each time
 // Shape 1 keeps going at 80% power, 6 to 4.8 to 3.84, and ends on the third entity; block hits
 // and other shapes end at once.
 if(shape()==1&&hit instanceof EntityHitResult eh&&hitIds.size()<2){hitIds.add(eh.m_82443_().m_19879_());power*=.8F;}else{m_146870_();return;} } var m=m_20184_(); travelled+=m.m_82553_(); m_6034_(m_20185_()+m.f_82479_,m_20186_()+m.f_82480_,m_20189_()+m.f_82481_);} protected void afterImpact(ServerPlayer p, HitResult r, AbilityDefinition a){}
@Override protected void m_7380_(CompoundTag t){super.m_7380_(t);t.m_128359_("Ability",ability);t.m_128350_("Power",power);t.m_128405_("Color",color());t.m_128347_("Range",range);t.m_128347_("Travelled",travelled);}
/**
 * Range is clamped to 1..64, so a missing value still gives one block.
 */
@Override protected void m_7378_(CompoundTag t){super.m_7378_(t); range=Math.max(1,Math.min(64,t.m_128459_("Range")));
travelled=t.m_128459_("Travelled");
// Shape is recomputed from the catalog rather than loaded; power is clamped to 0..200.
ability=t.m_128461_("Ability"); f_19804_.m_135381_(TECHNIQUE,ability);f_19804_.m_135381_(SHAPE,AbilityCatalog.index(ability));power=Math.max(0,Math.min(200,t.m_128457_("Power"))); f_19804_.m_135381_(COLOR,t.m_128451_("Color"));}
/**
 * The Forge spawn packet lets clients create this custom entity.
 */
@Override public Packet<ClientGamePacketListener> m_5654_(){return NetworkHooks.getEntitySpawningPacket(this);} }
