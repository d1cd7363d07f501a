package dev.pritetra.magic.ability;

import dev.pritetra.config.PRITETRAConfig;
import dev.pritetra.magic.vfx.CombatFeedback;
import dev.pritetra.magic.vfx.EffectKind;
import dev.pritetra.network.PRITETRANetwork;
import dev.pritetra.network.s2c.CastVfxPacket;
import dev.pritetra.player.data.PlayerDataService;
import dev.pritetra.player.progression.MeditationService;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;

public final class BasicCombatService {
    private record Action(UniversalAction kind,int start,Vec3 anchor){}
    private static final Map<UUID, Action> ACTIVE = new HashMap<>();private static final Map<UUID,Integer> NEXT=new HashMap<>(),COMBO=new HashMap<>(),HELD_BARRAGE=new HashMap<>();
    public static boolean holdBarrage(ServerPlayer p,boolean held){if(!held){HELD_BARRAGE.remove(p.m_20148_());Action active=ACTIVE.get(p.m_20148_());if(active!=null&&active.kind==UniversalAction.BARRAGE)NEXT.put(p.m_20148_(),active.start+active.kind.duration+30);return true;}Action active=ACTIVE.get(p.m_20148_());if(active!=null&&active.kind==UniversalAction.BARRAGE){HELD_BARRAGE.put(p.m_20148_(),p.f_8924_.m_129921_()+40);return true;}if(!start(p,UniversalAction.BARRAGE))return false;HELD_BARRAGE.put(p.m_20148_(),p.f_8924_.m_129921_()+40);return true;}

    public static boolean start(ServerPlayer p, boolean barrage) { return start(p, barrage ? UniversalAction.BARRAGE : UniversalAction.HEAVY); }
    public static boolean start(ServerPlayer p, UniversalAction kind) {int tick = p.f_8924_.m_129921_();if (!p.m_6084_() || p.m_5833_() || !PlayerDataService.require(p).characterCreated() || MeditationService.isActive(p)) return false;if (kind == UniversalAction.REINFORCEMENT){boolean result=UniversalReinforcement.toggle(p);if(result)animate(p,"basic_aura_activate");return result;}if (AugmenterChoreography.busy(p) || ACTIVE.containsKey(p.m_20148_()) || tick < NEXT.getOrDefault(p.m_20148_(), 0) || AbilityEffects.channeling(p)) return false;if (!AbilityService.consume(p, kind.cost)) return false;ACTIVE.put(p.m_20148_(), new Action(kind, tick, p.m_20182_()));NEXT.put(p.m_20148_(), tick + kind.cooldown);String id="basic_"+kind.name().toLowerCase(Locale.ROOT);if(kind==UniversalAction.NORMAL){int arm=COMBO.getOrDefault(p.m_20148_(),0);COMBO.put(p.m_20148_(),arm+1);id=arm%2==0?"basic_punch_right":"basic_punch_left";}animate(p,id);PlayerDataService.sync(p);return true;}
    private static void animate(ServerPlayer p,String id){PRITETRANetwork.CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(()->p),new CastVfxPacket(p.m_20148_(),id));}
    public static void tick(ServerPlayer p) {UniversalReinforcement.tick(p);AugmenterChoreography.tick(p);Action action=ACTIVE.get(p.m_20148_());if(action==null)return;int age=p.f_8924_.m_129921_()-action.start;if(!p.m_6084_()||p.m_5833_()||p.m_20182_().m_82557_(action.anchor)>.65||MeditationService.combatCooldown(p)>0){HELD_BARRAGE.remove(p.m_20148_());ACTIVE.remove(p.m_20148_());AbilityEffects.stopAnimation(p);return;}if(age>action.kind.duration){ACTIVE.remove(p.m_20148_());if(action.kind==UniversalAction.BARRAGE&&HELD_BARRAGE.getOrDefault(p.m_20148_(),0)>p.f_8924_.m_129921_()){NEXT.put(p.m_20148_(),p.f_8924_.m_129921_());if(start(p,UniversalAction.BARRAGE))return;}HELD_BARRAGE.remove(p.m_20148_());AbilityEffects.stopAnimation(p);return;}if(action.kind==UniversalAction.BARRAGE){Vec3 m=p.m_20184_();p.m_20334_(m.f_82479_*.25,m.f_82480_,m.f_82481_*.25);p.m_6858_(false);}if(!action.kind.contactAt(age))return;LivingEntity target=AbilityEffects.target(p,action.kind==UniversalAction.KNOCKBACK?4.5:4.0);if(target==null||target instanceof Player&&!p.f_8924_.m_129799_())return;if(action.kind==UniversalAction.BARRAGE)target.f_19802_=0;float amount=action.kind==UniversalAction.NORMAL?(float)p.m_21133_(Attributes.f_22281_):action.kind.damage;if(target instanceof Player)amount=(float)(amount*PRITETRAConfig.PVP_ABILITY_DAMAGE.get());if(target.m_6469_(p.m_269291_().m_269075_(p),amount)){target.m_147240_(action.kind.knockback,p.m_20185_()-target.m_20185_(),p.m_20189_()-target.m_20189_());if(action.kind==UniversalAction.BARRAGE){Vec3 m=target.m_20184_();target.m_20334_(m.f_82479_*.45,Math.min(.035,m.f_82480_),m.f_82481_*.45);}target.f_19864_=true;CombatFeedback.emit(p,"basic_"+action.kind.name().toLowerCase(Locale.ROOT),EffectKind.MELEE,target.m_146892_(),12,action.kind==UniversalAction.HEAVY?1.6f:action.kind==UniversalAction.KNOCKBACK?2.3f:.45f);}}
    public static boolean active(ServerPlayer p) { return ACTIVE.containsKey(p.m_20148_()); }

    public static void resetCooldowns(ServerPlayer p) { NEXT.remove(p.m_20148_()); }
    public static void clear(ServerPlayer p) { ACTIVE.remove(p.m_20148_());HELD_BARRAGE.remove(p.m_20148_());NEXT.remove(p.m_20148_());COMBO.remove(p.m_20148_());UniversalReinforcement.clear(p);AugmenterChoreography.clear(p); }
    private BasicCombatService() {}
}
