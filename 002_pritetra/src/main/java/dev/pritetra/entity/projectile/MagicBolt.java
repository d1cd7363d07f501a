package dev.pritetra.entity.projectile;

import dev.pritetra.magic.ability.AbilityCatalog;
import dev.pritetra.magic.ability.AbilityDefinition;
import dev.pritetra.magic.ability.AbilityEffects;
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
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

/** Physical bolt entity whose technique, shape and color are synced to clients and saved to NBT. */
public class MagicBolt extends Projectile {
    private static final EntityDataAccessor<Integer> COLOR = SynchedEntityData.m_135353_(MagicBolt.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> SHAPE = SynchedEntityData.m_135353_(MagicBolt.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<String> TECHNIQUE = SynchedEntityData.m_135353_(MagicBolt.class, EntityDataSerializers.f_135030_);

    private String ability = "fireball";
    private float power = 6;
    private double range = 24;
    private double travelled;
    private final Set<Integer> hitIds = new HashSet<>();

    public MagicBolt(EntityType<? extends MagicBolt> t, Level l){super(t,l);this.m_20242_(true);}
    public String technique(){return this.f_19804_.m_135370_(TECHNIQUE);}
    public int color(){return this.f_19804_.m_135370_(COLOR);}
    public int shape(){return this.f_19804_.m_135370_(SHAPE);}

    @Override protected void m_8097_(){this.f_19804_.m_135372_(TECHNIQUE,"fireball");this.f_19804_.m_135372_(COLOR,0xE98652);this.f_19804_.m_135372_(SHAPE,0);}

    public void configure(ServerPlayer owner,String technique,float damage){
        this.m_5602_(owner); this.ability=technique; this.f_19804_.m_135381_(TECHNIQUE,technique); this.f_19804_.m_135381_(SHAPE,AbilityCatalog.index(technique)); this.power=damage;
        this.range=AbilityCatalog.find(technique).orElseThrow().range();
        Element e=AbilityCatalog.find(technique).orElseThrow().element();
        this.f_19804_.m_135381_(COLOR,switch(e){case FIRE->0xEF8854;case WATER->0x66BDDD;case EARTH->0x9FB471;case WIND->0xAFE2D3;case PURE_MANA,NONE->0xFFFFFF;});
    }

    @Override public void m_8119_(){
        super.m_8119_();
        if(!this.m_9236_().f_46443_ && this.m_19749_() instanceof ServerPlayer owner && AbilityCatalog.find(ability).isPresent()){
            AbilityDefinition d=AbilityCatalog.find(ability).get();
            if(this.f_19797_==8)CombatSounds.play(owner.m_284548_(),CombatFeedback.theme(ability),EffectKind.TRAVEL,this.m_20182_(),.4f);
            if(d.element()==Element.EARTH)this.m_20256_(this.m_20184_().m_82520_(0,-.035,0));
            if(d.element()==Element.WATER)this.m_20256_(this.m_20184_().m_82490_(.994));
            if(d.element()==Element.WIND)this.m_20256_(this.m_20184_().m_82490_(1.005));
            if(this.shape()==5 && this.f_19797_<30){LivingEntity o=AbilityEffects.target(owner,d.range()); if(o!=null){Vec3 v=o.m_146892_().m_82546_(this.m_20182_()).m_82541_().m_82490_(this.m_20184_().m_82553_());this.m_20256_(this.m_20184_().m_82490_(.92).m_82549_(v.m_82490_(.08)));}}
        }
        if(this.f_19797_>120||this.travelled>=this.range){this.m_146870_();return;}
        HitResult h=ProjectileUtil.m_278158_(this,e->this.m_5603_(e)&&!hitIds.contains(e.m_19879_()));
        if(!this.m_9236_().f_46443_&&h.m_6662_()!=HitResult.Type.MISS){
            if(this.m_19749_() instanceof ServerPlayer p&&AbilityCatalog.find(ability).isPresent()){
                if(h instanceof EntityHitResult eh&&eh.m_82443_() instanceof LivingEntity le)AbilityEffects.damage(p,le,AbilityCatalog.find(ability).get(),power);
                afterImpact(p,h,AbilityCatalog.find(ability).get());
                CombatFeedback.emit(p,ability,EffectKind.IMPACT,h.m_82450_(),16,shape()>=8?4:1);
            }
            if(this.shape()!=1||!(h instanceof EntityHitResult piercing)||hitIds.size()>=2){this.m_146870_();return;}
            hitIds.add(piercing.m_82443_().m_19879_()); power*=.8f;
        }
        Vec3 v=this.m_20184_(); this.travelled+=v.m_82553_(); this.m_6034_(this.m_20185_()+v.f_82479_,this.m_20186_()+v.f_82480_,this.m_20189_()+v.f_82481_);
    }
    protected void afterImpact(ServerPlayer owner,HitResult hit,AbilityDefinition d){}

    @Override protected void m_7380_(CompoundTag tag){super.m_7380_(tag);tag.m_128359_("Ability",this.ability);tag.m_128350_("Power",this.power);tag.m_128405_("Color",this.color());tag.m_128347_("Range",this.range);tag.m_128347_("Travelled",this.travelled);}
    @Override protected void m_7378_(CompoundTag tag){super.m_7378_(tag);this.range=Math.max(1,Math.min(64,tag.m_128459_("Range")));this.travelled=tag.m_128459_("Travelled");this.ability=tag.m_128461_("Ability");this.f_19804_.m_135381_(TECHNIQUE,this.ability);this.f_19804_.m_135381_(SHAPE,AbilityCatalog.index(ability));this.power=Math.max(0,Math.min(200,tag.m_128457_("Power")));this.f_19804_.m_135381_(COLOR,tag.m_128451_("Color"));}
    @Override public Packet<ClientGamePacketListener> m_5654_(){return NetworkHooks.getEntitySpawningPacket(this);}
}
