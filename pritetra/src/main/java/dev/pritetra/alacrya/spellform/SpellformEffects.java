/*
 * Runs rune spellforms on the server, either as an immediate effect or as a persistent Form kept
 * in a static map. execute() fires projectile, dash and debuff effects at once, and stores every
 * other type as a Form keyed by caster UUID and then spellform id. tick() must be called per
 * player to pulse those forms every tenth tick and to drop them when they expire, run out of
 * shield, lose eligibility or break a channel. In those pulses it drains mana for channels and
 * applies area, barrier, buff or beam effects. absorb() reads the same map across all casters, so
 * shield spent on damage there and on projectiles in tick() comes from one pool. stop() and
 * clear() remove forms early.
 */
package dev.pritetra.alacrya.spellform;

import dev.pritetra.alacrya.rune.AlacryanRole;
import dev.pritetra.alacrya.rune.RuneRules;
import dev.pritetra.config.StageSixData;
import dev.pritetra.entity.projectile.MagicBolt;
import dev.pritetra.magic.ability.AbilityDefinition;
import dev.pritetra.magic.ability.AbilityEffects;
import dev.pritetra.magic.ability.AbilityService;
import dev.pritetra.magic.ability.TechniqueRules;
import dev.pritetra.magic.area.AreaProfile;
import dev.pritetra.magic.area.AreaService;
import dev.pritetra.magic.pure.PureManaService;
import dev.pritetra.magic.vfx.CombatFeedback;
import dev.pritetra.magic.vfx.EffectKind;
import dev.pritetra.mana.ManaPool;
import dev.pritetra.mana.core.CorePowerService;
import dev.pritetra.player.data.PlayerDataService;
import dev.pritetra.player.data.PRITETRAPlayerData;
import dev.pritetra.player.progression.MeditationService;
import dev.pritetra.registry.PRITETRARegistries;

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
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.Vec3;

public final class SpellformEffects {
    /**
     * The inner LinkedHashMap is keyed by spellform id, so casting the same id again replaces the
     * earlier Form; a caster holds at most one form per id.
     */
    private static final Map<UUID, Map<String, Form>> ACTIVE = new HashMap<>();

    /** A persistent spellform placed by a caster, with its expiry tick and remaining shield. */
    private static final class Form {
        final SpellformDefinition definition;
        final Vec3 position, direction;
        /**
         * The expiry moment, as a value of the same server counter that tick() and absorb()
         * compare against.
         */
        final int until;
        /**
         * Damage the form can still soak up; absorb() and projectile hits lower it, and tick()
         * drops the form once it is zero or less.
         */
        double shield;
        boolean triggered;

        Form(SpellformDefinition definition, ServerPlayer player, Vec3 position) {
            this.definition = definition;
            this.position = position;
            direction = player.m_20154_();
            PRITETRAPlayerData data = PlayerDataService.require(player);
            // Mastery adds 0.0015 per point to the duration, capped at 15%, before
            // CorePowerService adjusts it; duration 200 with mastery 50 gives 200 * 1.075 = 215
            // after int truncation.
            until = player.f_8924_.m_129921_() + CorePowerService.duration(data, (int) (definition.duration()
                    * (1 + Math.min(.15, definition.ability().mastery(data) * .0015))));
            // The base shield is 18 plus twice the mana cost before durability scaling; a cost of
            // 10 gives 38.
            shield = CorePowerService.durability(data, 18 + definition.manaCost() * 2);
        }
    }

    /**
     * Returns an immutable copy, so callers such as clear() can iterate it while the map changes.
     */
    public static List<String> activeIds(ServerPlayer player) {
        return List.copyOf(ACTIVE.getOrDefault(player.m_20148_(), Map.of()).keySet());
    }

    /**
     * CHANNEL and BEAM are the two types that tick() treats as channels.
     */
    public static boolean channeling(ServerPlayer player) {
        return ACTIVE.getOrDefault(player.m_20148_(), Map.of()).values().stream()
                .anyMatch(form -> form.definition.type() == SpellformDefinition.Type.CHANNEL
                        || form.definition.type() == SpellformDefinition.Type.BEAM);
    }

    /**
     * Returns false when the player has no forms or no form with this id; feedback is emitted only
     * after an actual removal.
     */
    public static boolean stop(ServerPlayer player, String id) {
        var forms = ACTIVE.get(player.m_20148_());
        if (forms == null || forms.remove(id) == null) return false;
        CombatFeedback.emit(player, id, EffectKind.GROUND, player.m_20182_(), 1, 1);
        return true;
    }

    public static void clear(ServerPlayer player) {
        for (var id : activeIds(player))
            CombatFeedback.emit(player, id, EffectKind.GROUND, player.m_20182_(), 1, 1);
        ACTIVE.remove(player.m_20148_());
    }

    /**
     * Throws if StageSixData has no spellform for the ability id. An ineligible rune makes the
     * call return before progress and sync. Self-centred types anchor on the caster, and the rest
     * anchor on the point aimed at within the mastery-adjusted range.
     */
    public static void execute(ServerPlayer player, AbilityDefinition ability) {
        SpellformDefinition spellform = StageSixData.form(ability.id()).orElseThrow();
        PRITETRAPlayerData data = PlayerDataService.require(player);
        if (!RuneRules.eligible(data, ability.id())) return;
        double range = effectiveRange(spellform, data);
        Vec3 at = switch (spellform.type()) {
            case BARRIER, BUFF, CONSTRUCT, CHANNEL, BEAM -> player.m_20182_();
            default -> AbilityEffects.aim(player, range);
        };

        switch (spellform.type()) {
            case PROJECTILE -> {
                // Ids containing twin, volley or orbs fire three bolts; every other id fires one.
                int count = spellform.id().contains("twin") || spellform.id().contains("volley") || spellform.id().contains("orbs") ? 3 : 1;
                for (int i = 0; i < count; i++) {
                    MagicBolt bolt = PRITETRARegistries.MAGIC_BOLT.get().m_20615_(player.m_9236_());
                    bolt.configure(player, ability.id(), AbilityEffects.scaled(player, ability));
                    bolt.m_146884_(player.m_146892_());
                    // Multiple bolts fan out symmetrically around the look direction
                    bolt.m_20256_(player.m_20154_().m_82524_((i - (count - 1) / 2.0f) * .07f)
                            .m_82490_((1.6 + spellform.tier().ordinal() * .1) * Math.min(1.2, CorePowerService.profile(data).stability())));
                    player.m_9236_().m_7967_(bolt);
                }
            }

            case DASH -> {
                // The velocity scales with 1.1 times the core movement value and gets a fixed 0.12
                // offset. After that, at most one target within 4 takes full scaled damage.
                player.m_20256_(player.m_20154_().m_82542_(1, 0, 1).m_82541_()
                        .m_82490_(1.1 * CorePowerService.profile(data).movement()).m_82520_(0, .12, 0));
                player.f_19864_ = true;
                LivingEntity target = AbilityEffects.target(player, 4);
                if (target != null) AbilityEffects.damage(player, target, ability, AbilityEffects.scaled(player, ability));
                CombatFeedback.emit(player, ability.id(), EffectKind.DASH, player.m_20182_(), 18, 1);
            }

            case DEBUFF -> {
                LivingEntity target = AbilityEffects.target(player, range);
                if (target != null) {
                    // The first effect lasts the core-adjusted spellform duration at amplifier
                    // tier ordinal / 2 (ordinal 3 gives 1). The second lasts a fixed 60 ticks, and
                    // the hit deals 30% of scaled damage.
                    target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, CorePowerService.duration(data, spellform.duration()),
                            spellform.tier().ordinal() / 2));
                    target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 0));
                    AbilityEffects.damage(player, target, ability, AbilityEffects.scaled(player, ability) * .3f);
                }
            }

            default -> {
                // Every remaining type (BARRIER, FIELD, TRAP, BUFF, CHANNEL, CONSTRUCT, BEAM,
                // AREA) becomes a stored Form. Recasting the same id resets its expiry and shield.
                var forms = ACTIVE.computeIfAbsent(player.m_20148_(), _id -> new LinkedHashMap<>());
                forms.put(spellform.id(), new Form(spellform, player, at));
                CombatFeedback.emit(player, spellform.id(), spellform.type() == SpellformDefinition.Type.BEAM
                        || spellform.type() == SpellformDefinition.Type.CHANNEL ? EffectKind.BEAM
                        : spellform.type() == SpellformDefinition.Type.BUFF ? EffectKind.AURA : EffectKind.GROUND, at, 14, 1);
            }
        }

        // Progress and sync run for every eligible cast, whatever its type.
        data.runeProgress().used(spellform.id(), .08f);
        PlayerDataService.sync(player);
    }

    /** Soaks incoming damage into active barrier shields covering the player; returns what remains. */
    public static float absorb(ServerPlayer player, float amount) {
        for (var owner : ACTIVE.entrySet()) {
            ServerPlayer caster = owner.getKey().equals(player.m_20148_()) ? player
                    : player.f_8924_.m_6846_().m_11259_(owner.getKey());
            if (caster == null || caster.m_9236_() != player.m_9236_()) continue;

            for (var form : owner.getValue().values()) {
                if ((form.definition.type() == SpellformDefinition.Type.BARRIER
                        || form.definition.role() == AlacryanRole.SHIELD
                        && form.definition.type() == SpellformDefinition.Type.FIELD)
                        && form.until > player.f_8924_.m_129921_() && form.shield > 0) {
                    boolean own = caster == player;
                    // Another caster's shield protects the player only when the form is shared and
                    // PureManaService.consenting(caster, player) holds. A form counts as shared
                    // when its id contains shared or citadel, or when it is a FIELD.
                    boolean shared = form.definition.id().contains("shared")
                            || form.definition.id().contains("citadel")
                            || form.definition.type() == SpellformDefinition.Type.FIELD;
                    if (!own && (!shared || !PureManaService.consenting(caster, player))) continue;
                    // The m_82557_ value is compared with aoe squared; aoe 5 admits values up to
                    // 25.
                    if (player.m_20182_().m_82557_(form.position) > form.definition.aoe() * form.definition.aoe()) continue;
                    // Each qualifying shield takes as much as it can, so damage passes through the
                    // forms in turn. For example, 10 damage against shields of 6 and 8 leaves 0
                    // and 4.
                    float blocked = (float) Math.min(amount, form.shield);
                    form.shield -= blocked; amount -= blocked;
                }
            }
        }

        return amount;
    }

    /**
     * Only the strongest BUFF counts: the largest 30%-of-scaled-damage value among BUFF forms, or
     * 0 when there are none.
     */
    public static float reinforcement(ServerPlayer player) {
        return ACTIVE.getOrDefault(player.m_20148_(), Map.of()).values().stream()
                .filter(form -> form.definition.type() == SpellformDefinition.Type.BUFF)
                .map(form -> AbilityEffects.scaled(player, form.definition.ability()) * .3f)
                .max(Float::compare).orElse(0f);
    }

    /**
     * Counts the caster itself, entities whose m_7307_(player) holds, and players for whom
     * PureManaService.consenting(player, other) holds.
     */
    private static boolean friendly(ServerPlayer player, LivingEntity entity) {
        return entity == player || entity.m_7307_(player)
                || entity instanceof ServerPlayer other && PureManaService.consenting(player, other);
    }

    /**
     * Mastery adds 0.1% per point up to 10%, and the result is capped at 64 even though
     * definitions allow ranges up to 128. Range 40 with mastery 200 gives 40 * 1.1 = 44.
     */
    public static double effectiveRange(SpellformDefinition spellform, PRITETRAPlayerData data) {
        return Math.min(64, spellform.range() * (1 + Math.min(.1, spellform.ability().mastery(data) * .001)));
    }

    /**
     * Forms are visited in insertion order. Removal goes through the iterator, so the loop can
     * drop forms in the middle of iterating without a ConcurrentModificationException.
     */
    public static void tick(ServerPlayer player) {
        var forms = ACTIVE.get(player.m_20148_());
        if (forms == null) return;
        int now = player.f_8924_.m_129921_();
        PRITETRAPlayerData data = PlayerDataService.require(player);

        for (var iterator = forms.values().iterator(); iterator.hasNext(); ) {
            var form = iterator.next();
            SpellformDefinition def = form.definition;
            AbilityDefinition ability = def.ability();
            // These end checks run on every tick, not only on pulse ticks.
            if (!player.m_6084_() || now >= form.until || form.shield <= 0 || !ability.eligible(data)) {
                iterator.remove();
                continue;
            }

            boolean channel = def.type() == SpellformDefinition.Type.CHANNEL
                    || def.type() == SpellformDefinition.Type.BEAM;
            // Channels break when the caster moves away or enters combat cooldown
            if (channel && (player.m_20182_().m_82557_(form.position) > .09
                    || MeditationService.combatCooldown(player) > 0)) {
                AbilityEffects.stopAnimation(player);
                iterator.remove();
                continue;
            }

            // Effects apply only on ticks that are multiples of 10.
            if (now % 10 != 0) continue;
            // Channels pay half the TechniqueRules drain on each pulse and end as soon as
            // AbilityService.consume refuses.
            if (channel && !AbilityService.consume(player, TechniqueRules.drain(ability, data) * .5)) {
                AbilityEffects.stopAnimation(player);
                iterator.remove();
                continue;
            }

            // CONSTRUCT and BUFF forms follow the caster; every other form stays at its cast
            // position.
            Vec3 at = def.type() == SpellformDefinition.Type.CONSTRUCT || def.type() == SpellformDefinition.Type.BUFF
                    ? player.m_20182_() : form.position;
            if (channel) {
                if (def.role() == AlacryanRole.INSTILLER) {
                    var ally = PureManaService.ally(player, effectiveRange(def, data));
                    if (ally != null) {
                        if (def.id().contains("mana")) {
                            ManaPool from = data.mana(), to = PlayerDataService.require(ally).mana();
                            // Moves at most 4 mana per pulse, limited by the caster's current mana
                            // and the ally's free room. A caster with 2.5 mana and an ally missing
                            // 10 moves 2.5.
                            double n = Math.min(4, Math.min(from.current(), to.maximum() - to.current()));
                            if (n > 0 && from.consume(n)) { to.add(n); PlayerDataService.sync(ally); }
                        } else ally.m_5634_((float) Math.min(3, def.damage() * .15));
                        CombatFeedback.emit(player, def.id(), EffectKind.BEAM, player.m_146892_(),
                                ally.m_146892_().m_82546_(player.m_146892_()), 12, 1);
                    }
                } else {
                    // Other channels hit one target for 30% of scaled damage. They also clip a ray
                    // at the effective range to place the beam end used for feedback.
                    LivingEntity target = AbilityEffects.target(player, effectiveRange(def, data));
                    if (target != null) AbilityEffects.damage(player, target, ability, AbilityEffects.scaled(player, ability) * .3f);
                    var end = player.m_9236_().m_45547_(new ClipContext(player.m_146892_(), player.m_146892_()
                            .m_82549_(player.m_20154_().m_82490_(effectiveRange(def, data))), ClipContext.Block.COLLIDER,
                            ClipContext.Fluid.NONE, player)).m_82450_();
                    CombatFeedback.emit(player, def.id(), EffectKind.BEAM, player.m_146892_(),
                            end.m_82546_(player.m_146892_()), 12, 1);
                }
            } else if (def.type() == SpellformDefinition.Type.BARRIER
                    || def.role() == AlacryanRole.SHIELD && def.type() == SpellformDefinition.Type.FIELD) {
                // Barriers destroy foreign projectiles inside their area, losing shield per hit
                AreaProfile profile = StageSixData.area(def.id());
                // Projectiles whose m_19749_() is the caster are excluded. Each contained
                // projectile costs 4 shield, and once the shield reaches 0 the rest are left alone
                // and the form is dropped on the next tick.
                for (Projectile projectile : player.m_9236_().m_6443_(Projectile.class,
                        profile.bounds(at, form.direction), projectile -> projectile.m_19749_() != player)) {
                    if (profile.contains(at, form.direction, projectile.m_20191_()) && form.shield > 0) {
                        projectile.m_146870_();
                        form.shield = Math.max(0, form.shield - 4);
                    }
                }
            } else if (def.type() == SpellformDefinition.Type.BUFF) {
                // Instiller buffs heal 0.5 only on ticks that are multiples of 40, so one pulse in
                // four heals.
                if (def.role() == AlacryanRole.INSTILLER && now % 40 == 0 && player.m_21223_() < player.m_21233_())
                    player.m_5634_(.5f);
            } else {
                boolean contacted = false;
                // Instiller forms heal wounded friendly targets by 12% of damage, capped at 2, and
                // purifying ones also cleanse them. Other forms damage non-allied targets at 20%
                // of scaled damage (90% for traps), and sentries add a 30-tick effect at amplifier
                // 2.
                for (LivingEntity target : AreaService.targets(player, def.id(), at, form.direction)) {
                    if (def.role() == AlacryanRole.INSTILLER) {
                        if (friendly(player, target) && target.m_21223_() < target.m_21233_()) {
                            target.m_5634_((float) Math.min(2, def.damage() * .12)); contacted = true;
                        }
                        if (def.id().contains("purifying") && friendly(player, target)) {
                            target.m_20095_(); target.m_21195_(MobEffects.f_19614_);
                        }
                    } else if (target != player && !target.m_7307_(player)
                            && (def.type() != SpellformDefinition.Type.TRAP || !form.triggered)) {
                        AbilityEffects.damage(player, target, ability,
                                AbilityEffects.scaled(player, ability) * (def.type() == SpellformDefinition.Type.TRAP ? .9f : .2f));
                        contacted = true;
                        if (def.role() == AlacryanRole.SENTRY)
                            target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 30, 2));
                    }
                }
                // Progress grows only when a heal or a hit landed; a purifying cleanse alone does
                // not count.
                if (contacted) data.runeProgress().used(def.id(), .025f);
                // Traps fire once and are then removed
                if (def.type() == SpellformDefinition.Type.TRAP && contacted) {
                    form.triggered = true;
                    iterator.remove();
                }
            }
            // Channels emit their own beam feedback above, so only other forms emit here; a trap
            // removed on this pulse still emits once.
            if (!channel) CombatFeedback.emit(player, def.id(), def.type() == SpellformDefinition.Type.BUFF
                    ? EffectKind.AURA : EffectKind.GROUND, at, form.direction, 14, 1);
            // Sync sits inside the form loop, so with several forms it runs once per form that
            // reaches this line on ticks that are multiples of 20.
            if (now % 20 == 0) PlayerDataService.sync(player);
        }
    }

    private SpellformEffects() {
    }
}
