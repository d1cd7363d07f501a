package dev.pritetra.player.progression;

import dev.pritetra.PRITETRAMod;
import dev.pritetra.devtools.DevPermissions;
import dev.pritetra.mana.core.CoreRules;
import dev.pritetra.mana.core.CoreStage;
import dev.pritetra.network.PRITETRANetwork;
import dev.pritetra.network.s2c.ProgressionFeedbackPacket;
import dev.pritetra.player.data.PlayerDataService;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.network.PacketDistributor;

public final class BreakthroughService{private record Attempt(CoreStage stage,int start,int duration){}private static final Map<UUID,Attempt> ACTIVE=new HashMap<>();private BreakthroughService(){}
public static int elapsed(ServerPlayer p){var a=ACTIVE.get(p.m_20148_());return a==null?0:Math.min(a.duration,p.m_20194_().m_129921_()-a.start);}public static int duration(ServerPlayer p){var a=ACTIVE.get(p.m_20148_());return a==null?0:a.duration;}
public static boolean start(ServerPlayer p){if(ACTIVE.containsKey(p.m_20148_()))return false;var d=PlayerDataService.require(p);var b=ProgressionBalance.configured();if(!CoreRules.ready(d)||!MeditationService.isActive(p)||MeditationService.combatCooldown(p)>0||d.mana().current()<d.mana().maximum()*b.breakthroughCost())return CharacterService.reject(p,"pritetra.notice.breakthrough_requirements");ACTIVE.put(p.m_20148_(),new Attempt(d.coreStage(),p.m_20194_().m_129921_(),b.breakthroughDuration()));p.m_6330_(SoundEvents.f_11739_,SoundSource.PLAYERS,.5f,.85f);ProgressionStateSync.send(p);return true;}
public static void cancel(ServerPlayer p){if(ACTIVE.remove(p.m_20148_())!=null)ProgressionStateSync.send(p);}
public static void tick(ServerPlayer p){var a=ACTIVE.get(p.m_20148_());if(a==null)return;if(!MeditationService.isActive(p)||!p.m_6084_()||PlayerDataService.require(p).coreStage()!=a.stage||MeditationService.combatCooldown(p)>0){cancel(p);return;}if(elapsed(p)<a.duration)return;ACTIVE.remove(p.m_20148_());boolean[] ok={false};PlayerDataService.mutate(p,d->ok[0]=ProgressionEngine.advance(d,ProgressionBalance.configured()));if(ok[0])completed(p);else CharacterService.reject(p,"pritetra.notice.breakthrough_requirements");MeditationService.stop(p);ProgressionStateSync.send(p);}
public static boolean force(ServerPlayer p){if(!DevPermissions.allowed(p)||CoreRules.next(PlayerDataService.require(p).coreStage()).isEmpty())return false;cancel(p);boolean[] ok={false};PlayerDataService.mutate(p,d->{d.setCharacterSetupComplete(true);CoreRules.reconcileMana(d);d.setCoreProgress(100);d.mana().refill();ok[0]=ProgressionEngine.advance(d,ProgressionBalance.configured());});if(ok[0])completed(p);MeditationService.stop(p);return ok[0];}
private static void completed(ServerPlayer p){CoreStage st=PlayerDataService.require(p).coreStage();p.m_213846_(Component.m_237110_("pritetra.notice.breakthrough_done",Component.m_237115_("pritetra.core."+st.name().toLowerCase(Locale.ROOT))));p.m_6330_(SoundEvents.f_12275_,SoundSource.PLAYERS,.6f,.75f);PRITETRANetwork.CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(()->p),new ProgressionFeedbackPacket(p.m_20148_(),ProgressionFeedbackPacket.Kind.BREAKTHROUGH));PRITETRAMod.LOGGER.info("[PRITETRA] Core breakthrough: {} -> {}",p.m_20148_(),st);}public static void clear(UUID id){ACTIVE.remove(id);}}
