package dev.pritetra.magic.pure;

import dev.pritetra.entity.projectile.ManaProjectile;
import dev.pritetra.magic.ability.AbilityCatalog;
import dev.pritetra.magic.ability.AbilityDefinition;
import dev.pritetra.magic.ability.AbilityEffects;
import dev.pritetra.magic.ability.AbilityService;
import dev.pritetra.magic.ability.TechniqueRules;
import dev.pritetra.magic.vfx.CombatFeedback;
import dev.pritetra.magic.vfx.EffectKind;
import dev.pritetra.mana.ManaPool;
import dev.pritetra.mana.affinity.Element;
import dev.pritetra.player.classpath.ClassPath;
import dev.pritetra.player.data.PlayerDataService;
import dev.pritetra.player.data.PRITETRAPlayerData;
import dev.pritetra.player.progression.MeditationService;
import dev.pritetra.registry.PRITETRARegistries;

import java.util.Comparator;
import java.util.HashMap;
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
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public final class PureManaService {
	private PureManaService() {
	}

	public static boolean isPure(PRITETRAPlayerData data) {
		return data.characterCreated() && data.primaryElement() == Element.PURE_MANA && data.classPath() == ClassPath.PURE_MANA;
	}

	public static boolean consenting(ServerPlayer caster, ServerPlayer target) {
		CompoundTag ledger = PlayerDataService.require(target).progressionLedger();
		return target != caster && target.isAlive() && !target.isSpectator() && (!ledger.contains("allowManaSupport") || ledger.getBoolean("allowManaSupport"));
	}

	public static ServerPlayer ally(ServerPlayer caster, double range) {
		Vec3 start = caster.getEyePosition();
		BlockHitResult block = caster.level().clip(new ClipContext(start, start.add(caster.getLookAngle().scale(range)), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, caster));
		Vec3 end = block.getLocation();
		return caster.level().getEntitiesOfClass(ServerPlayer.class, new AABB(start, end).inflate(0.8), target -> consenting(caster, target) && caster.hasLineOfSight(target)).stream()
			.filter(target -> target.getBoundingBox().inflate(0.4).clip(start, end).isPresent())
			.min(Comparator.comparingDouble(caster::distanceToSqr))
			.orElse(null);
	}

	public static boolean canExecute(ServerPlayer caster, AbilityDefinition ability) {
		return !ability.id().equals("mana_transfer") || ally(caster, ability.range()) != null;
	}

	public static List<String> activeIds(ServerPlayer caster) {
		return List.copyOf(SHAPES.getOrDefault(caster.getUUID(), Map.of()).keySet());
	}

	public static boolean channeling(ServerPlayer caster) {
		return SHAPES.getOrDefault(caster.getUUID(), Map.of()).containsKey("mana_transfer");
	}

	public static boolean stop(ServerPlayer caster, String id) {
		Map<String, Shape> states = SHAPES.get(caster.getUUID());
		if (states == null || states.remove(id) == null) return false;
		movement(caster);
		if (id.equals("mana_reservoir")) {
			ManaReservoir.withdraw(PlayerDataService.require(caster), caster.serverLevel().getGameTime());
			PlayerDataService.sync(caster);
		}
		return true;
	}

	private static void state(ServerPlayer caster, String id, int ticks, UUID ally) {
		SHAPES.computeIfAbsent(caster.getUUID(), ignored -> new LinkedHashMap<>())
			.put(id, new Shape(id, caster.server.getTickCount() + ticks, caster.position(), ally));
	}

	public static Construct construct(PRITETRAPlayerData data) {
		return Construct.values()[Math.floorMod(data.progressionLedger().getInt("pureConstruct"), Construct.values().length)];
	}

	public static Reinforcement reinforcement(PRITETRAPlayerData data) {
		return Reinforcement.values()[Math.floorMod(data.progressionLedger().getInt("pureReinforcement"), Reinforcement.values().length)];
	}

	public static boolean nativeReinforcement(ServerPlayer caster) {
		if (!isPure(PlayerDataService.require(caster)) || !caster.isAlive() || caster.isSpectator()) return false;
		if (stop(caster, "pure_reinforcement")) return true;
		if (reinforcement(PlayerDataService.require(caster)) == Reinforcement.WEAPON && !weapon(caster)) {
			return false;
		}
		if (!AbilityService.consume(caster, 3.0)) return false;
		state(caster, "pure_reinforcement", 20 * 60, null);
		movement(caster);
		CombatFeedback.emit(caster, "mana_construct", EffectKind.AURA, caster.position(), 40, 0.8F);
		return true;
	}

	public static void execute(ServerPlayer caster, AbilityDefinition ability) {
		PRITETRAPlayerData data = PlayerDataService.require(caster);
		switch (ability.id()) {
			default -> shot(caster, ability, caster.getLookAngle(), construct(data).ordinal());
			case "split_arrow" -> {
				for (int i = -2; i <= 2; i++) shot(caster, ability, caster.getLookAngle().yRot(i * 0.08F), 0);
			}
			case "guardian_arrow" -> {
				ServerPlayer ally = ally(caster, ability.range());
				Vec3 position = caster.isShiftKeyDown() ? AbilityEffects.aim(caster, 10) : ally == null ? caster.position() : ally.position();
				barrier(caster, caster.isShiftKeyDown() ? null : ally == null ? caster : ally, position, TechniqueRules.cost(ability, data), 20 * 8);
			}
			case "mana_construct" -> {
				state(caster, ability.id(), 20 * 12, null);
				if (construct(data) == Construct.SHIELD) {
					barrier(caster, caster, caster.position(), TechniqueRules.cost(ability, data), 20 * 8);
				}
				CombatFeedback.emit(caster, ability.id(), EffectKind.CONSTRUCT, caster.position().add(0, 1, 0), 20 * 12, construct(data).ordinal() + 1);
			}
			case "construct_array" -> {
				state(caster, ability.id(), 20 * 12, null);
				CombatFeedback.emit(caster, ability.id(), EffectKind.CONSTRUCT, caster.position().add(0, 1, 0), 20 * 12, 3);
			}
			case "mana_transfer" -> {
				ServerPlayer target = ally(caster, ability.range());
				if (target != null) {
					state(caster, ability.id(), 20 * 5, target.getUUID());
					CombatFeedback.emit(caster, ability.id(), EffectKind.BEAM, caster.getEyePosition(), target.getEyePosition().subtract(caster.getEyePosition()), 20, 1);
				}
			}
			case "mana_reservoir" -> {
				ManaReservoir.deposit(data, caster.serverLevel().getGameTime());
				state(caster, ability.id(), 20 * 60, null);
				CombatFeedback.emit(caster, ability.id(), EffectKind.AURA, caster.position(), 40, 1);
			}
		}
	}

	public static ManaProjectile shot(ServerPlayer caster, AbilityDefinition ability, Vec3 direction, int shape) {
		ManaProjectile projectile = new ManaProjectile(PRITETRARegistries.MANA_PROJECTILE.get(), caster.level());
		projectile.configure(caster, ability.id(), AbilityEffects.scaled(caster, ability), shape);
		projectile.setPos(caster.getEyePosition().add(direction.scale(0.35)));
		projectile.setDeltaMovement(direction.normalize().scale(ability.id().equals("explosive_construct") ? 1.1 : 2.5));
		caster.level().addFreshEntity(projectile);
		return projectile;
	}

	public static Barrier barrier(ServerPlayer caster, ServerPlayer ally, Vec3 position, double investment, int ticks) {
		Barrier barrier = new Barrier(caster, ally, position, investment, caster.server.getTickCount() + ticks);
		BARRIERS.put(caster.getUUID(), barrier);
		CombatFeedback.emit(ally == null ? caster : ally, ally == null ? "guardian_arrow_position" : "guardian_arrow", EffectKind.CONSTRUCT, position.add(0, 1, 0), ticks, 2);
		return barrier;
	}

	public static float absorb(ServerPlayer target, float damage) {
		float remaining = damage;
		for (Barrier barrier : BARRIERS.values()) {
			if (barrier.until <= target.server.getTickCount() || barrier.hp <= 0) continue;
			if (target.getUUID().equals(barrier.protectedPlayer) || barrier.protectedPlayer == null && target.position().distanceToSqr(barrier.position) < 4) {
				float amount = Math.min(remaining, barrier.hp);
				barrier.hp -= amount;
				remaining -= amount;
			}
		}
		if (SHAPES.getOrDefault(target.getUUID(), Map.of()).containsKey("pure_reinforcement")) {
			remaining *= reinforcement(PlayerDataService.require(target)) == Reinforcement.BODY ? 0.80F : 0.95F;
		}
		return remaining;
	}

	public static float meleeBonus(ServerPlayer caster) {
		Map<String, Shape> states = SHAPES.getOrDefault(caster.getUUID(), Map.of());
		if (states.containsKey("pure_reinforcement")) {
			return switch (reinforcement(PlayerDataService.require(caster))) {
				case BODY, LEGS -> 2;
				case ARMS -> 4;
				case WEAPON -> weapon(caster) ? 6 : 0;
			};
		}
		return states.containsKey("mana_construct") && construct(PlayerDataService.require(caster)) == Construct.BLADE ? 6 : 0;
	}

	public static void explode(ServerPlayer caster, Vec3 position, AbilityDefinition ability) {
		for (LivingEntity target : caster.level().getEntitiesOfClass(LivingEntity.class, new AABB(position, position).inflate(3))) {
			AbilityEffects.damage(caster, target, ability, AbilityEffects.scaled(caster, ability));
		}
		CombatFeedback.emit(caster, ability.id(), EffectKind.EXPLOSION, position, 25, 3);
	}

	public static double transfer(ServerPlayer donor, ServerPlayer receiver, double amount) {
		if (!donor.isAlive() || donor.isSpectator() || donor.level() != receiver.level() || !isPure(PlayerDataService.require(donor)) || !consenting(donor, receiver) || donor.distanceToSqr(receiver) > 12 * 12 || !donor.hasLineOfSight(receiver) || !Double.isFinite(amount) || amount <= 0) {
			return 0;
		}
		ManaPool source = PlayerDataService.require(donor).mana();
		ManaPool destination = PlayerDataService.require(receiver).mana();
		double available = Math.min(amount, Math.min(source.current(), destination.maximum() - destination.current()));
		if (!source.consume(available)) return 0;
		destination.add(available);
		return available;
	}

	public static void tick(ServerPlayer caster) {
		PRITETRAPlayerData data = PlayerDataService.require(caster);
		int tick = caster.server.getTickCount();
		if (ManaReservoir.stored(data) > 0 && caster.serverLevel().getGameTime() >= ManaReservoir.until(data)) {
			ManaReservoir.clear(data);
			PlayerDataService.sync(caster);
		}
		Barrier barrier = BARRIERS.get(caster.getUUID());
		if (barrier != null && (barrier.until <= tick || barrier.hp <= 0)) BARRIERS.remove(caster.getUUID());
		Map<String, Shape> states = SHAPES.get(caster.getUUID());
		if (states == null) return;
		var iterator = states.values().iterator();
		while (iterator.hasNext()) {
			Shape shape = iterator.next();
			// Channeling a transfer ends when the caster leaves its starting spot or enters combat
			if (!caster.isAlive() || !isPure(data) || tick >= shape.until || shape.id.equals("pure_reinforcement") && reinforcement(data) == Reinforcement.WEAPON && !weapon(caster) || shape.id.equals("mana_transfer") && (caster.position().distanceToSqr(shape.anchor) > 0.09 || MeditationService.combatCooldown(caster) > 0)) {
				if (shape.id.equals("mana_transfer")) AbilityEffects.stopAnimation(caster);
				iterator.remove();
				continue;
			}
			if (tick % 20 != 0) continue;
			if (shape.id.equals("mana_transfer")) {
				ServerPlayer ally = caster.server.getPlayerList().getPlayer(shape.ally);
				if (ally == null || ally.level() != caster.level() || transfer(caster, ally, Math.max(3, data.mana().maximum() * 0.01)) <= 0) {
					AbilityEffects.stopAnimation(caster);
					iterator.remove();
					continue;
				}
				PlayerDataService.sync(ally);
				CombatFeedback.emit(caster, shape.id, EffectKind.BEAM, caster.getEyePosition(), ally.getEyePosition().subtract(caster.getEyePosition()), 20, 1);
			} else if (!shape.id.equals("mana_reservoir")) {
				double drain = shape.id.equals("pure_reinforcement") ? Math.max(1, data.mana().maximum() * 0.002) : TechniqueRules.drain(AbilityCatalog.find(shape.id).orElseThrow(), data);
				if (!AbilityService.consume(caster, drain)) {
					iterator.remove();
					continue;
				}
				CombatFeedback.emit(caster, shape.id.equals("pure_reinforcement") ? "mana_construct" : shape.id, EffectKind.AURA, caster.position(), 24, 0.8F);
				if (shape.id.equals("construct_array")) {
					for (Projectile projectile : caster.level().getEntitiesOfClass(Projectile.class, caster.getBoundingBox().inflate(1.8), projectile -> projectile.getOwner() != caster)) {
						projectile.discard();
					}
					AbilityDefinition ability = AbilityCatalog.find(shape.id).orElseThrow();
					LivingEntity target = AbilityEffects.target(caster, 12);
					if (target != null) shot(caster, ability, target.getEyePosition().subtract(caster.getEyePosition()), 2);
				}
				if (shape.id.equals("mana_construct") && construct(data) != Construct.SHIELD && construct(data) != Construct.BLADE) {
					LivingEntity target = AbilityEffects.target(caster, 12);
					if (target != null) shot(caster, AbilityCatalog.find(shape.id).orElseThrow(), target.getEyePosition().subtract(caster.getEyePosition()), construct(data).ordinal());
				}
			}
			PlayerDataService.sync(caster);
		}
		movement(caster);
	}

	public static void clear(ServerPlayer caster) {
		SHAPES.remove(caster.getUUID());
		BARRIERS.remove(caster.getUUID());
		movement(caster);
	}

	private static boolean weapon(ServerPlayer caster) {
		return caster.getMainHandItem().getItem() instanceof SwordItem || caster.getMainHandItem().getItem() instanceof AxeItem;
	}

	private static void movement(ServerPlayer caster) {
		AttributeInstance speed = caster.getAttribute(Attributes.MOVEMENT_SPEED);
		boolean active = SHAPES.getOrDefault(caster.getUUID(), Map.of()).containsKey("pure_reinforcement") && reinforcement(PlayerDataService.require(caster)) == Reinforcement.LEGS;
		if (speed != null) {
			if (active && speed.getModifier(LEG_MODIFIER) == null) {
				speed.addTransientModifier(new AttributeModifier(LEG_MODIFIER, "PRITETRA Pure leg shaping", 0.18, AttributeModifier.Operation.MULTIPLY_TOTAL));
			}
			if (!active) speed.removeModifier(LEG_MODIFIER);
		}
	}

	private static final Map<UUID, Map<String, Shape>> SHAPES = new HashMap<>();
	private static final Map<UUID, Barrier> BARRIERS = new HashMap<>();
	private static final UUID LEG_MODIFIER = UUID.fromString("f8485ff1-c7a5-4581-a928-e4235ac739ca");

	private record Shape(String id, int until, Vec3 anchor, UUID ally) {
	}

	public static final class Barrier {
		public final UUID owner;
		public final UUID protectedPlayer;
		public final Vec3 position;
		public final int until;
		public final double manaInvestment;
		private float hp;

		Barrier(ServerPlayer caster, ServerPlayer ally, Vec3 position, double investment, int until) {
			this.owner = caster.getUUID();
			this.protectedPlayer = ally == null ? null : ally.getUUID();
			this.position = position;
			this.manaInvestment = investment;
			this.hp = (float) (20 + investment * 2);
			this.until = until;
		}

		public float shieldHP() {
			return hp;
		}
	}

	public enum Construct { BLADE, SHIELD, DISK, ORB }
	public enum Reinforcement { BODY, ARMS, LEGS, WEAPON }
}
