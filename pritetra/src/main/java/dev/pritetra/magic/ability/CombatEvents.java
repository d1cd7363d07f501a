/*
 * Server-side event handlers that tie together combat scaling, beast core drops, cosmetic sync and
 * the lock placed on players before character creation. Until a player's data reports
 * characterCreated, tick pins them in place horizontally, hurt cancels damage to them, and
 * interact, breakBlock and attack cancel their actions. CREATION_ANCHOR is the only state held
 * here: tick fills it, and tick after creation or logout empties it. Damage taken by a player
 * passes through a fixed chain of absorbers, while melee dealt by a player is scaled by physical
 * core power and then gets an ability bonus added.
 */
package dev.pritetra.magic.ability;

import dev.pritetra.alacrya.spellform.SpellformEffects;
import dev.pritetra.beast.core.BeastCoreData;
import dev.pritetra.beast.core.BeastCoreItem;
import dev.pritetra.config.PRITETRAConfig;
import dev.pritetra.magic.deviant.DeviantEffects;
import dev.pritetra.magic.pure.PureManaService;
import dev.pritetra.mana.core.CorePowerService;
import dev.pritetra.network.PRITETRANetwork;
import dev.pritetra.network.s2c.CosmeticSyncPacket;
import dev.pritetra.player.data.PlayerDataProvider;
import dev.pritetra.player.data.PlayerDataService;
import dev.pritetra.player.progression.ActiveTrainingService;
import dev.pritetra.player.progression.CharacterCreationService;
import dev.pritetra.player.progression.CombatProgression;
import dev.pritetra.player.progression.MonsterRanks;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "pritetra")
public final class CombatEvents {
    /**
     * Horizontal lock position per player UUID, captured on the first tick seen before creation.
     * It is removed on the first tick after creation and on logout.
     */
    private static final Map<UUID, Vec3> CREATION_ANCHOR = new HashMap<>();
    /**
     * Runs only in the END phase and only for server players. It skips dead, removed or
     * capability-less players, so require is never reached without data. Before creation, a
     * horizontal drift whose squared length is over 0.01 (about 0.1 blocks) teleports the player
     * back to the anchor's x and z but keeps the current y, so falling still works. For example,
     * an anchor at x 10 and a player at 10.2 gives 0.04, so the player snaps back. Horizontal
     * velocity is also zeroed and sprinting is turned off.
     */
    @SubscribeEvent public static void tick(TickEvent.PlayerTickEvent e) { if (e.phase == TickEvent.Phase.END && e.player instanceof ServerPlayer p) { if (!p.m_6084_() || p.m_213877_() || !p.getCapability(PlayerDataProvider.CAPABILITY).isPresent()) return; AbilityService.tick(p); if (!PlayerDataService.require(p).characterCreated()) { var anchor = CREATION_ANCHOR.computeIfAbsent(p.m_20148_(), ignored -> p.m_20182_()); if (p.m_20182_().m_82546_(anchor).m_165925_() > 0.01) p.m_6021_(anchor.f_82479_, p.m_20186_(), anchor.f_82481_); p.m_20334_(0, p.m_20184_().f_82480_, 0); p.m_6858_(false); } else CREATION_ANCHOR.remove(p.m_20148_()); } }
    /**
     * Incoming damage runs through reinforcement, spellform, pure mana and deviant guard in that
     * order, each getting the previous result. A guard then cuts the result to 65% and sets a
     * living attacker on fire for 2 seconds. Outgoing melee with message id "player" is multiplied
     * by physical power, and then the bonus is added unscaled: 4 damage at power 1.5 with a bonus
     * of 2 gives 8. In PvP both branches apply, incoming first.
     */
    @SubscribeEvent public static void hurt(LivingHurtEvent e) { if (e.getEntity() instanceof ServerPlayer p) { if (!PlayerDataService.require(p).characterCreated()) { e.setCanceled(true); return; } e.setAmount(SpellformEffects.absorb(p, UniversalReinforcement.absorb(p, e.getAmount()))); e.setAmount(DeviantEffects.guard(p, PureManaService.absorb(p, e.getAmount()))); if (AbilityEffects.guarded(p)) { e.setAmount(e.getAmount() * 0.65F); if (e.getSource().m_7639_() instanceof LivingEntity attacker) attacker.m_20254_(2); } } if (e.getSource().m_7639_() instanceof ServerPlayer p && e.getSource().m_19385_().equals("player")) { float bonus = AbilityEffects.meleeBonus(p, e.getEntity()); if (e.getEntity() instanceof Player) bonus *= PRITETRAConfig.PVP_ABILITY_DAMAGE.get(); e.setAmount((float) (e.getAmount() * CorePowerService.physical(PlayerDataService.require(p)) + bonus)); } }
    /**
     * Only active STATE-cast abilities earn hit progress, and each one is credited with the full
     * post-reduction amount.
     */
    @SubscribeEvent public static void meleeProgress(LivingDamageEvent e) { if (e.getAmount() > 0 && e.getSource().m_19385_().equals("player") && e.getSource().m_7639_() instanceof ServerPlayer p) for (String id : AbilityEffects.activeIds(p)) AbilityCatalog.find(id).filter(a -> a.castType() == CastType.STATE).ifPresent(a -> CombatProgression.hit(p, e.getEntity(), a, e.getAmount())); }
    /**
     * Kill credit goes to a player killer, and a dead player loses their active abilities and
     * training.
     */
    @SubscribeEvent public static void death(LivingDeathEvent e) { if (e.getSource().m_7639_() instanceof ServerPlayer p) CombatProgression.kill(p, e.getEntity()); if (e.getEntity() instanceof ServerPlayer p) { AbilityService.clear(p); ActiveTrainingService.clear(p.m_20148_()); } }
    /**
     * Only enemies killed by a created player qualify. Non-boss kills drop only when the roll is
     * at most 0.12, while bosses always drop. A roll of 0–99 picks the quality: below 60 gives
     * POOR (60%), below 88 gives NORMAL (28%), below 98 gives PURE (10%), and the rest give
     * EXCEPTIONAL (2%). An unregistered entity type drops nothing.
     */
    @SubscribeEvent public static void drops(LivingDropsEvent e) { if (!(e.getEntity() instanceof Enemy) || !(e.getSource().m_7639_() instanceof ServerPlayer p) || !PlayerDataService.require(p).characterCreated()) return; var profile = MonsterRanks.profile(e.getEntity()); RandomSource random = p.m_217043_(); if (!profile.boss() && random.m_188500_() > 0.12) return; ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(e.getEntity().m_6095_()); if (key == null) return; int q = random.m_188503_(100); BeastCoreData.Quality quality = q < 60 ? BeastCoreData.Quality.POOR : q < 88 ? BeastCoreData.Quality.NORMAL : q < 98 ? BeastCoreData.Quality.PURE : BeastCoreData.Quality.EXCEPTIONAL; var core = new BeastCoreData(profile.rank(), quality, key.toString(), UUID.randomUUID(), "", random.m_188505_()); e.getDrops().add(new ItemEntity(p.m_9236_(), e.getEntity().m_20185_(), e.getEntity().m_20186_(), e.getEntity().m_20189_(), BeastCoreItem.create(core))); }
    @SubscribeEvent public static void login(PlayerEvent.PlayerLoggedInEvent e) { if (e.getEntity() instanceof ServerPlayer p) CharacterCreationService.broadcast(p); }
    /**
     * Sends the target's cosmetics and race only to the player who just started tracking them.
     */
    @SubscribeEvent public static void tracking(PlayerEvent.StartTracking e) { if (e.getEntity() instanceof ServerPlayer p && e.getTarget() instanceof ServerPlayer target) PRITETRANetwork.sendTo(p, new CosmeticSyncPacket(target.m_20148_(), PlayerDataService.require(target).cosmetics(), PlayerDataService.require(target).race())); }
    @SubscribeEvent public static void logout(PlayerEvent.PlayerLoggedOutEvent e) { if (e.getEntity() instanceof ServerPlayer p) { AbilityService.clear(p); CombatProgression.clear(p.m_20148_()); CREATION_ANCHOR.remove(p.m_20148_()); } }
    /**
     * The isCancelable check matters because Forge rejects setCanceled on event subtypes that
     * cannot be canceled.
     */
    @SubscribeEvent public static void interact(PlayerInteractEvent e) { if (e.getEntity() instanceof ServerPlayer p && !PlayerDataService.require(p).characterCreated() && e.isCancelable()) e.setCanceled(true); }

    @SubscribeEvent public static void breakBlock(BlockEvent.BreakEvent e) { if (e.getPlayer() instanceof ServerPlayer p && !PlayerDataService.require(p).characterCreated()) e.setCanceled(true); }
    @SubscribeEvent public static void attack(AttackEntityEvent e) { if (e.getEntity() instanceof ServerPlayer p && !PlayerDataService.require(p).characterCreated()) e.setCanceled(true); }
}
