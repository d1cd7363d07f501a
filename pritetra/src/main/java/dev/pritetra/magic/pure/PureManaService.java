/*
 * Runs pure-mana abilities on the server. It keeps two static maps keyed by player UUID: timed
 * shapes (constructs, reinforcement, transfer channels, reservoir), one per ability id, and at
 * most one damage-soaking barrier per caster. execute starts an ability by firing projectiles,
 * recording a shape through state, or placing a barrier. tick, run for each player, expires
 * barriers and shapes, charges upkeep every 20 ticks, moves mana to transfer allies and fires
 * construct shots. absorb and meleeBonus read the same maps during combat, and stop, clear and
 * movement keep the maps and the leg speed modifier in step.
 */
package dev.pritetra.magic.pure;

import dev.pritetra.entity.projectile.ManaProjectile;
import dev.pritetra.magic.ability.AbilityCatalog;
import dev.pritetra.magic.ability.AbilityDefinition;
import dev.pritetra.magic.ability.AbilityEffects;
import dev.pritetra.magic.ability.AbilityService;
import dev.pritetra.magic.ability.TechniqueRules;
import dev.pritetra.magic.area.AreaService;
import dev.pritetra.magic.vfx.CombatFeedback;
import dev.pritetra.magic.vfx.EffectKind;
import dev.pritetra.mana.ManaPool;
import dev.pritetra.mana.affinity.Element;
import dev.pritetra.mana.core.CorePowerService;
import dev.pritetra.player.classpath.ClassPath;
import dev.pritetra.player.data.PlayerDataService;
import dev.pritetra.player.data.PRITETRAPlayerData;
import dev.pritetra.player.progression.MeditationService;
import dev.pritetra.registry.PRITETRARegistries;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class PureManaService {
	public enum Construct { BLADE, SHIELD, DISK, ORB }
	public enum Reinforcement { BODY, ARMS, LEGS, WEAPON }
	/**
	 * until is the absolute server tick at which the shape ends; anchor is where the caster stood
	 * when it started; ally holds the transfer target's UUID and is null for every other shape.
	 */
	private record Shape(String id, int until, Vec3 anchor, UUID ally) {}
	/**
	 * Holds a damage pool with a base of 20 + 2 × mana before CorePowerService.durability scales
	 * it, so mana 10 gives a base of 40. A null protectedPlayer anchors the barrier to position,
	 * so it covers any player within 2 blocks (squared distance below 4).
	 */
	public static final class Barrier {
		public final UUID owner;
		public final UUID protectedPlayer;
		public final Vec3 position;
		public final int until;
		public final double manaInvestment;
		/**
		 * Lowered by absorb for whichever player it covers; tick drops the barrier once this
		 * reaches zero or time runs out.
		 */
		private float hp;
		/**
		 * Ties the barrier to the shape that made it, so ending that shape removes it; only
		 * "guardian_arrow" barriers emit visuals.
		 */
		private final String sourceAbility;

		Barrier(ServerPlayer owner, ServerPlayer protectedPlayer, Vec3 position, double mana, int until, String sourceAbility) {
			this.sourceAbility = sourceAbility;
			this.owner = owner.m_20148_();
			this.protectedPlayer = protectedPlayer == null ? null : protectedPlayer.m_20148_();
			this.position = position;
			this.manaInvestment = mana;
			this.hp = (float) CorePowerService.durability(data(owner), 20 + mana * 2);
			this.until = until;
		}

		public float shieldHP() {
			return hp;
		}
	}
	/**
	 * Inner maps are insertion-ordered and keyed by ability id, so casting the same ability again
	 * replaces its shape instead of adding one.
	 */
	private static final Map<UUID, Map<String, Shape>> SHAPES = new HashMap<>();
	/**
	 * One barrier per caster: a new barrier silently replaces the caster's previous one.
	 */
	private static final Map<UUID, Barrier> BARRIERS = new HashMap<>();
	/**
	 * Fixed id lets movement find this modifier again, add it only once and remove it later.
	 */
	private static final UUID LEG_MODIFIER = UUID.fromString("f8485ff1-c7a5-4581-a928-e4235ac739ca");
	private PureManaService() {}

	public static boolean isPure(PRITETRAPlayerData data) {
		return data.characterCreated() && data.primaryElement() == Element.PURE_MANA && data.classPath() == ClassPath.PURE_MANA;
	}

	/**
	 * floorMod keeps any stored value in range: 5 maps to index 1 (SHIELD), −1 maps to 3 (ORB);
	 * reinforcement below works the same way.
	 */
	public static Construct construct(PRITETRAPlayerData data) {
		return Construct.values()[Math.floorMod(data.progressionLedger().m_128451_("pureConstruct"), 4)];
	}

	public static Reinforcement reinforcement(PRITETRAPlayerData data) {
		return Reinforcement.values()[Math.floorMod(data.progressionLedger().m_128451_("pureReinforcement"), 4)];
	}

	/**
	 * A missing "allowManaSupport" key counts as consent; only an explicit false refuses. The
	 * source itself never qualifies.
	 */
	public static boolean consenting(ServerPlayer source, ServerPlayer target) {
		CompoundTag ledger = data(target).progressionLedger();
		return target != source && target.m_6084_() && !target.m_5833_()
			&& (!ledger.m_128441_("allowManaSupport") || ledger.m_128471_("allowManaSupport"));
	}

	/**
	 * Casts a ray from the eye along the look vector for range blocks, stopping at the first block
	 * collider. It then gathers consenting, visible players in a box round that segment grown by
	 * 0.8, keeps those whose box grown by 0.4 the segment crosses, and returns the nearest by
	 * squared distance, or null.
	 */
	public static ServerPlayer ally(ServerPlayer player, double range) {
		Vec3 eye = player.m_146892_();
		Vec3 block = player.m_9236_().m_45547_(new ClipContext(eye, eye.m_82549_(player.m_20154_().m_82490_(range)),
			ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player)).m_82450_();
		return player.m_9236_().m_6443_(ServerPlayer.class, new AABB(eye, block).m_82400_(.8),
				p -> consenting(player, p) && player.m_142582_(p)).stream()
			.filter(p -> p.m_20191_().m_82400_(.4).m_82371_(eye, block).isPresent())
			.min(Comparator.comparingDouble(player::m_20280_)).orElse(null);
	}

	/**
	 * Only mana_transfer has a precondition here: an eligible ally must be in line of sight within
	 * range.
	 */
	public static boolean canExecute(ServerPlayer player, AbilityDefinition ability) {
		return !ability.id().equals("mana_transfer") || ally(player, ability.range()) != null;
	}

	/**
	 * Returns a copy, so callers such as clear can iterate while the live map changes.
	 */
	public static List<String> activeIds(ServerPlayer player) {
		return List.copyOf(SHAPES.getOrDefault(player.m_20148_(), Map.of()).keySet());
	}

	public static boolean channeling(ServerPlayer player) {
		return SHAPES.getOrDefault(player.m_20148_(), Map.of()).containsKey("mana_transfer");
	}

	/**
	 * Returns false when the id is not active. The barrier goes only if this id created it, so
	 * stopping a construct leaves a guardian arrow barrier standing; movement runs afterwards to
	 * drop the leg modifier.
	 */
	public static boolean stop(ServerPlayer player, String id) {
		Map<String, Shape> shapes = SHAPES.get(player.m_20148_());
		if (shapes == null || shapes.remove(id) == null) return false;
		Barrier barrier = BARRIERS.get(player.m_20148_());
		if (barrier != null && barrier.sourceAbility.equals(id)) BARRIERS.remove(player.m_20148_());
		CombatFeedback.emit(player, id, EffectKind.CONSTRUCT, player.m_20182_(), 1, 1);
		movement(player);
		if (id.equals("mana_reservoir")) {
			ManaReservoir.withdraw(data(player), player.m_284548_().m_46467_());
			PlayerDataService.sync(player);
		}
		return true;
	}

	/**
	 * Acts as a toggle: if reinforcement is already active it is stopped and true is returned.
	 * Otherwise WEAPON mode needs a sword or axe in the main hand, and 3 mana must be paid before
	 * the shape starts.
	 */
	public static boolean nativeReinforcement(ServerPlayer player) {
		PRITETRAPlayerData data = data(player);
		if (!isPure(data) || !player.m_6084_() || player.m_5833_()) return false;
		if (stop(player, "pure_reinforcement")) return true;
		if (reinforcement(data) == Reinforcement.WEAPON && !weapon(player)) return false;
		if (!AbilityService.consume(player, 3)) return false;
		state(player, "pure_reinforcement", 1200, null);
		movement(player);
		CombatFeedback.emit(player, "mana_construct", EffectKind.AURA,
			player.m_20182_(), 40, .8F);
		return true;
	}

	/**
	 * Unknown ids fall through to a single shot whose variant is the construct ordinal.
	 */
	public static void execute(ServerPlayer player, AbilityDefinition ability) {
		PRITETRAPlayerData data = data(player);
		switch (ability.id()) {
			// Fires five shots, i from −2 to 2, rotating the look vector in steps of 0.08, so the
			// outer two sit 0.16 from centre.
			case "split_arrow" -> { for (int i = -2; i <= 2; i++) shot(player, ability, player.m_20154_().m_82524_(i * .08F), 0); }
			case "guardian_arrow" -> {
				ServerPlayer supported = ally(player, ability.range());
				// When m_6144_ holds, the barrier sits at the aimed point up to 10 blocks away and
				// protects nobody, so it is position-anchored; otherwise it follows the found
				// ally, or the caster if none.
				Vec3 ground = player.m_6144_() ? AbilityEffects.aim(player, 10) : (supported == null ? player.m_20182_() : supported.m_20182_());
				barrier(player, player.m_6144_() ? null : (supported == null ? player : supported), ground,
					TechniqueRules.cost(ability, data), 160);
			}
			case "mana_construct" -> {
				state(player, ability.id(), 240, null);
				// The shield form also gets a barrier tagged "mana_construct", so it disappears
				// when the construct shape ends.
				if (construct(data) == Construct.SHIELD) {
					barrier(player, player, player.m_20182_(), TechniqueRules.cost(ability, data), 240, "mana_construct");
				}
				CombatFeedback.emit(player, ability.id(), EffectKind.CONSTRUCT,
					player.m_20182_().m_82520_(0, 1, 0), 240, construct(data).ordinal() + 1);
			}
			case "construct_array" -> {
				state(player, ability.id(), 240, null);
				CombatFeedback.emit(player, ability.id(), EffectKind.CONSTRUCT,
					player.m_20182_().m_82520_(0, 1, 0), 240, 3);
			}
			// With no ally in reach nothing is recorded; the shape stores the ally's UUID and the
			// caster's position as the anchor.
			case "mana_transfer" -> {
				ServerPlayer target = ally(player, ability.range());
				if (target != null) {
					state(player, ability.id(), 100, target.m_20148_());
					CombatFeedback.emit(player, ability.id(), EffectKind.BEAM,
						player.m_146892_(), target.m_146892_().m_82546_(player.m_146892_()), 20, 1);
				}
			}
			// Mana goes into the reservoir now; the shape only times it, and tick charges it no
			// upkeep.
			case "mana_reservoir" -> {
				ManaReservoir.deposit(data, player.m_284548_().m_46467_());
				state(player, ability.id(), 1200, null);
				CombatFeedback.emit(player, ability.id(), EffectKind.AURA, player.m_20182_(), 40, 1);
			}
			default -> shot(player, ability, player.m_20154_(), construct(data).ordinal());
		}
	}

	/**
	 * The spawn point is 0.35 × direction ahead of the eye; the velocity uses the normalized
	 * direction, at speed 1.1 for explosive_construct and 2.5 otherwise.
	 */
	public static ManaProjectile shot(ServerPlayer player, AbilityDefinition ability, Vec3 direction, int variant) {
		ManaProjectile shot = new ManaProjectile(PRITETRARegistries.MANA_PROJECTILE.get(), player.m_9236_());
		shot.configure(player, ability.id(), AbilityEffects.scaled(player, ability), variant);
		shot.m_146884_(player.m_146892_().m_82549_(direction.m_82490_(.35)));
		shot.m_20256_(direction.m_82541_().m_82490_(ability.id().equals("explosive_construct") ? 1.1 : 2.5));
		player.m_9236_().m_7967_(shot);
		return shot;
	}

	/**
	 * Public entry point; barriers made through it are always tagged "guardian_arrow".
	 */
	public static Barrier barrier(ServerPlayer player, ServerPlayer protectedPlayer, Vec3 position, double mana, int duration) {
		return barrier(player, protectedPlayer, position, mana, duration, "guardian_arrow");
	}

	private static Barrier barrier(ServerPlayer player, ServerPlayer protectedPlayer, Vec3 position, double mana, int duration,
			String sourceAbility) {
		// Duration is scaled by core power first, then turned into an absolute expiry tick.
		duration = CorePowerService.duration(data(player), duration);
		Barrier barrier = new Barrier(player, protectedPlayer, position, mana, player.f_8924_.m_129921_() + duration, sourceAbility);
		BARRIERS.put(player.m_20148_(), barrier);
		if (sourceAbility.equals("guardian_arrow")) {
			CombatFeedback.emit(protectedPlayer == null ? player : protectedPlayer,
				protectedPlayer == null ? "guardian_arrow_position" : "guardian_arrow", EffectKind.CONSTRUCT,
				position.m_82520_(0, 1, 0), duration, 2);
		}
		return barrier;
	}

	/**
	 * Each live barrier covering this player, named or anchored within 2 blocks, soaks damage up
	 * to its hp in map order, whichever caster owns it. Damage 10 against hp 6 leaves hp 0 and 4
	 * remaining; active BODY reinforcement then cuts that to 3.2. Expired barriers are skipped
	 * here, not removed.
	 */
	public static float absorb(ServerPlayer player, float damage) {
		float remaining = damage;
		for (Barrier barrier : BARRIERS.values()) {
			if (barrier.until <= player.f_8924_.m_129921_() || barrier.hp <= 0) continue;
			if (player.m_20148_().equals(barrier.protectedPlayer)
					|| (barrier.protectedPlayer == null && player.m_20182_().m_82557_(barrier.position) < 4)) {
				float absorbed = Math.min(remaining, barrier.hp);
				barrier.hp -= absorbed;
				remaining -= absorbed;
			}
		}
		// BODY reinforcement cuts the remaining damage by 20%; every other mode cuts it by 5%.
		if (SHAPES.getOrDefault(player.m_20148_(), Map.of()).containsKey("pure_reinforcement")) {
			remaining *= reinforcement(data(player)) == Reinforcement.BODY ? .8F : .95F;
		}
		return remaining;
	}

	/**
	 * Active reinforcement takes precedence over a blade construct; WEAPON mode adds nothing
	 * without a sword or axe.
	 */
	public static float meleeBonus(ServerPlayer player) {
		Map<String, Shape> shapes = SHAPES.getOrDefault(player.m_20148_(), Map.of());
		if (shapes.containsKey("pure_reinforcement")) return switch (reinforcement(data(player))) {
			case BODY, LEGS -> 2.0F;
			case ARMS -> 4.0F;
			case WEAPON -> weapon(player) ? 6.0F : 0.0F;
		};
		return shapes.containsKey("mana_construct") && construct(data(player)) == Construct.BLADE ? 6.0F : 0;
	}

	/**
	 * Damages every target AreaService returns, then emits one explosion effect at the centre.
	 */
	public static void explode(ServerPlayer player, Vec3 center, AbilityDefinition ability) {
		for (LivingEntity target : AreaService.targets(player, ability.id(), center, player.m_20154_())) {
			AbilityEffects.damage(player, target, ability, AbilityEffects.scaled(player, ability));
		}
		CombatFeedback.emit(player, ability.id(), EffectKind.EXPLOSION,
			center, 25, 3);
	}

	/**
	 * Needs both players in the same level, within 12 blocks (144 squared), in sight and
	 * consenting, with a finite positive request. The amount is capped by the source's mana and
	 * the target's free room: request 5, source 3, room 10 moves 3.
	 */
	public static double transfer(ServerPlayer source, ServerPlayer target, double requested) {
		if (!source.m_6084_() || source.m_5833_() || source.m_9236_() != target.m_9236_() || !isPure(data(source)) || !consenting(source, target) || source.m_20280_(target) > 144 || !source.m_142582_(target) || !Double.isFinite(requested) || requested <= 0) return 0;
		ManaPool sourcePool = data(source).mana();
		ManaPool targetPool = data(target).mana();
		double amount = Math.min(requested, Math.min(sourcePool.current(), targetPool.maximum() - targetPool.current()));
		if (!sourcePool.consume(amount)) return 0;
		targetPool.add(amount);
		return amount;
	}

	public static void tick(ServerPlayer player) {
		PRITETRAPlayerData data = data(player);
		int now = player.f_8924_.m_129921_();
		// Reservoir expiry is measured in level time, unlike shapes and barriers, which use server
		// ticks.
		if (ManaReservoir.stored(data) > 0 && player.m_284548_().m_46467_() >= ManaReservoir.until(data)) {
			ManaReservoir.clear(data);
			PlayerDataService.sync(player);
		}
		Barrier barrier = BARRIERS.get(player.m_20148_());
		if (barrier != null && (barrier.until <= now || barrier.hp <= 0)) {
			BARRIERS.remove(player.m_20148_());
			ServerPlayer protectedPlayer = barrier.protectedPlayer == null ? null : player.f_8924_.m_6846_()
				.m_11259_(barrier.protectedPlayer);
			if (barrier.sourceAbility.equals("guardian_arrow")) {
				CombatFeedback.emit(protectedPlayer == null ? player : protectedPlayer,
					protectedPlayer == null ? "guardian_arrow_position" : "guardian_arrow", EffectKind.CONSTRUCT,
					barrier.position, 1, 1);
			}
		}
		// Refreshes the barrier visual once a second, with a lifetime capped at 24 ticks so it
		// bridges the 20-tick gap without outlasting the barrier.
		if (barrier != null && barrier.until > now && barrier.hp > 0 && now % 20 == 0
				&& barrier.sourceAbility.equals("guardian_arrow")) {
			ServerPlayer protectedPlayer = barrier.protectedPlayer == null ? null : player.f_8924_.m_6846_()
				.m_11259_(barrier.protectedPlayer);
			CombatFeedback.emit(protectedPlayer == null ? player : protectedPlayer,
				protectedPlayer == null ? "guardian_arrow_position" : "guardian_arrow", EffectKind.CONSTRUCT,
				protectedPlayer == null ? barrier.position : protectedPlayer.m_20182_(),
				Math.min(24, barrier.until - now), 2);
		}
		Map<String, Shape> shapes = SHAPES.get(player.m_20148_());
		if (shapes == null) return;
		// Removal goes through the iterator so shapes can end mid-loop without breaking iteration.
		Iterator<Shape> iterator = shapes.values().iterator();
		while (iterator.hasNext()) {
			Shape shape = iterator.next();
			// a transfer channel breaks as soon as the caster moves away from the anchor or enters combat
			if (!player.m_6084_() || !isPure(data) || now >= shape.until
					|| (shape.id.equals("pure_reinforcement") && reinforcement(data) == Reinforcement.WEAPON && !weapon(player))
					|| (shape.id.equals("mana_transfer")
						&& (player.m_20182_().m_82557_(shape.anchor) > .09
							|| MeditationService.combatCooldown(player) > 0))) {
				if (shape.id.equals("mana_transfer")) AbilityEffects.stopAnimation(player);
				CombatFeedback.emit(player, shape.id, EffectKind.CONSTRUCT,
					player.m_20182_(), 1, 1);
				iterator.remove();
				Barrier own = BARRIERS.get(player.m_20148_());
				if (own != null && own.sourceAbility.equals(shape.id)) BARRIERS.remove(player.m_20148_());
				continue;
			}
			// Upkeep, transfers and construct shots all run only on ticks divisible by 20.
			if (now % 20 != 0) continue;
			if (shape.id.equals("mana_transfer")) {
				ServerPlayer target = player.f_8924_.m_6846_().m_11259_(shape.ally);
				// Pushes max(3, 1% of the caster's maximum) each second, so a 500 maximum sends 5;
				// the channel ends if the ally is gone, in another level, or nothing moved.
				if (target == null || target.m_9236_() != player.m_9236_() || transfer(player, target, Math.max(3, data.mana().maximum() * .01)) <= 0) {
					AbilityEffects.stopAnimation(player);
					iterator.remove();
					continue;
				}
				PlayerDataService.sync(target);
				CombatFeedback.emit(player, shape.id, EffectKind.BEAM,
					player.m_146892_(), target.m_146892_().m_82546_(player.m_146892_()), 20, 1);
			} else if (!shape.id.equals("mana_reservoir")) {
				// Reinforcement drains max(1, 0.2% of maximum), so 1000 costs 2 per second; other
				// shapes take their drain from TechniqueRules, and their ids must exist in
				// AbilityCatalog or orElseThrow fails.
				double drain = shape.id.equals("pure_reinforcement") ? Math.max(1, data.mana().maximum() * .002)
					: TechniqueRules.drain(AbilityCatalog.find(shape.id).orElseThrow(), data);
				if (!AbilityService.consume(player, drain)) {
					CombatFeedback.emit(player, shape.id, EffectKind.CONSTRUCT,
						player.m_20182_(), 1, 1);
					iterator.remove();
					Barrier own = BARRIERS.get(player.m_20148_());
					if (own != null && own.sourceAbility.equals(shape.id)) BARRIERS.remove(player.m_20148_());
					continue;
				} else if (shape.id.equals("mana_construct") || shape.id.equals("construct_array")) {
					CombatFeedback.emit(player, shape.id, EffectKind.CONSTRUCT,
						player.m_20182_(), 24,
						shape.id.equals("mana_construct") ? construct(data).ordinal() + 1 : 1);
				}
				CombatFeedback.emit(player, shape.id.equals("pure_reinforcement")
						? "mana_construct" : shape.id, EffectKind.AURA,
					player.m_20182_(), 24, .8F);
				if (shape.id.equals("construct_array")) {
					// Discards nearby projectiles not owned by the caster within a box grown by
					// 1.8, then fires a variant-2 shot at a target within 12 blocks.
					for (var projectile : player.m_9236_().m_6443_(Projectile.class,
							player.m_20191_().m_82400_(1.8), p -> p.m_19749_() != player)) projectile.m_146870_();
					AbilityDefinition ability = AbilityCatalog.find(shape.id).orElseThrow();
					LivingEntity target = AbilityEffects.target(player, 12);
					if (target != null) shot(player, ability,
						target.m_146892_().m_82546_(player.m_146892_()), 2);
				}
				// Only DISK and ORB constructs fire each second; SHIELD works through its barrier
				// and BLADE through meleeBonus.
				if (shape.id.equals("mana_construct") && construct(data) != Construct.SHIELD && construct(data) != Construct.BLADE) {
					LivingEntity target = AbilityEffects.target(player, 12);
					if (target != null) shot(player, AbilityCatalog.find(shape.id).orElseThrow(),
						target.m_146892_().m_82546_(player.m_146892_()), construct(data).ordinal());
				}
			}
			PlayerDataService.sync(player);
		}
		// Runs after the loop so the leg modifier follows whatever shapes survived.
		movement(player);
	}

	/**
	 * Emits an end effect for each active shape, then drops all shapes and the barrier at once.
	 */
	public static void clear(ServerPlayer player) {
		for (String id : activeIds(player)) CombatFeedback.emit(player, id, EffectKind.CONSTRUCT,
			player.m_20182_(), 1, 1);
		SHAPES.remove(player.m_20148_());
		BARRIERS.remove(player.m_20148_());
		movement(player);
	}

	private static boolean weapon(ServerPlayer player) {
		return player.m_21205_().m_41720_() instanceof SwordItem
			|| player.m_21205_().m_41720_() instanceof AxeItem;
	}

	/**
	 * Adds an 18% MULTIPLY_TOTAL speed modifier while LEGS reinforcement is active and removes it
	 * otherwise; the lookup stops it being added twice.
	 */
	private static void movement(ServerPlayer player) {
		AttributeInstance speed = player.m_21051_(Attributes.f_22279_);
		boolean legs = SHAPES.getOrDefault(player.m_20148_(), Map.of()).containsKey("pure_reinforcement")
			&& reinforcement(data(player)) == Reinforcement.LEGS;
		if (speed != null) {
			if (legs && speed.m_22111_(LEG_MODIFIER) == null) {
				speed.m_22118_(new AttributeModifier(LEG_MODIFIER, "PRITETRA Pure leg shaping", .18,
					AttributeModifier.Operation.MULTIPLY_TOTAL));
			}
			if (!legs) speed.m_22120_(LEG_MODIFIER);
		}
	}

	/**
	 * Replaces any shape with the same id; expiry is the current tick plus the core-power-scaled
	 * base, and the anchor is the caster's current position.
	 */
	private static void state(ServerPlayer player, String id, int base, UUID target) {
		SHAPES.computeIfAbsent(player.m_20148_(), ignored -> new LinkedHashMap<>()).put(id, new Shape(id,
			player.f_8924_.m_129921_() + CorePowerService.duration(data(player), base),
			player.m_20182_(), target));
	}

	private static PRITETRAPlayerData data(ServerPlayer player) {
		return PlayerDataService.require(player);
	}
}
