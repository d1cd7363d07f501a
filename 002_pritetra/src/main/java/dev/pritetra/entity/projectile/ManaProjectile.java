package dev.pritetra.entity.projectile;

import dev.pritetra.magic.ability.AbilityCatalog;
import dev.pritetra.magic.ability.AbilityDefinition;
import dev.pritetra.magic.ability.AbilityEffects;
import dev.pritetra.magic.pure.PureManaService;
import dev.pritetra.magic.vfx.CombatFeedback;
import dev.pritetra.magic.vfx.CombatSounds;
import dev.pritetra.magic.vfx.EffectKind;

import java.util.HashSet;
import java.util.Optional;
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
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

public final class ManaProjectile extends Projectile {
    private static final EntityDataAccessor<String> TECHNIQUE = SynchedEntityData.m_135353_(ManaProjectile.class, EntityDataSerializers.f_135030_);
    private static final EntityDataAccessor<Integer> VARIANT = SynchedEntityData.m_135353_(ManaProjectile.class, EntityDataSerializers.f_135028_);
    private float power; private double travelled; private int variant; private final Set<Integer> hits=new HashSet<>();
    public ManaProjectile(EntityType<? extends ManaProjectile> t, Level l){super(t,l);this.m_20242_(true);}
    @Override protected void m_8097_(){this.f_19804_.m_135372_(TECHNIQUE,"mana_arrow");this.f_19804_.m_135372_(VARIANT,0);}
    public String technique(){return this.f_19804_.m_135370_(TECHNIQUE);} public int variant(){return this.f_19804_.m_135370_(VARIANT);}
    public void configure(ServerPlayer owner,String t,float p,int v){this.m_5602_(owner);this.f_19804_.m_135381_(TECHNIQUE,t);this.power=p;this.variant=v;this.f_19804_.m_135381_(VARIANT,v);}
    @Override public void m_8119_(){
        super.m_8119_(); if(this.f_19797_==8&&!this.m_9236_().f_46443_&&this.m_19749_() instanceof ServerPlayer o)CombatSounds.play(o.m_284548_(),"pure_mana",EffectKind.TRAVEL,this.m_20182_(),.4f);
        if(!this.m_9236_().f_46443_&&this.m_19749_() instanceof ServerPlayer p&&this.technique().equals("guided_mana_shot")&&this.f_19797_<35){LivingEntity o=AbilityEffects.target(p,40);if(o!=null){Vec3 v=this.m_20184_();Vec3 d=o.m_146892_().m_82546_(this.m_20182_()).m_82541_().m_82490_(v.m_82553_());this.m_20256_(v.m_82490_(.96).m_82549_(d.m_82490_(.04)));}}
        HitResult h=ProjectileUtil.m_278158_(this,e->this.m_5603_(e)&&!hits.contains(e.m_19879_()));
        if(!this.m_9236_().f_46443_&&this.m_19749_() instanceof ServerPlayer p&&h.m_6662_()!=HitResult.Type.MISS){
            Optional<AbilityDefinition> d=AbilityCatalog.find(this.technique()); if(this.technique().equals("explosive_construct"))PureManaService.explode(p,h.m_82450_(),d.orElseThrow()); else if(h instanceof EntityHitResult eh&&eh.m_82443_() instanceof LivingEntity o&&d.isPresent())AbilityEffects.damage(p,o,d.get(),power);
            CombatFeedback.emit(p,this.technique(),EffectKind.IMPACT,h.m_82450_(),16,1);
            if(!this.technique().equals("piercing_mana_arrow")||!(h instanceof EntityHitResult eh)||hits.size()>=2){this.m_146870_();return;}
            hits.add(eh.m_82443_().m_19879_());power*=.72f;
        }
        if(this.f_19797_>100||this.travelled>64){if(!this.m_9236_().f_46443_&&this.m_19749_() instanceof ServerPlayer p&&this.technique().equals("explosive_construct"))PureManaService.explode(p,this.m_20182_(),AbilityCatalog.find(this.technique()).orElseThrow());this.m_146870_();return;}
        Vec3 v=this.m_20184_();this.travelled+=v.m_82553_();this.m_146884_(this.m_20182_().m_82549_(v));
    }
    @Override protected void m_7380_(CompoundTag t){super.m_7380_(t);t.m_128359_("Technique",this.technique());t.m_128350_("Power",power);t.m_128405_("Variant",variant);t.m_128347_("Travelled",travelled);}
    @Override protected void m_7378_(CompoundTag t){super.m_7378_(t);this.f_19804_.m_135381_(TECHNIQUE,t.m_128461_("Technique"));power=Math.max(0,Math.min(200,t.m_128457_("Power")));variant=Math.max(0,Math.min(3,t.m_128451_("Variant")));this.f_19804_.m_135381_(VARIANT,variant);travelled=Math.max(0,t.m_128459_("Travelled"));}
    @Override public Packet<ClientGamePacketListener> m_5654_(){return NetworkHooks.getEntitySpawningPacket(this);}
}
