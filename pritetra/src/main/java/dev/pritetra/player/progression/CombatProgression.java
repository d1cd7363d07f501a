/*
 * Turns damage to and kills of Enemy victims into core progress and mastery, leaving out
 * TrainingObject. hit throttles credit per player and victim through HIT_GATE and also credits an
 * open COMBAT training session. kill scales points by the victim's rank and by
 * MonsterRanks.repeated.
 */
package dev.pritetra.player.progression;

import dev.pritetra.config.PRITETRAConfig;
import dev.pritetra.entity.TrainingObject;
import dev.pritetra.magic.ability.AbilityDefinition;
import dev.pritetra.player.data.PlayerDataService;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraftforge.registries.ForgeRegistries;

/** Rate-limited combat progression. */
public final class CombatProgression{private static final Map<UUID,Map<UUID,Integer>> HIT_GATE=new HashMap<>();
/**
 * A victim counts once per 20: the gate holds now+20 and lets hits through once it is no longer
 * above now. Past 256 entries, expired gates are pruned. Progress is capped at 1.5 before
 * efficiency, so manaCost 30 times effort 0.1 gives 3, cut to 1.5. a is dereferenced here, so
 * callers must pass an ability.
 */
public static void hit(ServerPlayer p,LivingEntity victim,AbilityDefinition a,float dealt){if(!(victim instanceof Enemy)||victim instanceof TrainingObject||dealt<=0)return;int now=p.m_20194_().m_129921_();var gates=HIT_GATE.computeIfAbsent(p.m_20148_(),k->new HashMap<>());if(gates.getOrDefault(victim.m_20148_(),0)>now)return;if(gates.size()>256)gates.entrySet().removeIf(e->e.getValue()<now);gates.put(victim.m_20148_(),now+20);ActiveTrainingService.combat(p);var d=PlayerDataService.require(p);var prof=MonsterRanks.profile(victim);double eff=MonsterRanks.efficiency(prof.rank(),d.coreStage().ordinal());ProgressionService.grantCoreProgress(p,Math.min(1.5,a.manaCost()*ProgressionBalance.configured().manaEffort())*eff,ProgressionSource.COMBAT);d.addSkillMastery("pritetra:"+a.id(),0.08*eff*PRITETRAConfig.MASTERY_MULTIPLIER.get());PlayerDataService.sync(p);}
/**
 * Needs a created character and a registered entity type key; the boss flag selects BOSS over
 * MONSTER as the source.
 */
public static void kill(ServerPlayer p,LivingEntity victim){if(!(victim instanceof Enemy)||victim instanceof TrainingObject||!PlayerDataService.require(p).characterCreated())return;var d=PlayerDataService.require(p);var prof=MonsterRanks.profile(victim);var key=ForgeRegistries.ENTITY_TYPES.getKey(victim.m_6095_());if(key==null)return;double scale=MonsterRanks.repeated(d,key.toString(),p.m_284548_().m_46467_());ProgressionService.grantCoreProgress(p,prof.points()*MonsterRanks.efficiency(prof.rank(),d.coreStage().ordinal())*scale,prof.boss()?ProgressionSource.BOSS:ProgressionSource.MONSTER);PlayerDataService.sync(p);}public static void clear(UUID id){HIT_GATE.remove(id);}private CombatProgression(){}}
