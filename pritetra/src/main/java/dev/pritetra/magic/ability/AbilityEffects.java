/*
 * Server-side runtime for abilities. execute hands Alacryan, premonition, pure-mana and deviant
 * casts to their own services and handles the rest by cast type, recording timed State entries and
 * ground Field entries in two static maps keyed by player UUID. tick must run for each player to
 * expire those entries, charge upkeep and deal periodic hits. damage is the shared hit path that
 * applies the PvP, training, racial fire and element rules. clear drops everything a player owns,
 * and the queries (channeling, activeIds, guarded, meleeBonus) read the same maps together with
 * the other services.
 */
package dev.pritetra.magic.ability;

import dev.pritetra.alacrya.spellform.SpellformEffects;
import dev.pritetra.config.StageSixData;
import dev.pritetra.config.PRITETRAConfig;
import dev.pritetra.entity.TrainingObject;
import dev.pritetra.entity.projectile.MagicBolt;
import dev.pritetra.magic.area.AreaProfile;
import dev.pritetra.magic.area.AreaService;
import dev.pritetra.magic.deviant.DeviantEffects;
import dev.pritetra.magic.deviant.DeviantRules;
import dev.pritetra.magic.deviant.DeviantService;
import dev.pritetra.magic.deviant.DeviantType;
import dev.pritetra.magic.deviant.PremonitionService;
import dev.pritetra.magic.pure.PureManaService;
import dev.pritetra.magic.vfx.CombatFeedback;
import dev.pritetra.magic.vfx.CombatSounds;
import dev.pritetra.magic.vfx.EffectKind;
import dev.pritetra.mana.affinity.Element;
import dev.pritetra.mana.core.CorePowerService;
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

public final class AbilityEffects {
    private AbilityEffects() {}
    /**
     * Per player, ability id to State. The LinkedHashMap keeps cast order for tick and meleeBonus,
     * and recasting the same id replaces its entry. Entries leave only through tick, toggleOff or
     * clear.
     */
    private static final Map<UUID, Map<String, State>> STATES = new HashMap<>();
    /**
     * Per player, a list of placed areas. Being a list, it can hold several fields from the same
     * ability at once, and fieldCount reports its size.
     */
    private static final Map<UUID, List<Field>> FIELDS = new HashMap<>();

    /**
     * Draws a line from eye out to range, shortened at the first block collider with fluids
     * ignored. It gathers living entities in that line's box grown by 1.0, excluding the player
     * and entities for which m_6084_ is false or m_7307_(player) is true. It keeps those whose box
     * grown by 0.25 the line actually crosses, and returns the minimum by player::m_20280_, or
     * null when none qualify.
     */
    public static LivingEntity target(ServerPlayer player, double range) {
        Vec3 eye = player.m_146892_();
        Vec3 end = eye.m_82549_(player.m_20154_().m_82490_(range));
        end = player.m_9236_().m_45547_(new ClipContext(
                eye, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player)).m_82450_();
        // The lambda below needs an effectively final copy, because end is reassigned above.
        Vec3 finalEnd = end;
        return player.m_9236_().m_6443_(LivingEntity.class, new AABB(eye, end).m_82400_(1.0),
                entity -> entity != player && entity.m_6084_() && !entity.m_7307_(player)).stream()
                .filter(entity -> entity.m_20191_().m_82400_(0.25)
                        .m_82371_(eye, finalEnd).isPresent())
                .min(Comparator.comparingDouble(player::m_20280_)).orElse(null);
    }

    /**
     * PremonitionService is not consulted here; of this class's own entries, only those with a
     * CHANNEL cast type count.
     */
    public static boolean channeling(ServerPlayer player) {
        return SpellformEffects.channeling(player) || DeviantEffects.channeling(player)
                || PureManaService.channeling(player)
                || STATES.getOrDefault(player.m_20148_(), Map.of()).values().stream()
                .anyMatch(state -> state.ability.castType() == CastType.CHANNEL);
    }
    public static List<String> activeIds(ServerPlayer player) {
        // Own state ids come first, then the service ids; duplicates are not removed and the
        // returned list is unmodifiable.
        ArrayList<String> result = new ArrayList<>(STATES.getOrDefault(player.m_20148_(), Map.of()).keySet());
        result.addAll(SpellformEffects.activeIds(player));
        result.addAll(PureManaService.activeIds(player));
        result.addAll(DeviantEffects.activeIds(player));
        if (PremonitionService.active(player)) result.add("premonition");
        return List.copyOf(result);
    }

    /**
     * Owners are asked in a fixed order and the first that claims the id wins. Premonition is
     * tried only for that exact id and sends no animation stop. Own entries send one only for
     * CHANNEL. Fields are never removed here, and false means nothing matched.
     */
    public static boolean toggleOff(ServerPlayer player, String id) {
        if (SpellformEffects.stop(player, id)) {
            stopAnimation(player);
            return true;
        }
        if (id.equals("premonition") && PremonitionService.stop(player)) return true;
        if (PureManaService.stop(player, id) || DeviantEffects.stop(player, id)) {
            stopAnimation(player);
            return true;
        }
        Map<String, State> map = STATES.get(player.m_20148_());
        if (map == null) return false;
        State old = map.remove(id);
        if (old != null && old.ability.castType() == CastType.CHANNEL) stopAnimation(player);
        return old != null;
    }

    public static int fieldCount(ServerPlayer player) { return FIELDS.getOrDefault(player.m_20148_(), List.of()).size(); }

    public static void clear(ServerPlayer player) {
        // channeling must be checked before the maps are wiped, because it reads the very states
        // removed below.
        if (channeling(player)) stopAnimation(player);
        SpellformEffects.clear(player);
        PureManaService.clear(player);
        DeviantEffects.clear(player);
        PremonitionService.clear(player);
        DeviantService.clear(player);
        STATES.remove(player.m_20148_());
        FIELDS.remove(player.m_20148_());
    }

    /**
     * Result is power × CorePowerService.spell(data, isAugmenter) × (1 + min(0.25, mastery ×
     * 0.0015)). For example power 4, spell factor 2 and mastery 100 give 4 × 2 × 1.15 = 9.2. From
     * a mastery of about 167 upward, the mastery factor stays at 1.25.
     */
    public static float scaled(ServerPlayer player, AbilityDefinition ability) {
        PRITETRAPlayerData data = PlayerDataService.require(player);
        return (float)(ability.power()
                * CorePowerService.spell(data, ability.path() == ClassPath.AUGMENTER)
                * (1 + Math.min(0.25, ability.mastery(data) * 0.0015)));
    }

    public static void execute(ServerPlayer player, AbilityDefinition ability) {
        // Dispatch order matters: only abilities that are not Alacryan, premonition, pure mana or
        // deviant reach the cast-type switch below.
        if (ability.path() == ClassPath.ALACRYAN) {
            SpellformEffects.execute(player, ability);
            return;
        }
        if (ability.id().equals("premonition")) {
            PremonitionService.start(player);
            return;
        }
        if (ability.element() == Element.PURE_MANA) {
            PureManaService.execute(player, ability);
            return;
        }
        if (DeviantRules.type(ability.id()).isPresent()) {
            DeviantEffects.execute(player, ability);
            return;
        }
        // now is the time base for every until value stored below, and tick compares against the
        // same counter.
        int now = player.m_20194_().m_129921_();
        switch (ability.castType()) {
            case PROJECTILE -> bolt(player, ability);
            // Integer.MAX_VALUE means a STATE never expires by time. It ends only through failed
            // upkeep, the owner failing m_6084_, the weapon check, toggleOff or clear.
            case STATE -> STATES.computeIfAbsent(player.m_20148_(), key -> new LinkedHashMap<>())
                    .put(ability.id(), new State(ability, Integer.MAX_VALUE, player.m_20182_()));
            case DASH -> {
                // Launch vector is the horizontal look direction, normalised, times an element
                // factor (wind 1.7, earth 0.8, others 1.15) times the movement profile, plus 0.15
                // upward. For example wind with movement 1.0 gives a horizontal speed of 1.7.
                player.m_20256_(player.m_20154_().m_82542_(1, 0, 1).m_82541_()
                        .m_82490_((ability.element() == Element.WIND ? 1.7
                        : ability.element() == Element.EARTH ? 0.8 : 1.15)
                        * CorePowerService.profile(PlayerDataService.require(player)).movement())
                        .m_82520_(0, 0.15, 0));
                player.f_19864_ = true;
                // The dash entry lasts 12 ticks, and tick deals contact damage every fourth tick
                // while it exists.
                STATES.computeIfAbsent(player.m_20148_(), key -> new LinkedHashMap<>())
                        .put(ability.id(), new State(ability, now + 12, player.m_20182_()));
                CombatFeedback.emit(player, ability.id(), EffectKind.DASH,
                        player.m_20182_(), 14, 1);
            }
            // With no target on the line, nothing is hit. INSTANT also deals half of a fresh
            // scaled value to every other living entity within 2 of the first hit's box.
            case MELEE_ENHANCEMENT, INSTANT -> {
                LivingEntity hit = target(player, ability.range());
                if (hit != null) {
                    damage(player, hit, ability, scaled(player, ability));
                    if (ability.castType() == CastType.INSTANT) {
                        for (LivingEntity nearby : player.m_9236_().m_6443_(LivingEntity.class,
                                hit.m_20191_().m_82400_(2), entity -> entity != player && entity != hit)) {
                            damage(player, nearby, ability, scaled(player, ability) * 0.5f);
                        }
                    }
                }
            }
            case AREA -> {
                // Augmenter areas centre on the caster's position; other paths centre on the aim
                // point.
                Vec3 aim = ability.path() == ClassPath.AUGMENTER
                        ? player.m_20182_() : aim(player, ability.range());
                // Catalog index 3, or an Augmenter ability at index 8 or above, resolves at once
                // as a single burst. Every other area becomes an 80-tick field, and index 2 marks
                // that field as a wall.
                if (AbilityCatalog.index(ability.id()) == 3
                        || (ability.path() == ClassPath.AUGMENTER
                        && AbilityCatalog.index(ability.id()) >= 8)) {
                    for (LivingEntity target : AreaService.targets(
                            player, ability.id(), groundPosition(player, aim), player.m_20154_()))
                        damage(player, target, ability, scaled(player, ability));
                    particles(player, aim, ability, 24);
                } else {
                    FIELDS.computeIfAbsent(player.m_20148_(), key -> new ArrayList<>())
                            .add(new Field(ability, now + 80, groundPosition(player, aim),
                                    AbilityCatalog.index(ability.id()) == 2,
                                    player.m_20154_()));
                }
            }
            // A channel lasts 60 ticks and is anchored at the cast position for the movement check
            // in tick.
            case CHANNEL -> STATES.computeIfAbsent(player.m_20148_(), key -> new LinkedHashMap<>())
                    .put(ability.id(), new State(ability, now + 60, player.m_20182_()));
        }
    }

    /**
     * Casts from 0.25 above the point down to 8 below it. On a block hit it returns the hit point;
     * otherwise, for example over a drop deeper than 8, it returns the original point unchanged.
     */
    private static Vec3 groundPosition(ServerPlayer player, Vec3 point) {
        BlockHitResult ground = player.m_9236_().m_45547_(new ClipContext(point.m_82520_(0, .25, 0),
                point.m_82520_(0, -8, 0), ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, player));
        return ground.m_6662_() == HitResult.Type.BLOCK ? ground.m_82450_() : point;
    }

    /**
     * Returns the target's position raised by 0.5 when one is on the line, otherwise the block
     * clip point, which is the full-range end when no block is in the way.
     */
    public static Vec3 aim(ServerPlayer player, double range) {
        Vec3 eye = player.m_146892_();
        LivingEntity hit = target(player, range);
        if (hit != null) return hit.m_20182_().m_82520_(0, .5, 0);
        return player.m_9236_().m_45547_(new ClipContext(eye, eye.m_82549_(player.m_20154_().m_82490_(range)),
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player)).m_82450_();
    }

    /**
     * Elements not listed fall to MAGIC_BOLT. Every type chosen here must create a MagicBolt,
     * since the result is cast to that class.
     */
    public static void bolt(ServerPlayer player, AbilityDefinition ability) {
        EntityType<?> type = switch (ability.element()) {
            case FIRE -> PRITETRARegistries.FIRE_PROJECTILE.get();
            case WATER -> PRITETRARegistries.WATER_PROJECTILE.get();
            case EARTH -> PRITETRARegistries.EARTH_PROJECTILE.get();
            case WIND -> PRITETRARegistries.WIND_PROJECTILE.get();
            case NONE -> PRITETRARegistries.DEVIANT_PROJECTILE.get();
            default -> PRITETRARegistries.MAGIC_BOLT.get();
        };
        MagicBolt bolt = (MagicBolt) type.m_20615_(player.m_9236_());
        bolt.configure(player, ability.id(), scaled(player, ability));
        bolt.m_6034_(player.m_20185_(), player.m_20188_() - .15, player.m_20189_());
        CombatSounds.play(player.m_284548_(), CombatFeedback.theme(ability.id()),
                EffectKind.PROJECTILE, player.m_146892_(), 1);
        // Speed is 2.1 for catalog index 1 and 1.25 otherwise, times 1.25 for wind or 0.7 for
        // earth, times stability capped at 1.2. For example index 1, wind, stability 1.5 gives 2.1
        // × 1.25 × 1.2 = 3.15.
        Vec3 velocity = player.m_20154_().m_82490_(
                (AbilityCatalog.index(ability.id()) == 1 ? 2.1 : 1.25)
                * (ability.element() == Element.WIND ? 1.25
                : ability.element() == Element.EARTH ? .7 : 1)
                * Math.min(1.2, CorePowerService.profile(PlayerDataService.require(player)).stability()));
        // pressure_jet also draws a beam along the launch direction, as long as its range but at
        // most 16.
        if (ability.id().equals("pressure_jet"))
            CombatFeedback.emit(player, ability.id(), EffectKind.BEAM, player.m_146892_(),
                    velocity.m_82541_().m_82490_(Math.min(16, ability.range())), 12, 1);
        bolt.m_20256_(velocity);
        player.m_9236_().m_7967_(bolt);
    }

    public static void damage(ServerPlayer source, LivingEntity target, AbilityDefinition ability, float amount) {
        // Hits are dropped on self, on targets failing m_6084_, on targets for which m_7307_ is
        // true, and on targets that fail source.m_142582_.
        if (target == source || !target.m_6084_() || target.m_7307_(source)
                || !source.m_142582_(target)) return;
        if (target instanceof Player) {
            // Player targets are hit only when source.f_8924_.m_129799_() is true, and then at the
            // configured PvP fraction.
            if (!source.f_8924_.m_129799_()) return;
            amount *= PRITETRAConfig.PVP_ABILITY_DAMAGE.get();
        }
        // Training objects never take damage: they record training and deviant hits and stop here.
        if (target instanceof TrainingObject object) {
            ActiveTrainingService.hit(source, object, ability);
            DeviantService.hit(source, target);
            return;
        }
        if (ability.element() == Element.FIRE
                || DeviantRules.type(ability.id()).orElse(null) == DeviantType.MAGMA) {
            // Fire and magma damage against players is scaled by their race's fire multiplier.
            if (target instanceof ServerPlayer fireTarget) {
                // This multiplies on top of any PvP scaling above, and a multiplier of zero or
                // below cancels the hit.
                amount *= RacialRules.fireMultiplier(PlayerDataService.require(fireTarget).race());
                if (amount <= 0) return;
            }
        }
        // Health before the hit is kept so that side effects and progression run only when health
        // actually fell; CombatProgression receives that real drop, not amount.
        float before = target.m_21223_();
        if (target.m_6469_(source.m_269291_().m_269104_(source, source), amount)) {
            if (before <= target.m_21223_()) return;
            if (ability.element() == Element.FIRE) target.m_20254_(3);
            if (ability.element() == Element.WATER || ability.element() == Element.EARTH)
                target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40,
                        ability.element() == Element.EARTH ? 1 : 0));
            // Wind pushes along half the caster's horizontal look, lifting by 0.4 for catalog
            // index 5 and up and by 0.15 below it.
            if (ability.element() == Element.WIND) target.m_5997_(source.m_20154_().f_82479_ * .5,
                    AbilityCatalog.index(ability.id()) >= 5 ? .4 : .15, source.m_20154_().f_82481_ * .5);
            DeviantEffects.afterHit(source, target, ability);
            DeviantService.hit(source, target);
            CombatProgression.hit(source, target, ability, before - target.m_21223_());
            CombatFeedback.emit(source, ability.id(), EffectKind.IMPACT,
                    target.m_20182_().m_82520_(0, 1, 0), 12, 1);
        }
    }

    /**
     * Services tick first, then own states, then fields. Periodic actions test now modulo a
     * period, so they fire on shared tick boundaries, not relative to cast time: a channel cast at
     * tick 7 first fires at tick 10.
     */
    public static void tick(ServerPlayer player) {
        SpellformEffects.tick(player);
        PureManaService.tick(player);
        DeviantEffects.tick(player);
        DeviantService.tick(player);
        PremonitionService.tick(player);
        int now = player.m_20194_().m_129921_();
        Map<String, State> states = STATES.get(player.m_20148_());
        if (states != null) for (var iterator = states.entrySet().iterator(); iterator.hasNext();) {
            State state = iterator.next().getValue();
            AbilityDefinition ability = state.ability;
            // An entry ends when it expires or the owner fails m_6084_. A channel also ends on
            // moving more than 0.3 blocks from its anchor (squared distance 0.09) or while a
            // combat cooldown is running. Weapon-bound abilities end when the m_21205_ item is
            // neither a SwordItem nor an AxeItem.
            if (now >= state.until || !player.m_6084_() || (ability.castType() == CastType.CHANNEL && (
                    player.m_20182_().m_82557_(state.anchor) > 0.09
                    || MeditationService.combatCooldown(player) > 0))
                    || (ability.weaponRequired() && !(player.m_21205_().m_41720_() instanceof SwordItem)
                    && !(player.m_21205_().m_41720_() instanceof AxeItem))) {
                if (ability.castType() == CastType.CHANNEL) {
                    stopAnimation(player);
                }
                iterator.remove();
            } else {
                // Every 20 ticks, STATE abilities and inferno pay TechniqueRules upkeep; if
                // consume fails, the entry is dropped here without sending a stop animation.
                if (now % 20 == 0 && (ability.castType() == CastType.STATE || ability.id().equals("inferno"))
                        && !AbilityService.consume(player, TechniqueRules.drain(ability, PlayerDataService.require(player)))) {
                    iterator.remove();
                    continue;
                }
                if (ability.castType() == CastType.DASH && now % 4 == 0) {
                    for (LivingEntity target : player.m_9236_().m_6443_(LivingEntity.class,
                            player.m_20191_().m_82400_(.7), entity -> entity != player))
                        damage(player, target, ability, scaled(player, ability));
                }
                if (ability.castType() == CastType.CHANNEL && now % 10 == 0) {
                    // Channels at catalog index 4 fire a bolt every 10 ticks; other channels
                    // strike the area at the current aim point.
                    if (AbilityCatalog.index(ability.id()) == 4) {
                        bolt(player, ability);
                    } else {
                        Vec3 aim = aim(player, ability.range());
                        for (LivingEntity target : AreaService.targets(
                                player, ability.id(), groundPosition(player, aim), player.m_20154_()))
                            damage(player, target, ability, scaled(player, ability));
                        particles(player, aim, ability, 12);
                    }
                }
                if (now % 20 == 0) CombatFeedback.emit(player, ability.id(),
                        ability.castType() == CastType.DASH ? EffectKind.DASH : EffectKind.AURA,
                        player.m_20182_(), 24, 1);
            }
        }
        List<Field> fields = FIELDS.get(player.m_20148_());
        if (fields != null) for (var iterator = fields.iterator(); iterator.hasNext();) {
            Field field = iterator.next();
            // Fields have no weapon or movement checks; only time and the owner's m_6084_ end
            // them.
            if (now >= field.until || !player.m_6084_()) {
                iterator.remove();
                continue;
            }
            if (now % 10 == 0) {
                int index = AbilityCatalog.index(field.ability.id());
                // Elapsed ticks are 80 − (until − now), which matches the 80-tick life set in
                // execute; for example at until − 30 the elapsed value is 50.
                Vec3 center = AreaService.center(
                        field.ability.id(), field.center, field.direction,
                        80 - (field.until - now));
                AreaProfile area = StageSixData.area(field.ability.id());
                AABB box = area.bounds(center, field.direction);
                // Only projectiles whose m_19749_ is not the owner are affected: earth applies
                // m_146870_, water cuts velocity to 35 %, wind reverses it, and other elements
                // leave it unchanged.
                if (field.wall) {
                    // Walls remove, slow or reflect other owners' projectiles depending on their element.
                    for (var projectile : player.m_9236_().m_45976_(Projectile.class, box)) {
                        if (projectile.m_19749_() == player) continue;
                        if (field.ability.element() == Element.EARTH) projectile.m_146870_();
                        else if (field.ability.element() == Element.WATER)
                            projectile.m_20256_(projectile.m_20184_().m_82490_(.35));
                        else if (field.ability.element() == Element.WIND)
                            projectile.m_20256_(projectile.m_20184_().m_82490_(-1));
                    }
                }
                for (LivingEntity target : AreaService.targets(
                        player, field.ability.id(), center, field.direction))
                    damage(player, target, field.ability, scaled(player, field.ability));
                // The last argument is 5 for catalog index 8 and up, otherwise 2.
                CombatFeedback.emit(player, field.ability.id(), EffectKind.GROUND,
                        center, field.direction, 16, index >= 8 ? 5 : 2);
            }
        }
    }

    /**
     * A CastVfxPacket with an empty animation id is sent to the player and everyone tracking them
     * as the stop signal.
     */
    public static void stopAnimation(ServerPlayer player) {
        PRITETRANetwork.CHANNEL.send(
                PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player),
                new CastVfxPacket(player.m_20148_(), ""));
    }

    /**
     * Service bonuses are summed. Each non-Guard STATE then raises the total to its own scaled
     * value if that is higher (a max, not a sum), and applies its element effect to the target on
     * every call, whether or not it set the bonus.
     */
    public static float meleeBonus(ServerPlayer player, LivingEntity target) {
        float bonus = SpellformEffects.reinforcement(player)
                + UniversalReinforcement.bonus(player)
                + PureManaService.meleeBonus(player)
                + DeviantEffects.meleeBonus(player, target);
        for (State state : STATES.getOrDefault(player.m_20148_(), Map.of()).values()) {
            if (state.ability.castType() == CastType.STATE
                    && !state.ability.displayName().contains("Guard")) {
                bonus = Math.max(bonus, scaled(player, state.ability));
                if (state.ability.element() == Element.FIRE) target.m_20254_(2);
                if (state.ability.element() == Element.WATER || state.ability.element() == Element.EARTH)
                    target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40,
                            state.ability.element() == Element.EARTH ? 1 : 0));
                if (state.ability.element() == Element.WIND)
                    target.m_5997_(player.m_20154_().f_82479_ * .35, .1,
                            player.m_20154_().f_82481_ * .35);
            }
        }
        return bonus;
    }

    /**
     * Any state whose display name contains "Guard" counts, whatever its cast type; the same test
     * keeps such states out of meleeBonus.
     */
    public static boolean guarded(ServerPlayer player) {
        return STATES.getOrDefault(player.m_20148_(), Map.of()).values().stream()
                .anyMatch(state -> state.ability.displayName().contains("Guard"));
    }

    public static void particles(ServerPlayer player, Vec3 pos, AbilityDefinition ability, int count) {
        // Impact size is count / 8 clamped to [0.35, 3]: 24 gives 3, 12 gives 1.5.
        CombatFeedback.emit(player, ability.id(), EffectKind.IMPACT, pos, 12, Math.max(.35f, Math.min(3, count / 8f)));
        // AREA abilities also get a ground effect, 35 for Augmenters and 50 for other paths.
        if (ability.castType() == CastType.AREA) {
            CombatFeedback.emit(player, ability.id(), EffectKind.GROUND, pos,
                    ability.path() == ClassPath.AUGMENTER ? 35 : 50, 1);
        }
    }

    /**
     * until is an absolute time on the server counter; anchor is the cast position, read only for
     * the channel movement check.
     */
    private record State(AbilityDefinition ability, int until, Vec3 anchor) {}
    /**
     * center is the grounded cast point, wall comes from catalog index 2, and direction is the
     * look vector at cast time, which orients the area's centre and bounds.
     */
    private record Field(AbilityDefinition ability, int until, Vec3 center, boolean wall, Vec3 direction) {}
}
