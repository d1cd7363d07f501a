package dev.pritetra.magic.ability;

import dev.pritetra.config.PRITETRAConfig;
import dev.pritetra.entity.TrainingObject;
import dev.pritetra.entity.projectile.MagicBolt;
import dev.pritetra.magic.deviant.DeviantEffects;
import dev.pritetra.magic.deviant.DeviantRules;
import dev.pritetra.magic.deviant.DeviantService;
import dev.pritetra.magic.deviant.DeviantType;
import dev.pritetra.magic.deviant.PremonitionService;
import dev.pritetra.magic.pure.PureManaService;
import dev.pritetra.magic.vfx.CombatFeedback;
import dev.pritetra.magic.vfx.CombatSounds;
import dev.pritetra.magic.vfx.EffectKind;
import dev.pritetra.magic.vfx.SpellVisualSpec;
import dev.pritetra.mana.affinity.Element;
import dev.pritetra.network.PRITETRANetwork;
import dev.pritetra.network.s2c.CastVfxPacket;
import dev.pritetra.player.classpath.ClassPath;
import dev.pritetra.player.data.PlayerDataService;
import dev.pritetra.player.data.PRITETRAPlayerData;
import dev.pritetra.player.progression.ActiveTrainingService;
import dev.pritetra.player.progression.CombatProgression;
import dev.pritetra.player.progression.MeditationService;
import dev.pritetra.player.race.RacialRules;
import dev.pritetra.registry.PRITETRARegistries;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;

/** Runs ability effects: timed states, ground fields, damage and melee modifiers. */
public final class AbilityEffects {
    private record State(AbilityDefinition ability, int until, Vec3 anchor) {}
    private record Field(AbilityDefinition ability, int until, Vec3 center, boolean wall, Vec3 direction) {}
    private static final Map<UUID, Map<String, State>> STATES = new HashMap<>();
    private static final Map<UUID, List<Field>> FIELDS = new HashMap<>();

    public static LivingEntity target(ServerPlayer p, double range) {
        Vec3 start = p.m_146892_(), end = start.m_82549_(p.m_20154_().m_82490_(range));
        end = p.m_9236_().m_45547_(new ClipContext(start, end, ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, p)).m_82450_();
        Vec3 stop = end;
        return p.m_9236_().m_6443_(LivingEntity.class, new AABB(start, end).m_82400_(1),
                e -> e != p && e.m_6084_() && !e.m_7307_(p)).stream()
                .filter(e -> e.m_20191_().m_82400_(0.25).m_82371_(start, stop).isPresent())
                .min(Comparator.comparingDouble(p::m_20280_)).orElse(null);
    }

    public static boolean channeling(ServerPlayer p) {
        return DeviantEffects.channeling(p) || PureManaService.channeling(p)
                || STATES.getOrDefault(p.m_20148_(), Map.of()).values().stream()
                        .anyMatch(s -> s.ability.castType() == CastType.CHANNEL);
    }

    public static List<String> activeIds(ServerPlayer player) {
        ArrayList<String> result = new ArrayList<>(STATES.getOrDefault(player.m_20148_(),
                Map.of()).keySet());
        result.addAll(PureManaService.activeIds(player));
        result.addAll(DeviantEffects.activeIds(player));
        if (PremonitionService.active(player)) result.add("premonition");
        return List.copyOf(result);
    }

    public static boolean toggleOff(ServerPlayer player, String id) {
        if (id.equals("premonition") && PremonitionService.stop(player)) return true;
        if (PureManaService.stop(player, id) || DeviantEffects.stop(player, id)) {
            stopAnimation(player);
            return true;
        }
        var map = STATES.get(player.m_20148_());
        if (map == null) return false;
        var old = map.remove(id);
        if (old != null && old.ability.castType() == CastType.CHANNEL) stopAnimation(player);
        return old != null;
    }

    public static int fieldCount(ServerPlayer player) {
        return FIELDS.getOrDefault(player.m_20148_(), List.of()).size();
    }

    public static void clear(ServerPlayer player) {
        if (channeling(player)) stopAnimation(player);
        PureManaService.clear(player);
        DeviantEffects.clear(player);
        PremonitionService.clear(player);
        DeviantService.clear(player);
        STATES.remove(player.m_20148_());
        FIELDS.remove(player.m_20148_());
    }

    public static float scaled(ServerPlayer p, AbilityDefinition a) {
        PRITETRAPlayerData d = PlayerDataService.require(p);
        return (float)(a.power() * (1 + 0.08 * d.coreStage().ordinal()) * (1 + Math.min(0.25, a.mastery(d) * 0.0015)));
    }

    public static void execute(ServerPlayer p, AbilityDefinition a) {
        if (a.id().equals("premonition")) { PremonitionService.start(p); return; }
        if (a.element() == Element.PURE_MANA) { PureManaService.execute(p, a); return; }
        if (DeviantRules.type(a.id()).isPresent()) { DeviantEffects.execute(p, a); return; }
        int now = p.m_20194_().m_129921_();
        switch (a.castType()) {
            case PROJECTILE -> bolt(p, a);
            case STATE -> STATES.computeIfAbsent(p.m_20148_(), k -> new LinkedHashMap<>())
                    .put(a.id(), new State(a, Integer.MAX_VALUE, p.m_20182_()));
            case DASH -> {
                p.m_20256_(p.m_20154_().m_82542_(1, 0, 1).m_82541_()
                        .m_82490_(a.element() == Element.WIND ? 1.7 : a.element() == Element.EARTH ? 0.8 : 1.15).m_82520_(0, .15, 0));
                p.f_19864_ = true;
                STATES.computeIfAbsent(p.m_20148_(), k -> new LinkedHashMap<>())
                        .put(a.id(), new State(a, now + 12, p.m_20182_()));
                CombatFeedback.emit(p, a.id(), EffectKind.DASH, p.m_20182_(), 14, 1f);
            }
            case MELEE_ENHANCEMENT, INSTANT -> {
                LivingEntity hit = target(p, a.range());
                if (hit != null) {
                    damage(p, hit, a, scaled(p, a));
                    if (a.castType() == CastType.INSTANT) {
                        for (LivingEntity other : p.m_9236_().m_6443_(LivingEntity.class,
                                hit.m_20191_().m_82400_(2), e -> e != p && e != hit))
                            damage(p, other, a, scaled(p, a) * .5f);
                    }
                }
            }
            case AREA -> {
                Vec3 pos = a.path() == ClassPath.AUGMENTER ? p.m_20182_() : aim(p, a.range());
                if (AbilityCatalog.index(a.id()) != 3 && (a.path() != ClassPath.AUGMENTER
                        || AbilityCatalog.index(a.id()) < 8)) {
                    FIELDS.computeIfAbsent(p.m_20148_(), k -> new ArrayList<>()).add(new Field(a,
                            now + 80, groundPosition(p, pos), AbilityCatalog.index(a.id()) == 2,
                            p.m_20154_()));
                } else {
                    for (LivingEntity e : p.m_9236_().m_45976_(LivingEntity.class, new AABB(pos, pos).m_82400_(2.5)))
                        damage(p, e, a, scaled(p, a));
                    particles(p, pos, a, 24);
                }
            }
            case CHANNEL -> STATES.computeIfAbsent(p.m_20148_(), k -> new LinkedHashMap<>())
                    .put(a.id(), new State(a, now + 60, p.m_20182_()));
        }
    }

    private static Vec3 groundPosition(ServerPlayer p, Vec3 point) {
        BlockHitResult ground = p.m_9236_().m_45547_(new ClipContext(point.m_82520_(0, .25, 0), point.m_82520_(0, -8, 0),
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, p));
        return ground.m_6662_() == HitResult.Type.BLOCK
                ? ground.m_82450_() : point;
    }

    public static Vec3 aim(ServerPlayer p, double range) {
        Vec3 start = p.m_146892_();
        LivingEntity hit = target(p, range);
        if (hit != null) return hit.m_20182_().m_82520_(0, .5, 0);
        return p.m_9236_().m_45547_(new ClipContext(start, start.m_82549_(p.m_20154_().m_82490_(range)), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, p)).m_82450_();
    }

    public static void bolt(ServerPlayer p, AbilityDefinition a) {
        EntityType<MagicBolt> type = switch (a.element()) {
            case FIRE -> PRITETRARegistries.FIRE_PROJECTILE.get();
            case WATER -> PRITETRARegistries.WATER_PROJECTILE.get();
            case EARTH -> PRITETRARegistries.EARTH_PROJECTILE.get();
            case WIND -> PRITETRARegistries.WIND_PROJECTILE.get();
            case NONE -> PRITETRARegistries.DEVIANT_PROJECTILE.get();
            default -> PRITETRARegistries.MAGIC_BOLT.get();
        };
        MagicBolt b = type.m_20615_(p.m_9236_());
        b.configure(p, a.id(), scaled(p, a)); b.m_6034_(p.m_20185_(), p.m_20188_() - .15, p.m_20189_());
        CombatSounds.play(p.m_284548_(), CombatFeedback.theme(a.id()),
                EffectKind.PROJECTILE, p.m_146892_(), 1f);
        Vec3 dir = p.m_20154_().m_82490_((AbilityCatalog.index(a.id()) == 1 ? 2.1 : 1.25)
                * (a.element() == Element.WIND ? 1.25 : a.element() == Element.EARTH ? .7 : 1));
        if (a.id().equals("pressure_jet")) {
            CombatFeedback.emit(p, a.id(), EffectKind.BEAM, p.m_146892_(),
                    dir.m_82541_().m_82490_(Math.min(16, a.range())), 12, 1f);
        }
        b.m_20256_(dir);
        p.m_9236_().m_7967_(b);
    }

    public static void damage(ServerPlayer p, LivingEntity target, AbilityDefinition a, float amount) {
        if (target == p || !target.m_6084_() || target.m_7307_(p) || !p.m_142582_(target)) return;
        if (target instanceof Player) {
            if (!p.f_8924_.m_129799_()) return;
            amount *= PRITETRAConfig.PVP_ABILITY_DAMAGE.get();
        }
        if (target instanceof TrainingObject object) {
            ActiveTrainingService.hit(p, object, a);
            DeviantService.hit(p, target);
            return;
        }
        if ((a.element() == Element.FIRE || DeviantRules.type(a.id()).orElse(null)==DeviantType.MAGMA)
                && target instanceof ServerPlayer other) {
            amount *= RacialRules.fireMultiplier(PlayerDataService.require(other).race());
            if (amount <= 0) return;
        }
        float before = target.m_21223_();
        if (!target.m_6469_(p.m_269291_().m_269104_(p, p), amount) || before <= target.m_21223_()) return;
        if (a.element() == Element.FIRE) target.m_20254_(3);
        if (a.element() == Element.WATER || a.element() == Element.EARTH)
            target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40,
                    a.element() == Element.EARTH ? 1 : 0));
        if (a.element() == Element.WIND) target.m_5997_(p.m_20154_().f_82479_ * .5,
                AbilityCatalog.index(a.id()) >= 5 ? .4 : .15, p.m_20154_().f_82481_ * .5);
        DeviantEffects.afterHit(p, target, a);
        DeviantService.hit(p, target);
        CombatProgression.hit(p, target, a, before - target.m_21223_());
        CombatFeedback.emit(p, a.id(), EffectKind.IMPACT,
                target.m_20182_().m_82520_(0, 1, 0), 12, 1f);
    }

    public static void tick(ServerPlayer p) {
        PureManaService.tick(p);
        DeviantEffects.tick(p);
        DeviantService.tick(p);
        PremonitionService.tick(p);
        int now = p.m_20194_().m_129921_();
        Map<String, State> states = STATES.get(p.m_20148_());
        if (states != null) {
            Iterator<Map.Entry<String, State>> it = states.entrySet().iterator();
            while (it.hasNext()) {
                State s = it.next().getValue(); AbilityDefinition a = s.ability;
                // Channels break when the caster moves or enters combat cooldown.
                if (now >= s.until || !p.m_6084_() || (a.castType() == CastType.CHANNEL &&
                        (p.m_20182_().m_82557_(s.anchor) > .09 ||
                        MeditationService.combatCooldown(p) > 0)) ||
                        (a.weaponRequired() && !(p.m_21205_().m_41720_() instanceof SwordItem
                                || p.m_21205_().m_41720_() instanceof AxeItem))) {
                    if (a.castType() == CastType.CHANNEL) stopAnimation(p);
                    it.remove(); continue;
                }
                if (now % 20 == 0 && (a.castType() == CastType.STATE || a.id().equals("inferno")) &&
                        !AbilityService.consume(p, TechniqueRules.drain(a, PlayerDataService.require(p)))) {
                    it.remove(); continue;
                }
                if (a.castType() == CastType.DASH && now % 4 == 0)
                    for (LivingEntity e : p.m_9236_().m_6443_(LivingEntity.class,
                            p.m_20191_().m_82400_(.7), e -> e != p)) damage(p, e, a, scaled(p, a));
                if (a.castType() == CastType.CHANNEL && now % 10 == 0) {
                    if (AbilityCatalog.index(a.id()) == 4) bolt(p, a);
                    else {
                        Vec3 pos = aim(p, a.range());
                        for (LivingEntity e : p.m_9236_().m_45976_(LivingEntity.class, new AABB(pos, pos).m_82400_(3.5)))
                            damage(p, e, a, scaled(p, a));
                        particles(p, pos, a, 12);
                    }
                }
                if (now % 20 == 0) CombatFeedback.emit(p, a.id(),
                        a.castType() == CastType.DASH ? EffectKind.DASH : EffectKind.AURA,
                        p.m_20182_(), 24, 1f);
            }
        }
        List<Field> fields = FIELDS.get(p.m_20148_());
        if (fields != null) {
            Iterator<Field> it = fields.iterator();
            while (it.hasNext()) {
                Field f = it.next();
                if (now >= f.until || !p.m_6084_()) { it.remove(); continue; }
                if (now % 10 == 0) {
                    int index=AbilityCatalog.index(f.ability.id());
                    SpellVisualSpec spec=SpellVisualSpec.ground(f.ability.vfx(),f.ability.id());
                    Vec3 center=f.center; if(f.ability.id().equals("great_wave")||
                            f.ability.id().equals("abyssal_deluge")) center=center.m_82549_(f.direction
                            .m_82542_(1,0,1).m_82541_().m_82490_((80-(f.until-now))*.07));
                    double yaw=Math.atan2(f.direction.f_82479_,f.direction.f_82481_);
                    double wx=f.wall?spec.width()/2.0:index>=8?spec.width()/2.0:2.2;
                    double wz=f.wall?.6:index>=8?spec.depth()/2.0:2.2;
                    AABB box = new AABB(center,center).m_82377_(Math.abs(Math.cos(yaw))*wx
                            +Math.abs(Math.sin(yaw))*wz,index==6?5:Math.max(1.5,spec.height()/2.0),
                            Math.abs(Math.sin(yaw))*wx+Math.abs(Math.cos(yaw))*wz);
                    // Walls destroy, slow or reflect other owners' projectiles depending on element.
                    if(f.wall) for(Projectile projectile:p.m_9236_().m_45976_(Projectile.class,box)) {
                        if(projectile.m_19749_()==p) continue;
                        if(f.ability.element()==Element.EARTH) projectile.m_146870_();
                        else if(f.ability.element()==Element.WATER)
                            projectile.m_20256_(projectile.m_20184_().m_82490_(.35));
                        else if(f.ability.element()==Element.WIND)
                            projectile.m_20256_(projectile.m_20184_().m_82490_(-1));
                    }
                    for (LivingEntity e : p.m_9236_().m_45976_(LivingEntity.class, box))
                        damage(p, e, f.ability, scaled(p, f.ability));
                    CombatFeedback.emit(p,f.ability.id(),EffectKind.GROUND,center,f.direction,16,
                            index>=8?5:2);
                }
            }
        }
    }

    public static void stopAnimation(ServerPlayer player) {
        PRITETRANetwork.CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player),
                new CastVfxPacket(player.m_20148_(), ""));
    }

    public static float meleeBonus(ServerPlayer p, LivingEntity target) {
        float bonus=UniversalReinforcement.bonus(p)+PureManaService.meleeBonus(p)+
                DeviantEffects.meleeBonus(p,target);
        for(State s:STATES.getOrDefault(p.m_20148_(),Map.of()).values()) {
            if(s.ability.castType()!=CastType.STATE||s.ability.displayName().contains("Guard")) continue;
            bonus=Math.max(bonus,scaled(p,s.ability));
            if(s.ability.element()==Element.FIRE) target.m_20254_(2);
            if(s.ability.element()==Element.WATER||s.ability.element()==Element.EARTH)
                target.m_7292_(new MobEffectInstance(MobEffects.f_19597_,40,
                        s.ability.element()==Element.EARTH?1:0));
            if(s.ability.element()==Element.WIND)
                target.m_5997_(p.m_20154_().f_82479_*.35,.1,p.m_20154_().f_82481_*.35);
        }
        return bonus;
    }
    public static boolean guarded(ServerPlayer p){return STATES.getOrDefault(p.m_20148_(),Map.of()).values().stream().anyMatch(s->s.ability.displayName().contains("Guard"));}
    public static void particles(ServerPlayer p, Vec3 pos, AbilityDefinition a, int count) {
        CombatFeedback.emit(p, a.id(), EffectKind.IMPACT, pos, 12,
                Math.max(0.35f, Math.min(3f, count / 8f)));
        if (a.castType() == CastType.AREA)
            CombatFeedback.emit(p, a.id(), EffectKind.GROUND, pos,
                    a.path() == ClassPath.AUGMENTER ? 35 : 50, 1f);
    }

    private AbilityEffects() {}
}
