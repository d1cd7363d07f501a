package dev.pritetra.magic.ability;

import dev.pritetra.magic.pure.PureManaService;
import dev.pritetra.magic.vfx.CombatFeedback;
import dev.pritetra.magic.vfx.CombatSounds;
import dev.pritetra.magic.vfx.EffectKind;
import dev.pritetra.network.PRITETRANetwork;
import dev.pritetra.network.s2c.CastVfxPacket;
import dev.pritetra.network.s2c.CombatStatePacket;
import dev.pritetra.player.data.PlayerDataProvider;
import dev.pritetra.player.data.PlayerDataService;
import dev.pritetra.player.data.PRITETRAPlayerData;
import dev.pritetra.player.progression.MeditationService;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.SwordItem;
import net.minecraftforge.network.PacketDistributor;

public final class AbilityService {
    private static final Map<UUID,Map<String,Integer>> COOLDOWNS=new HashMap<>();
    private record Charge(int slot,String ability,int start){}
    private static final Map<UUID,Charge> CHARGES=new HashMap<>();
    private static final Set<UUID> INFINITE=new HashSet<>();

    public static int cooldown(ServerPlayer p,String id){return Math.max(0,COOLDOWNS.getOrDefault(p.m_20148_(),Map.of()).getOrDefault(id,0)-p.m_20194_().m_129921_());}
    public static boolean consume(ServerPlayer p,double amount){return INFINITE.contains(p.m_20148_())||PlayerDataService.require(p).mana().consume(amount);}
    public static void infinite(ServerPlayer p){if(!INFINITE.remove(p.m_20148_()))INFINITE.add(p.m_20148_());sendState(p);}
    public static boolean select(ServerPlayer p,int direction){if((direction!=-1&&direction!=1)||!p.m_6084_()||p.m_5833_())return false;PRITETRAPlayerData d=PlayerDataService.require(p);if(!d.characterCreated())return false;cancelCharge(p);d.setSelectedAbilitySlot(AbilityLoadout.next(d,direction,id->AbilityLoadout.eligible(d,id)));PlayerDataService.sync(p);return true;}
    private static void cancelCharge(ServerPlayer p){if(CHARGES.remove(p.m_20148_())!=null)PRITETRANetwork.CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(()->p),new CastVfxPacket(p.m_20148_(),""));}
    private static boolean reject(ServerPlayer p,String message){p.m_5661_(Component.m_237113_(message),true);return false;}
    public static boolean press(ServerPlayer p){if(!p.m_6084_()||p.m_5833_()||!p.getCapability(PlayerDataProvider.CAPABILITY).isPresent())return false;PRITETRAPlayerData d=PlayerDataService.require(p);Optional<AbilityDefinition> a=AbilityCatalog.find(d.abilitySlot(d.selectedAbilitySlot()));if(a.isEmpty())return reject(p,"No technique selected. Equip one in K > Magic.");if(AbilityEffects.toggleOff(p,a.get().id())){sendState(p);return true;}if(!AbilityLoadout.eligible(d,a.get().id()))return reject(p,"Technique locked: check affinity, class and Core.");if(MeditationService.isActive(p))return reject(p,"Stop meditation before casting.");if(cooldown(p,a.get().id())>0)return reject(p,"Technique cooling down: "+String.format(Locale.ROOT,"%.1f s",cooldown(p,a.get().id())/20.0));if(!TechniqueRules.charged(a.get()))return castSelected(p);CHARGES.putIfAbsent(p.m_20148_(),new Charge(d.selectedAbilitySlot(),a.get().id(),p.m_20194_().m_129921_()));CombatFeedback.emit(p,a.get().id(),EffectKind.TELEGRAPH,AbilityEffects.aim(p,Math.min(20.0,a.get().range())),TechniqueRules.chargeTicks(a.get(),d),3.0f);CombatSounds.play(p.m_284548_(),CombatFeedback.theme(a.get().id()),EffectKind.CHARGE,p.m_20182_(),1.0f);PRITETRANetwork.CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(()->p),new CastVfxPacket(p.m_20148_(),"charge:"+a.get().id()));p.m_5661_(Component.m_237113_("Charging "+a.get().displayName()+" — hold Z, then release after "+(TechniqueRules.chargeTicks(a.get(),d)/20.0)+" s"),true);return true;}
    public static boolean release(ServerPlayer p){if(!p.m_6084_()||p.m_5833_()||!p.getCapability(PlayerDataProvider.CAPABILITY).isPresent()){CHARGES.remove(p.m_20148_());return false;}Charge c=CHARGES.remove(p.m_20148_());if(c==null)return false;PRITETRANetwork.CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(()->p),new CastVfxPacket(p.m_20148_(),""));PRITETRAPlayerData d=PlayerDataService.require(p);Optional<AbilityDefinition> a=AbilityCatalog.find(d.abilitySlot(c.slot));if(a.isEmpty()||!a.get().id().equals(c.ability)||d.selectedAbilitySlot()!=c.slot||p.m_20194_().m_129921_()-c.start<TechniqueRules.chargeTicks(a.get(),d)){PRITETRANetwork.CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(()->p),new CastVfxPacket(p.m_20148_(),""));return reject(p,"Charge cancelled or released too soon.");}return cast(p,c.slot);}
    public static boolean castSelected(ServerPlayer p){return cast(p,PlayerDataService.require(p).selectedAbilitySlot());}
    public static boolean cast(ServerPlayer p,int slot){if(slot<0||slot>=6)return false;PRITETRAPlayerData d=PlayerDataService.require(p);Optional<AbilityDefinition> a=AbilityCatalog.find(d.abilitySlot(slot));if(a.isEmpty())return false;if(AbilityEffects.toggleOff(p,a.get().id())){sendState(p);return true;}if(!p.m_6084_()||p.m_5833_()||!a.get().eligible(d)||!d.unlocked(a.get().unlockKey())||MeditationService.isActive(p)||cooldown(p,a.get().id())>0||AbilityEffects.channeling(p)||BasicCombatService.active(p)||AugmenterChoreography.busy(p))return false;if(a.get().weaponRequired()&&!(p.m_21205_().m_41720_() instanceof SwordItem)&&!(p.m_21205_().m_41720_() instanceof AxeItem))return reject(p,"This reinforcement requires a sword or axe.");if(a.get().id().equals("premonition")&&p.m_21223_()<=5.0f)return reject(p,"Health too low for Premonition.");if(!PureManaService.canExecute(p,a.get()))return reject(p,"Aim at a consenting ally within 12 blocks.");if(!consume(p,TechniqueRules.cost(a.get(),d)))return reject(p,"Not enough mana: needs "+(int)Math.ceil(TechniqueRules.cost(a.get(),d)));COOLDOWNS.computeIfAbsent(p.m_20148_(),id->new HashMap<>()).put(a.get().id(),p.m_20194_().m_129921_()+TechniqueRules.cooldown(a.get(),d));AugmenterChoreography.execute(p,a.get());CombatFeedback.emit(p,a.get().id(),EffectKind.CAST,p.m_146892_(),14,1.0f);PlayerDataService.sync(p);sendState(p);PRITETRANetwork.CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(()->p),new CastVfxPacket(p.m_20148_(),a.get().id()));return true;}
    public static boolean equip(ServerPlayer p,int slot,String id){if(slot<0||slot>=6||id.length()>64)return false;PRITETRAPlayerData d=PlayerDataService.require(p);if(!id.isEmpty()&&(AbilityCatalog.find(id).isEmpty()||!AbilityCatalog.find(id).get().eligible(d)||!d.unlocked(AbilityCatalog.find(id).get().unlockKey())))return false;cancelCharge(p);PlayerDataService.mutate(p,v->{v.setAbilitySlot(slot,id);AbilityLoadout.normalize(v);});sendState(p);return true;}
    public static void tick(ServerPlayer p){if(!p.m_6084_()||p.m_213877_()||!p.getCapability(PlayerDataProvider.CAPABILITY).isPresent())return;Charge charging=CHARGES.get(p.m_20148_());if(charging!=null&&p.f_8924_.m_129921_()-charging.start>=200)cancelCharge(p);BasicCombatService.tick(p);int before=AbilityEffects.activeIds(p).size();double manaBefore=PlayerDataService.require(p).mana().current();AbilityEffects.tick(p);if(before!=AbilityEffects.activeIds(p).size())sendState(p);if(manaBefore!=PlayerDataService.require(p).mana().current())PlayerDataService.sync(p);if(p.f_19797_%20==0){PRITETRAPlayerData d=PlayerDataService.require(p);int old=d.selectedAbilitySlot();boolean changed=AbilityCatalog.refresh(d);AbilityLoadout.normalize(d);if(changed||old!=d.selectedAbilitySlot())PlayerDataService.sync(p);sendState(p);}}
    public static void sendState(ServerPlayer p){PRITETRAPlayerData d=PlayerDataService.require(p);int[] cd=new int[6];for(int i=0;i<6;i++)cd[i]=cooldown(p,d.abilitySlot(i));PRITETRANetwork.sendTo(p,new CombatStatePacket(cd,AbilityEffects.activeIds(p),INFINITE.contains(p.m_20148_())));}
    public static void resetCooldowns(ServerPlayer p){BasicCombatService.resetCooldowns(p);COOLDOWNS.remove(p.m_20148_());sendState(p);}
    public static void clear(ServerPlayer p){COOLDOWNS.remove(p.m_20148_());cancelCharge(p);BasicCombatService.clear(p);INFINITE.remove(p.m_20148_());AbilityEffects.clear(p);}
    private AbilityService(){}
}
