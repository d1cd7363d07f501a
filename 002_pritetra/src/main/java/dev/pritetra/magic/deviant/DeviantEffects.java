package dev.pritetra.magic.deviant;

import dev.pritetra.magic.pure.PureManaService;
import dev.pritetra.magic.vfx.CombatFeedback;
import dev.pritetra.magic.vfx.EffectKind;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class DeviantEffects {
    private record State(dev.pritetra.magic.ability.AbilityDefinition ability, int until, Vec3 position,
                         boolean attached) {
    }

    private static final Map<java.util.UUID, Map<String, State>> STATES = new HashMap<>();

    public static List<String> activeIds(ServerPlayer p) {
        return List.copyOf(STATES.getOrDefault(p.m_20148_(), Map.of()).keySet());
    }

    public static int fieldCount(ServerPlayer p) {
        return (int) STATES.getOrDefault(p.m_20148_(), Map.of()).values().stream().filter(s -> !s.attached).count();
    }

    public static boolean channeling(ServerPlayer p) {
        return STATES.getOrDefault(p.m_20148_(), Map.of()).values().stream()
                .anyMatch(s -> s.ability.castType() == dev.pritetra.magic.ability.CastType.CHANNEL);
    }

    public static boolean stop(ServerPlayer p, String id) {
        var map = STATES.get(p.m_20148_());
        return map != null && map.remove(id) != null;
    }

    public static void execute(ServerPlayer p, dev.pritetra.magic.ability.AbilityDefinition ability) {
        DeviantType type = DeviantRules.type(ability.id()).orElseThrow();
        if (ability.castType() == dev.pritetra.magic.ability.CastType.PROJECTILE) {
            dev.pritetra.magic.ability.AbilityEffects.bolt(p, ability);
            return;
        }
        if (ability.castType() == dev.pritetra.magic.ability.CastType.STATE
                || ability.castType() == dev.pritetra.magic.ability.CastType.CHANNEL) {
            STATES.computeIfAbsent(p.m_20148_(), k -> new LinkedHashMap<>())
                    .put(ability.id(),
                            new State(ability,
                                    p.f_8924_.m_129921_() + (ability.castType() == dev.pritetra.magic.ability.CastType.CHANNEL ? 100 : 400),
                                    p.m_20182_(), true));
            return;
        }
        Vec3 at = type == DeviantType.EMITTER ? p.m_20182_() : dev.pritetra.magic.ability.AbilityEffects.aim(p,
                Math.min(20.0, ability.range()));
        if (dev.pritetra.magic.ability.AbilityCatalog.index(ability.id()) == 0
                || dev.pritetra.magic.ability.AbilityCatalog.index(ability.id()) >= 4) {
            burst(p, ability, at, dev.pritetra.magic.ability.AbilityCatalog.index(ability.id()) >= 4 ? 4 : 4.0);
        } else {
            STATES.computeIfAbsent(p.m_20148_(), k -> new LinkedHashMap<>())
                    .put(ability.id(), new State(ability, p.f_8924_.m_129921_() + 120, at, false));
        }
        CombatFeedback.emit(p, ability.id(), EffectKind.GROUND, at, 120,
                dev.pritetra.magic.ability.AbilityCatalog.index(ability.id()) >= 4 ? 4 : 2);
    }

    private static boolean friendly(ServerPlayer caster, LivingEntity target) {
        return target == caster || target.m_7307_(caster)
                || target instanceof ServerPlayer other && PureManaService.consenting(caster, other);
    }

    private static void burst(ServerPlayer p, dev.pritetra.magic.ability.AbilityDefinition ability, Vec3 at,
                              double radius) {
        DeviantType type = DeviantRules.type(ability.id()).orElseThrow();
        var targets = new ArrayList<LivingEntity>(p.m_9236_().m_45976_(LivingEntity.class,
                new AABB(at, at).m_82400_(radius)));
        if (type == DeviantType.EMITTER && p.m_20182_().m_82557_(at) <= radius * radius && !targets.contains(p)) {
            targets.add(p);
        }
        for (LivingEntity target : targets) {
            if (type == DeviantType.EMITTER) {
                if (friendly(p, target) && target.m_6084_() && target.m_21223_() < target.m_21233_()) {
                    target.m_5634_(Math.min(6, ability.power() * 0.3f));
                    if (dev.pritetra.magic.ability.AbilityCatalog.index(ability.id()) == 4) {
                        target.m_20095_();
                        target.m_21195_(net.minecraft.world.effect.MobEffects.f_19614_);
                    }
                }
                continue;
            }
            if (type == DeviantType.GRAVITY && target != p && !target.m_7307_(p)) {
                Vec3 pull = at.m_82546_(target.m_20182_()).m_82541_().m_82490_(0.3);
                target.m_5997_(pull.f_82479_, 0.05, pull.f_82481_);
            }
            dev.pritetra.magic.ability.AbilityEffects.damage(p, target, ability,
                    dev.pritetra.magic.ability.AbilityEffects.scaled(p, ability) * 0.55f);
        }
    }

    public static void afterHit(ServerPlayer p, LivingEntity target, dev.pritetra.magic.ability.AbilityDefinition ability) {
        Optional<DeviantType> maybe = DeviantRules.type(ability.id());
        if (maybe.isEmpty()) return;
        DeviantType type = maybe.get();
        switch (type) {
            case LIGHTNING -> {
                target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 12, 3));
                CombatFeedback.emit(p, ability.id(), EffectKind.BEAM, target.m_146892_(),
                        p.m_146892_().m_82546_(target.m_146892_()), 8, 1);
            }
            case ICE -> {
                target.m_146917_(Math.min(180, target.m_146888_() + 80));
                target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 70, 2));
            }
            case PLANT -> {
                target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 50, 4));
                target.m_20256_(target.m_20184_().m_82542_(0.1, 1, 0.1));
            }
            case MAGMA -> {
                target.m_20254_(5);
                target.m_5997_(0, 0.2, 0);
            }
            case IRON -> {
                target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 60, 1));
                target.m_5997_(p.m_20154_().f_82479_ * .35, .1, p.m_20154_().f_82481_ * .35);
            }
            case GRAVITY -> {
                target.m_20256_(target.m_20184_().m_82542_(0.4, 0.1, 0.4));
                target.m_5997_(0, -0.4, 0);
            }
            case SOUND -> {
                target.m_5997_(p.m_20154_().f_82479_ * .8, .15, p.m_20154_().f_82481_ * .8);
                if (target instanceof ServerPlayer sp) {
                    dev.pritetra.player.progression.MeditationService.hurt(sp);
                    dev.pritetra.magic.ability.AbilityEffects.clear(sp);
                }
            }
            default -> {
            }
        }
    }

    public static float guard(ServerPlayer p, float amount) {
        for (var s : STATES.getOrDefault(p.m_20148_(), Map.of()).values())
            if (s.ability.castType() == dev.pritetra.magic.ability.CastType.STATE)
                amount *= switch (DeviantRules.type(s.ability.id()).orElseThrow()) {
                    case IRON -> 0.5f;
                    case ICE -> 0.7f;
                    case EMITTER -> 0.85f;
                    default -> 0.8f;
                };
        return amount;
    }

    public static float meleeBonus(ServerPlayer p, LivingEntity target) {
        float bonus = 0;
        for (var s : STATES.getOrDefault(p.m_20148_(), Map.of()).values())
            if (s.ability.castType() == dev.pritetra.magic.ability.CastType.STATE
                    && DeviantRules.type(s.ability.id()).orElseThrow() != DeviantType.EMITTER) {
                bonus = Math.max(bonus, 3);
                afterHit(p, target, s.ability);
            }
        return bonus;
    }

    public static void tick(ServerPlayer p) {
        var map = STATES.get(p.m_20148_());
        if (map == null) return;
        int now = p.f_8924_.m_129921_();
        var it = map.values().iterator();
        while (it.hasNext()) {
            var s = it.next();
            boolean expired = now >= s.until;
            boolean invalid = !s.ability.eligible(dev.pritetra.player.data.PlayerDataService.require(p));
            boolean movedChannel = s.ability.castType() == dev.pritetra.magic.ability.CastType.CHANNEL
                    && (p.m_20182_().m_82557_(s.position) > 0.09
                    || dev.pritetra.player.progression.MeditationService.combatCooldown(p) > 0);
            if (expired || invalid || movedChannel) {
                if (s.ability.castType() == dev.pritetra.magic.ability.CastType.CHANNEL)
                    dev.pritetra.magic.ability.AbilityEffects.stopAnimation(p);
                it.remove();
                continue;
            }
            if (now % 20 != 0) continue;
            if (s.attached && !dev.pritetra.magic.ability.AbilityService.consume(p,
                    dev.pritetra.magic.ability.TechniqueRules.drain(s.ability,
                            dev.pritetra.player.data.PlayerDataService.require(p)))) {
                if (s.ability.castType() == dev.pritetra.magic.ability.CastType.CHANNEL)
                    dev.pritetra.magic.ability.AbilityEffects.stopAnimation(p);
                it.remove();
                continue;
            }
            Vec3 at = s.attached ? p.m_20182_() : s.position;
            if (s.ability.castType() == dev.pritetra.magic.ability.CastType.CHANNEL) {
                ServerPlayer ally = PureManaService.ally(p, s.ability.range());
                if (ally != null) {
                    ally.m_5634_(Math.min(4, s.ability.power() * .2f));
                    CombatFeedback.emit(p, s.ability.id(), EffectKind.BEAM, p.m_146892_(),
                            ally.m_146892_().m_82546_(p.m_146892_()), 20, 1);
                }
            }
            if (!s.attached || s.ability.castType() == dev.pritetra.magic.ability.CastType.CHANNEL
                    || DeviantRules.type(s.ability.id()).orElseThrow() == DeviantType.EMITTER)
                burst(p, s.ability, at, 3);
            CombatFeedback.emit(p, s.ability.id(),
                    s.attached ? EffectKind.AURA : EffectKind.GROUND, at, 24, 2);
        }
    }

    public static void clear(ServerPlayer p) {
        STATES.remove(p.m_20148_());
    }

    private DeviantEffects() {
    }
}
