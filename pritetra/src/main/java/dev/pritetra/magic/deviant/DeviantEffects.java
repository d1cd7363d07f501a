/*
 * Runs deviant techniques as one-off bursts, timed fields placed in the world, and caster-attached
 * states and channels that pulse every 20 ticks. Each player's active effects sit in a shared
 * static map keyed by player UUID, then by ability id in insertion order, so recasting an id
 * replaces its entry and resets its timer. execute creates entries; tick expires them, drains mana
 * and applies periodic effects. guard, meleeBonus and afterHit read the entries during combat, and
 * clear drops them all.
 */
package dev.pritetra.magic.deviant;

import dev.pritetra.config.StageSixData;
import dev.pritetra.magic.ability.AbilityCatalog;
import dev.pritetra.magic.ability.AbilityDefinition;
import dev.pritetra.magic.ability.AbilityEffects;
import dev.pritetra.magic.ability.AbilityService;
import dev.pritetra.magic.ability.CastType;
import dev.pritetra.magic.ability.TechniqueRules;
import dev.pritetra.magic.pure.PureManaService;
import dev.pritetra.magic.vfx.CombatFeedback;
import dev.pritetra.magic.vfx.EffectKind;
import dev.pritetra.player.data.PlayerDataService;
import dev.pritetra.player.progression.MeditationService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public final class DeviantEffects {
    /**
     * until is an absolute server tick. position is the cast point for fields and the starting
     * point for states and channels. attached marks entries that follow the caster and pay a drain
     * each pulse.
     */
    private record State(AbilityDefinition ability, int until, Vec3 position, boolean attached) {}
    private static final Map<UUID, Map<String, State>> STATES = new HashMap<>();
    public static List<String> activeIds(ServerPlayer p) { return List.copyOf(STATES.getOrDefault(p.m_20148_(), Map.of()).keySet()); }
    /**
     * Counts placed fields only; attached states and channels are excluded.
     */
    public static int fieldCount(ServerPlayer p) { return (int) STATES.getOrDefault(p.m_20148_(), Map.of()).values().stream().filter(s -> !s.attached).count(); }
    public static boolean channeling(ServerPlayer p) { return STATES.getOrDefault(p.m_20148_(), Map.of()).values().stream().anyMatch(s -> s.ability.castType() == CastType.CHANNEL); }
    /**
     * Returns true only when an entry for that id existed and was removed.
     */
    public static boolean stop(ServerPlayer p, String id) { Map<String, State> states = STATES.get(p.m_20148_()); return states != null && states.remove(id) != null; }

    public static void execute(ServerPlayer p, AbilityDefinition ability) {
        // Throws if the id has no deviant type, so callers must pass only deviant abilities.
        DeviantType type = DeviantRules.type(ability.id()).orElseThrow();
        if (ability.castType() == CastType.PROJECTILE) { AbilityEffects.bolt(p, ability); return; }
        if (ability.castType() == CastType.STATE || ability.castType() == CastType.CHANNEL) {
            // Channels last 100 ticks and states 400. The stored position lets tick notice a
            // channeling caster moving.
            STATES.computeIfAbsent(p.m_20148_(), key -> new LinkedHashMap<>()).put(ability.id(), new State(ability, p.f_8924_.m_129921_() + (ability.castType() == CastType.CHANNEL ? 100 : 400), p.m_20182_(), true));
            return;
        }
        // Emitters centre on the caster. Other types aim at most 20 blocks out, even when the
        // ability's range is longer.
        Vec3 at = type == DeviantType.EMITTER ? p.m_20182_() : AbilityEffects.aim(p, Math.min(20.0, ability.range()));
        // Index 0 is an instant burst with no lasting entry. Every other index places a 120-tick
        // field at the chosen point.
        if (AbilityCatalog.index(ability.id()) == 0) burst(p, ability, at, StageSixData.area(ability.id()).damageRadius()); else STATES.computeIfAbsent(p.m_20148_(), key -> new LinkedHashMap<>()).put(ability.id(), new State(ability, p.f_8924_.m_129921_() + 120, at, false));
        // Emitters at index 4 or above also burst at once, in addition to the field just placed.
        if (type == DeviantType.EMITTER && AbilityCatalog.index(ability.id()) >= 4) burst(p, ability, at, StageSixData.area(ability.id()).damageRadius());
        // Feedback uses scale 4 from index 4 upward and 2 below that.
        CombatFeedback.emit(p, ability.id(), EffectKind.GROUND, at, 120, AbilityCatalog.index(ability.id()) >= 4 ? 4F : 2F);
    }
    /**
     * Friendly means the caster itself, an entity allied to the caster, or a player consenting
     * through PureManaService.
     */
    private static boolean friendly(ServerPlayer p, LivingEntity entity) { return entity == p || entity.m_7307_(p) || entity instanceof ServerPlayer other && PureManaService.consenting(p, other); }
    // Emitters heal friendly targets in the area; every other type damages whatever is inside
    private static void burst(ServerPlayer p, AbilityDefinition ability, Vec3 at, double radius) {
        DeviantType type = DeviantRules.type(ability.id()).orElseThrow();
        // Candidates come from the bounds box oriented by the caster's look; contains then filters
        // them precisely.
        var targets = new ArrayList<>(p.m_9236_().m_45976_(LivingEntity.class, StageSixData.area(ability.id()).bounds(at, p.m_20154_())));
        // The caster is added when within radius of the burst point, so an emitter can heal itself
        // even if the query left it out.
        if (type == DeviantType.EMITTER && p.m_20182_().m_82557_(at) <= radius * radius && !targets.contains(p)) targets.add(p);
        for (LivingEntity entity : targets) if (StageSixData.area(ability.id()).contains(at, p.m_20154_(), entity.m_20191_())) {
            // Healing goes only to friendly, living, hurt entities and is min(6, power × 0.3), so
            // power 10 heals 3 and power 30 is capped at 6. Index 4 also extinguishes the entity
            // and removes one effect.
            if (type == DeviantType.EMITTER) { if (friendly(p, entity) && entity.m_6084_() && entity.m_21223_() < entity.m_21233_()) { entity.m_5634_(Math.min(6F, ability.power() * 0.3F)); if (AbilityCatalog.index(ability.id()) == 4) { entity.m_20095_(); entity.m_21195_(MobEffects.f_19614_); } } continue; }
            // Gravity motion skips the caster and its allies, but the damage line below still runs
            // for every entity inside the area.
            if (type == DeviantType.GRAVITY && entity != p && !entity.m_7307_(p)) gravity(entity, ability, at);
            // Damage is 55% of the scaled power.
            AbilityEffects.damage(p, entity, ability, AbilityEffects.scaled(p, ability) * 0.55F);
        }
    }
    public static void afterHit(ServerPlayer p, LivingEntity entity, AbilityDefinition ability) {
        // Abilities without a deviant type are ignored.
        Optional<DeviantType> type = DeviantRules.type(ability.id()); if (type.isEmpty()) return;
        switch (type.get()) {
            // The beam starts at the target's eye and points toward the caster's eye.
            case LIGHTNING -> { entity.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 12, 3)); CombatFeedback.emit(p, ability.id(), EffectKind.BEAM, entity.m_146892_(), p.m_146892_().m_82546_(entity.m_146892_()), 8, 1F); }
            // Adds 80 to the value read by m_146888_, capped at 180, so 150 becomes 180 rather
            // than 230.
            case ICE -> { entity.m_146917_(Math.min(180, entity.m_146888_() + 80)); entity.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 70, 2)); }
            // Horizontal velocity drops to a tenth while vertical velocity is kept.
            case PLANT -> { entity.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 50, 4)); entity.m_20256_(entity.m_20184_().m_82542_(.1, 1, .1)); }
            case MAGMA -> { entity.m_20254_(5); entity.m_5997_(0, .2, 0); }
            case IRON -> { entity.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 60, 1)); entity.m_5997_(p.m_20154_().f_82479_ * .35, .1, p.m_20154_().f_82481_ * .35); }
            // On hit, the caster's position is the centre, so index 0 pushes away from the caster
            // and indexes 2 and 5 pull toward it.
            case GRAVITY -> gravity(entity, ability, p.m_20182_());
            // Sound hitting a player also calls MeditationService.hurt and AbilityEffects.clear on
            // that player.
            case SOUND -> { entity.m_5997_(p.m_20154_().f_82479_ * .8, .15, p.m_20154_().f_82481_ * .8); if (entity instanceof ServerPlayer player) { MeditationService.hurt(player); AbilityEffects.clear(player); } }
            default -> {}
        }
    }
    // Technique index selects push, slam, lift or pull
    private static void gravity(LivingEntity entity, AbilityDefinition ability, Vec3 center) {
        int index = AbilityCatalog.index(ability.id()); Vec3 delta = entity.m_20182_().m_82546_(center);
        // Index 0 pushes away at 0.55 with 0.13 lift. Index 3 keeps a quarter of horizontal speed
        // and drives down 0.42. Index 4 keeps 80%, lifts 0.24, adds a 25-tick effect and zeroes
        // f_19789_. Indexes 2 and 5 pull at 0.23 and 0.4, with upward pull capped at 0.1.
        if (index == 0) { Vec3 away = delta.m_82542_(1, 0, 1).m_82541_().m_82490_(.55); entity.m_5997_(away.f_82479_, .13, away.f_82481_); } else if (index == 3) { entity.m_20256_(entity.m_20184_().m_82542_(.25, 1, .25)); entity.m_5997_(0, -.42, 0); } else if (index == 4) { entity.m_20256_(entity.m_20184_().m_82542_(.8, 1, .8)); entity.m_5997_(0, .24, 0); entity.m_7292_(new MobEffectInstance(MobEffects.f_19620_, 25, 1, false, false)); entity.f_19789_ = 0F; } else if (index == 2 || index == 5) { Vec3 pull = delta.m_82490_(-1).m_82541_().m_82490_(index == 5 ? .4 : .23); entity.m_5997_(pull.f_82479_, Math.min(.1, pull.f_82480_), pull.f_82481_); }
        // Set for every index, including ones such as 1 that change no motion.
        entity.f_19864_ = true;
    }
    /**
     * Each active STATE multiplies the damage, so reductions stack: an iron state plus an ice
     * state turn 10 into 5 and then 3.5. Channels and fields reduce nothing.
     */
    public static float guard(ServerPlayer p, float damage) { for (State state : STATES.getOrDefault(p.m_20148_(), Map.of()).values()) if (state.ability.castType() == CastType.STATE) { DeviantType type = DeviantRules.type(state.ability.id()).orElseThrow(); damage *= type == DeviantType.IRON ? .5F : type == DeviantType.ICE ? .7F : type == DeviantType.EMITTER ? .85F : .8F; } return damage; }
    /**
     * Any non-emitter state gives a flat 3, which several states do not raise, but every such
     * state applies its on-hit effect.
     */
    public static float meleeBonus(ServerPlayer p, LivingEntity target) { float bonus = 0; for (State state : STATES.getOrDefault(p.m_20148_(), Map.of()).values()) if (state.ability.castType() == CastType.STATE) { DeviantType type = DeviantRules.type(state.ability.id()).orElseThrow(); if (type != DeviantType.EMITTER) { bonus = Math.max(bonus, 3F); afterHit(p, target, state.ability); } } return bonus; }
    /**
     * Entries are removed through the iterator so the loop can drop them while iterating.
     */
    public static void tick(ServerPlayer p) { Map<String, State> states = STATES.get(p.m_20148_()); if (states == null) return; int now = p.f_8924_.m_129921_(); var iterator = states.values().iterator(); while (iterator.hasNext()) {
        // Channels break when the caster moves or enters combat
        State state = iterator.next(); if (now >= state.until || !state.ability.eligible(PlayerDataService.require(p)) || state.ability.castType() == CastType.CHANNEL && (p.m_20182_().m_82557_(state.position) > .09 || MeditationService.combatCooldown(p) > 0)) { if (state.ability.castType() == CastType.CHANNEL) AbilityEffects.stopAnimation(p); iterator.remove(); continue; } if (now % 20 != 0) continue;
        // Only attached entries pay the drain; placed fields run free until they expire. A failed
        // payment ends the entry.
        if (state.attached && !AbilityService.consume(p, TechniqueRules.drain(state.ability, PlayerDataService.require(p)))) { if (state.ability.castType() == CastType.CHANNEL) AbilityEffects.stopAnimation(p); iterator.remove(); continue; }
        // Sound channels strike the aimed target for 35% of scaled power. Other channels heal the
        // nearby ally by min(4, power × 0.2).
        Vec3 at = state.attached ? p.m_20182_() : state.position; if (state.ability.castType() == CastType.CHANNEL) { ServerPlayer ally = PureManaService.ally(p, state.ability.range()); if (DeviantRules.type(state.ability.id()).orElseThrow() == DeviantType.SOUND) { LivingEntity target = AbilityEffects.target(p, state.ability.range()); if (target != null) AbilityEffects.damage(p, target, state.ability, AbilityEffects.scaled(p, state.ability) * .35F); CombatFeedback.emit(p, state.ability.id(), EffectKind.BEAM, p.m_146892_(), p.m_20154_().m_82490_(Math.min(12.0, state.ability.range())), 20, 1F); } else if (ally != null) { ally.m_5634_(Math.min(4F, state.ability.power() * .2F)); CombatFeedback.emit(p, state.ability.id(), EffectKind.BEAM, p.m_146892_(), ally.m_146892_().m_82546_(p.m_146892_()), 20, 1F); } }
        // Fields, channels and emitter states burst on each pulse. Non-emitter states only guard
        // and boost melee.
        if (!state.attached || state.ability.castType() == CastType.CHANNEL || DeviantRules.type(state.ability.id()).orElseThrow() == DeviantType.EMITTER) burst(p, state.ability, at, StageSixData.area(state.ability.id()).damageRadius()); CombatFeedback.emit(p, state.ability.id(), state.attached ? EffectKind.AURA : EffectKind.GROUND, at, 24, 2F);
    } }
    /**
     * Drops all of the player's entries at once, without calling stopAnimation.
     */
    public static void clear(ServerPlayer p) { STATES.remove(p.m_20148_()); }
    private DeviantEffects() {}
}
