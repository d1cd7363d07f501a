/*
 * Runs melee actions for each player on the server, keyed by UUID in static maps. start checks the
 * gates, pays the cost, records the action in ACTIVE, sets the cooldown in NEXT and sends an
 * animation clip to tracking clients. tick must run every tick for each player. It advances
 * reinforcement and choreography, aborts or finishes the active action, and on the computed hit
 * frames finds a target and deals damage. holdBarrage chains barrages while the key is held, and
 * clear drops all state for a player.
 */
package dev.pritetra.magic.ability;

import dev.pritetra.config.PRITETRAConfig;
import dev.pritetra.equipment.CanonicalWeaponItem;
import dev.pritetra.magic.vfx.CombatFeedback;
import dev.pritetra.magic.vfx.EffectKind;
import dev.pritetra.mana.core.CorePowerService;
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
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;

/** Universal melee actions: punches, heavy strikes, barrages, knockback and reinforcement. */
public final class BasicCombatService {
    /**
     * Holds one running action: its start tick, its position at start, a swing-speed multiplier
     * that divides all of its timings, and the combat cooldown value read at start.
     */
    private record Action(UniversalAction kind,int start,Vec3 anchor,double speed,int combat){}
    /**
     * Holds at most one running action per player.
     */
    private static final Map<UUID,Action> ACTIVE=new HashMap<>();
    /**
     * Stores the earliest tick at which a player may start a new action.
     */
    private static final Map<UUID,Integer> NEXT=new HashMap<>();
    /**
     * Counts normal punches so that the clips alternate. Only clear resets it.
     */
    private static final Map<UUID,Integer> COMBO=new HashMap<>();
    /**
     * Stores the tick until which a held barrage may still chain.
     */
    private static final Map<UUID,Integer> HELD_BARRAGE=new HashMap<>();

    /**
     * While pressed, a 40-tick deadline is refreshed, so the key must be re-sent within 40 ticks
     * for tick to chain another barrage. On release, the deadline is dropped, and if a barrage is
     * running, NEXT becomes its end plus 30 ticks. For example, start 100, duration 20 and speed 1
     * give 150.
     */
    public static boolean holdBarrage(ServerPlayer player,boolean pressed){
        if(!pressed){HELD_BARRAGE.remove(player.m_20148_()); Action current=ACTIVE.get(player.m_20148_()); if(current!=null&&current.kind()==UniversalAction.BARRAGE) NEXT.put(player.m_20148_(),current.start()+(int)Math.ceil(current.kind().duration/current.speed())+30); return true;}
        Action active=ACTIVE.get(player.m_20148_());
        if(active!=null&&active.kind()==UniversalAction.BARRAGE){HELD_BARRAGE.put(player.m_20148_(),player.f_8924_.m_129921_()+40);return true;}
        if(!start(player,UniversalAction.BARRAGE))return false; HELD_BARRAGE.put(player.m_20148_(),player.f_8924_.m_129921_()+40); return true;
    }
    public static boolean start(ServerPlayer player,boolean barrage){return start(player,barrage?UniversalAction.BARRAGE:UniversalAction.HEAVY);}
    public static boolean start(ServerPlayer player,UniversalAction kind){
        int now=player.f_8924_.m_129921_();
        if(!player.m_6084_()||player.m_5833_()||!PlayerDataService.require(player).characterCreated()||MeditationService.isActive(player))return false;
        // Reinforcement only toggles. It skips the busy, cooldown and cost checks and never enters
        // ACTIVE.
        if(kind==UniversalAction.REINFORCEMENT){boolean ok=UniversalReinforcement.toggle(player);if(ok)animate(player,"basic_aura_activate");return ok;}
        if(AugmenterChoreography.busy(player)||ACTIVE.containsKey(player.m_20148_())||now<NEXT.getOrDefault(player.m_20148_(),0)||AbilityEffects.channeling(player))return false;
        // The cost is paid only after every gate passes, so a refused start costs nothing.
        if(!AbilityService.consume(player,kind.cost))return false;
        double core=coreSwingSpeed(player);
        ACTIVE.put(player.m_20148_(),new Action(kind,now,player.m_20182_(),core,MeditationService.combatCooldown(player)));
        // A higher core speed shortens the cooldown. For example, cooldown 20 at speed 1.5 gives
        // ceil(13.33) = 14 ticks.
        NEXT.put(player.m_20148_(),now+(int)Math.ceil(kind.cooldown/core));
        String clip="basic_"+kind.name().toLowerCase(Locale.ROOT);
        // An even count plays the right punch and an odd count plays the left.
        if(kind==UniversalAction.NORMAL){int n=COMBO.getOrDefault(player.m_20148_(),0);COMBO.put(player.m_20148_(),n+1);clip=n%2==0?"basic_punch_right":"basic_punch_left";}
        // A CanonicalWeaponItem in the main hand replaces the clip for normal and heavy actions.
        if(player.m_21205_().m_41720_() instanceof CanonicalWeaponItem weapon&&(kind==UniversalAction.NORMAL||kind==UniversalAction.HEAVY))clip="basic_weapon_"+weapon.kind+(kind==UniversalAction.HEAVY?"_heavy":"");
        animate(player,clip);PlayerDataService.sync(player);return true;
    }
    private static void animate(ServerPlayer player,String clip){PRITETRANetwork.CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(()->player),new CastVfxPacket(player.m_20148_(),clip));}
    /**
     * Reinforcement and choreography tick even when no action is running.
     */
    public static void tick(ServerPlayer player){UniversalReinforcement.tick(player);AugmenterChoreography.tick(player);Action action=ACTIVE.get(player.m_20148_());if(action==null)return;int elapsed=player.f_8924_.m_129921_()-action.start();
        // The action aborts if the player leaves the anchor by more than the .65 value of
        // m_82557_, or if the combat cooldown now exceeds its recorded value minus the elapsed
        // ticks. For example, with 10 recorded and 4 elapsed, any value above 6 aborts.
        if(!player.m_6084_()||player.m_5833_()||player.m_20182_().m_82557_(action.anchor())>.65||MeditationService.combatCooldown(player)>Math.max(0,action.combat()-elapsed)){HELD_BARRAGE.remove(player.m_20148_());ACTIVE.remove(player.m_20148_());AbilityEffects.stopAnimation(player);return;}
        // The action ends once elapsed passes ceil(duration/speed). For a held barrage, NEXT is
        // set to now so that start can chain a new one, and the old value is restored if that
        // start fails.
        if(elapsed>(int)Math.ceil(action.kind().duration/action.speed())){ACTIVE.remove(player.m_20148_());if(action.kind()==UniversalAction.BARRAGE&&HELD_BARRAGE.getOrDefault(player.m_20148_(),0)>player.f_8924_.m_129921_()){int next=NEXT.getOrDefault(player.m_20148_(),0);NEXT.put(player.m_20148_(),player.f_8924_.m_129921_());if(start(player,UniversalAction.BARRAGE))return;NEXT.put(player.m_20148_(),next);}HELD_BARRAGE.remove(player.m_20148_());AbilityEffects.stopAnimation(player);return;}
        // During a barrage, the player's horizontal velocity is cut to 25% every tick.
        if(action.kind()==UniversalAction.BARRAGE){Vec3 v=player.m_20184_();player.m_20334_(v.f_82479_*.25,v.f_82480_,v.f_82481_*.25);player.m_6858_(false);}
        // Barrage hits fall 2 ticks apart before scaling. For example, contact 4, speed 1.5 and 3
        // hits give frames 3, 4 and 6. Other kinds share a single frame.
        boolean hitFrame=false;for(int i=0;i<action.kind().hits;i++)if(elapsed==(int)Math.ceil((action.kind().contact+(action.kind()==UniversalAction.BARRAGE?i*2:0))/action.speed()))hitFrame=true;if(!hitFrame)return;
        double reach=action.kind()==UniversalAction.KNOCKBACK?4.5:4;LivingEntity target=AbilityEffects.target(player,reach);if(target==null)return;
        // Player targets are skipped unless m_129799_ is true.
        if(target instanceof Player&&!player.f_8924_.m_129799_())return;
        if(action.kind()==UniversalAction.BARRAGE)target.f_19802_=0;
        // A heavy strike with a weapon uses at least 1.45 times the attribute. For example, base 6
        // with attribute 5 gives 7.25.
        float damage=action.kind()==UniversalAction.NORMAL?(float)player.m_21133_(Attributes.f_22281_):action.kind().damage; if(action.kind()==UniversalAction.HEAVY&&player.m_21205_().m_41720_() instanceof CanonicalWeaponItem) damage=Math.max(damage,(float)player.m_21133_(Attributes.f_22281_)*1.45F);
        if(target instanceof Player) damage*=PRITETRAConfig.PVP_ABILITY_DAMAGE.get();
        // Knockback, barrage damping and feedback apply only when m_6469_ returns true. A barrage
        // keeps 45% of the target's horizontal velocity and caps its vertical velocity at .035.
        if(target.m_6469_(player.m_269291_().m_269075_(player),damage)){if((action.kind()==UniversalAction.NORMAL||action.kind()==UniversalAction.HEAVY)&&player.m_21205_().m_41720_() instanceof CanonicalWeaponItem weapon)weapon.m_7579_(player.m_21205_(),target,player);target.m_147240_(action.kind().knockback,player.m_20185_()-target.m_20185_(),player.m_20189_()-target.m_20189_());if(action.kind()==UniversalAction.BARRAGE){Vec3 v=target.m_20184_();target.m_20334_(v.f_82479_*.45,Math.min(.035,v.f_82480_),v.f_82481_*.45);}target.f_19864_=true;CombatFeedback.emit(player,"basic_"+action.kind().name().toLowerCase(Locale.ROOT),EffectKind.MELEE,target.m_146892_(),12,action.kind()==UniversalAction.HEAVY?1.6F:action.kind()==UniversalAction.KNOCKBACK?2.3F:.45F);}
    }
    /**
     * The result is clamped to the range 1 to 2. A missing attribute or modifier gives 1, and an
     * amount of 1.5 gives 2.
     */
    private static double coreSwingSpeed(ServerPlayer player){AttributeInstance attribute=player.m_21051_(Attributes.f_22283_);AttributeModifier modifier=attribute==null?null:attribute.m_22111_(CorePowerService.ATTACK_SPEED);return modifier==null?1:Math.max(1,Math.min(2,1+modifier.m_22218_()));}
    public static boolean active(ServerPlayer player){return ACTIVE.containsKey(player.m_20148_());}
    /**
     * Only the cooldown is cleared, so a running action continues.
     */
    public static void resetCooldowns(ServerPlayer player){NEXT.remove(player.m_20148_());}
    public static void clear(ServerPlayer player){ACTIVE.remove(player.m_20148_());HELD_BARRAGE.remove(player.m_20148_());NEXT.remove(player.m_20148_());COMBO.remove(player.m_20148_());UniversalReinforcement.clear(player);AugmenterChoreography.clear(player);}
    private BasicCombatService(){}
}
