/*
 * Keeps per-player training sessions in memory: start opens a Session, tick keeps it going or ends
 * it, and pulse, hit and combat turn timed actions into rewards through reward. The three reward
 * paths share each Session's nextPulse gate. Most changes reach the client at once as snapshot
 * packets, but flow changes wait for tick's periodic send.
 */
package dev.pritetra.player.progression;

import dev.pritetra.entity.TrainingObject;
import dev.pritetra.magic.ability.AbilityDefinition;
import dev.pritetra.magic.ability.AbilityEffects;
import dev.pritetra.magic.ability.AbilityService;
import dev.pritetra.magic.deviant.DeviantService;
import dev.pritetra.network.PRITETRANetwork;
import dev.pritetra.network.s2c.TrainingStatePacket;
import dev.pritetra.player.classpath.ClassPath;
import dev.pritetra.player.data.PlayerDataService;
import dev.pritetra.registry.PRITETRARegistries;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

/**
 * NEXT holds, per player, the count before which start refuses a new session. stop sets it to the
 * count at removal plus 120.
 */
public final class ActiveTrainingService{ private static final Map<UUID,Session> SESSIONS=new HashMap<>(); private static final Map<UUID,Integer> NEXT=new HashMap<>();
/**
 * goal is 25 plus m_188503_(51) and flow starts at 50. anchor is the position at creation, which
 * later checks use to detect movement.
 */
private static final class Session{final TrainingMode mode;final int start;final Vec3 anchor;int goal;int flow=50;int stable;int nextPulse;int hits;int errors;Session(ServerPlayer p,TrainingMode m){mode=m;start=p.f_8924_.m_129921_();anchor=p.m_20182_();goal=25+p.m_217043_().m_188503_(51);}}
public static boolean active(ServerPlayer p){return SESSIONS.containsKey(p.m_20148_());}
public static void stop(ServerPlayer p){if(SESSIONS.remove(p.m_20148_())!=null)NEXT.put(p.m_20148_(),p.f_8924_.m_129921_()+120);send(p);}
/**
 * PHYSICAL needs an AUGMENTER or PURE_MANA path, and CONJURER needs a CONJURER or PURE_MANA path.
 * Every other mode accepts any path.
 */
public static boolean start(ServerPlayer p,TrainingMode m){var d=PlayerDataService.require(p);if(!p.m_6084_()||p.m_5833_()||!d.characterCreated()||MeditationService.isActive(p)||active(p)||MeditationService.combatCooldown(p)>0||p.f_8924_.m_129921_()<NEXT.getOrDefault(p.m_20148_(),0))return false;if((m==TrainingMode.PHYSICAL&&d.classPath()!=ClassPath.AUGMENTER&&d.classPath()!=ClassPath.PURE_MANA)||(m==TrainingMode.CONJURER&&d.classPath()!=ClassPath.CONJURER&&d.classPath()!=ClassPath.PURE_MANA))return false;SESSIONS.put(p.m_20148_(),new Session(p,m));send(p);return true;}
/**
 * Only steps of -1 or +1 count, each worth 5 and kept within 0..100, so flow 98 plus 1 gives 100.
 */
public static void flow(ServerPlayer p,int delta){var s=SESSIONS.get(p.m_20148_());if(s!=null&&(delta==-1||delta==1))s.flow=Math.max(0,Math.min(100,s.flow+delta*5));}
/**
 * The gate moves 20 ahead before the mode check. A refused pulse in PHYSICAL, CONJURER or COMBAT
 * mode therefore still delays hit and combat.
 */
public static boolean pulse(ServerPlayer p){var s=SESSIONS.get(p.m_20148_()); if(s==null||p.f_8924_.m_129921_()<s.nextPulse)return false; s.nextPulse=p.f_8924_.m_129921_()+20;
if(s.mode==TrainingMode.PHYSICAL||s.mode==TrainingMode.CONJURER||s.mode==TrainingMode.COMBAT)return false;
// OUTPUT needs a nearby crystal and costs 3 plus flow times 0.08, so flow 50 costs 7.0. Other
// modes cost 2.
int elapsed=p.f_8924_.m_129921_()-s.start; boolean object=s.mode!=TrainingMode.OUTPUT||nearCrystal(p); double cost=s.mode==TrainingMode.OUTPUT?3+s.flow*0.08:2;
// Flow must be within 9 of goal. CONTROL and PURIFY also need 40 stable ticks and an elapsed%60
// phase between 20 and 40, so elapsed 145 passes and 130 fails. consume runs last, so mana is
// spent only when everything else holds.
if(Math.abs(s.flow-s.goal)<=9&&(s.mode==TrainingMode.OUTPUT||(s.stable>=40&&elapsed%60>=20&&elapsed%60<=40))&&object&&AbilityService.consume(p,cost)){reward(p,s);s.goal=25+p.m_217043_().m_188503_(51);s.stable=0;send(p);return true;}
s.errors++;send(p);return false;}
/**
 * Scans the 9 by 5 by 9 box around the player for a TRAINING_CRYSTAL block.
 */
private static boolean nearCrystal(ServerPlayer p){BlockPos c=p.m_20183_();for(BlockPos q:BlockPos.m_121940_(c.m_7918_(-4,-2,-4),c.m_7918_(4,2,4)))if(p.m_9236_().m_8055_(q).m_60713_(PRITETRARegistries.TRAINING_CRYSTAL.get()))return true;return false;}
/**
 * An invalid hit neither rewards nor counts as an error. A valid one gates the next credit by 30
 * and, when an ability is given, adds mastery for it.
 */
public static void hit(ServerPlayer p,TrainingObject t,AbilityDefinition a){var s=SESSIONS.get(p.m_20148_());if(s==null||p.f_8924_.m_129921_()<s.nextPulse)return;boolean valid=(s.mode==TrainingMode.CONJURER&&t.target()&&a!=null&&(a.path()==ClassPath.CONJURER||a.path()==ClassPath.PURE_MANA)&&p.m_20270_(t)>=4&&p.m_142582_(t))||(s.mode==TrainingMode.PHYSICAL&&!t.target()&&!AbilityEffects.activeIds(p).isEmpty()&&p.m_20182_().m_82557_(s.anchor)>.25);if(!valid)return;s.nextPulse=p.f_8924_.m_129921_()+30;reward(p,s);if(a!=null)PlayerDataService.require(p).addSkillMastery("pritetra:"+a.id(),.08);send(p);}
public static void combat(ServerPlayer p){var s=SESSIONS.get(p.m_20148_());if(s==null||s.mode!=TrainingMode.COMBAT||p.f_8924_.m_129921_()<s.nextPulse)return;s.nextPulse=p.f_8924_.m_129921_()+40;reward(p,s);send(p);}
/**
 * The gain is 3 times the remaining fatigue headroom, never below 10%: fatigue 40 gives 1.8 and
 * fatigue 95 gives 0.3. The switch has no default, so a new TrainingMode needs a case here.
 */
private static void reward(ServerPlayer p,Session s){var d=PlayerDataService.require(p);var nbt=d.progressionLedger();double fatigue=Math.min(100,nbt.m_128459_("trainingFatigue"));ProgressionSource source=switch(s.mode){case CONTROL->ProgressionSource.MANA_CONTROL;case OUTPUT->ProgressionSource.MANA_OUTPUT;case PHYSICAL->ProgressionSource.AUGMENTER_TRAINING;case CONJURER->ProgressionSource.CONJURER_TRAINING;case COMBAT->ProgressionSource.TRAINING;case PURIFY->ProgressionSource.CORE_PURIFICATION;};ProgressionService.apply(d,3.0*Math.max(.1,1-fatigue/100),source,ProgressionBalance.configured());nbt.m_128347_("trainingFatigue",Math.min(100,fatigue+1.5));nbt.m_128405_("trainingSuccesses",nbt.m_128451_("trainingSuccesses")+1);d.addSkillMastery("pritetra:training/"+s.mode.name().toLowerCase(Locale.ROOT),.15);if(s.mode==TrainingMode.PURIFY)d.setCorePurity(d.corePurity()+.25);DeviantService.exercise(p,s.mode);s.hits++;PlayerDataService.sync(p);}
/**
 * Fatigue falls by 1 whenever f_19797_ is a multiple of 1200, whether or not a session is open.
 * Stationary modes end when the player moves past .25 from the anchor, and stable counts
 * consecutive ticks with flow within 9 of goal.
 */
public static void tick(ServerPlayer p){var d=PlayerDataService.require(p);if(p.f_19797_%1200==0&&d.progressionLedger().m_128459_("trainingFatigue")>0){d.progressionLedger().m_128347_("trainingFatigue",Math.max(0,d.progressionLedger().m_128459_("trainingFatigue")-1));PlayerDataService.sync(p);} var s=SESSIONS.get(p.m_20148_());if(s==null)return;if(!p.m_6084_()||MeditationService.isActive(p)||MeditationService.combatCooldown(p)>0||p.f_8924_.m_129921_()-s.start>600){stop(p);return;} if(s.mode==TrainingMode.CONTROL||s.mode==TrainingMode.OUTPUT||s.mode==TrainingMode.PURIFY){if(p.m_20182_().m_82557_(s.anchor)>.25){stop(p);return;}if(Math.abs(s.flow-s.goal)<=9)s.stable++;else s.stable=0;}if(p.f_19797_%5==0)send(p);}
/**
 * With no session, mode is -1 and every other field is 0. The last field is the same elapsed%60
 * phase that pulse tests.
 */
public static TrainingStatePacket snapshot(ServerPlayer p){var s=SESSIONS.get(p.m_20148_());return new TrainingStatePacket(s==null?-1:s.mode.ordinal(),s==null?0:s.goal,s==null?0:s.flow,s==null?0:s.stable,s==null?0:s.hits,s==null?0:s.errors,s==null?0:(p.f_8924_.m_129921_()-s.start)%60);}
/**
 * clear also drops the restart cooldown, unlike stop.
 */
public static void send(ServerPlayer p){PRITETRANetwork.sendTo(p,snapshot(p));}public static void clear(UUID id){SESSIONS.remove(id);NEXT.remove(id);}private ActiveTrainingService(){}}
