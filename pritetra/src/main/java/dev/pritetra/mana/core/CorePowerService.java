/*
 * Turns the core profile of a player's stage into effects. apply() reads the current health
 * fraction, then sets four attribute modifiers through modifier(). If the maximum health changed,
 * it restores that fraction and then reconciles mana with the new capacity. The helper methods
 * scale damage, durations and durability by profile fields and their config scales.
 */
package dev.pritetra.mana.core;

import dev.pritetra.config.CorePowerConfig;
import dev.pritetra.config.StageSixData;
import dev.pritetra.config.PRITETRAConfig;
import dev.pritetra.player.data.PlayerDataService;
import dev.pritetra.player.data.PRITETRAPlayerData;

import java.util.Locale;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public final class CorePowerService {
    /**
     * Fixed modifier ids, so repeated apply() calls replace the earlier modifier instead of
     * stacking another one.
     */
    public static final UUID HEALTH = UUID.fromString("6b0b0006-2789-4bf8-b28e-772593aa6001");
    public static final UUID MOVEMENT = UUID.fromString("6b0b0006-2789-4bf8-b28e-772593aa6002");
    public static final UUID KNOCKBACK = UUID.fromString("6b0b0006-2789-4bf8-b28e-772593aa6003");
    public static final UUID ATTACK_SPEED = UUID.fromString("6b0b0007-2789-4bf8-b28e-772593aa7004");

    public static CorePowerProfile profile(PRITETRAPlayerData d) {
        return StageSixData.core(d.coreStage());
    }

    public static void apply(ServerPlayer p) {
        PRITETRAPlayerData d = PlayerDataService.require(p);
        CorePowerProfile c = profile(d);
        // The fraction is taken before any modifier changes the maximum. A maximum of zero gives
        // fraction 0.
        float fraction = p.m_21233_() > 0 ? p.m_21223_() / p.m_21233_() : 0;
        float previousMaximum = p.m_21233_();
        // A profile health of 2 with scale 1 gives a MULTIPLY_TOTAL of 1.0, doubling maximum
        // health; a health of 1 gives 0, leaving no modifier.
        modifier(p, Attributes.f_22276_, HEALTH,
                (c.health() - 1) * CorePowerConfig.value(PRITETRAConfig.CORE_HEALTH_SCALE, 1),
                AttributeModifier.Operation.MULTIPLY_TOTAL);
        modifier(p, Attributes.f_22279_, MOVEMENT,
                (c.movement() - 1) * CorePowerConfig.value(PRITETRAConfig.CORE_MOBILITY_SCALE, 1),
                AttributeModifier.Operation.MULTIPLY_TOTAL);
        modifier(p, Attributes.f_22278_, KNOCKBACK, c.knockbackResistance(),
                AttributeModifier.Operation.ADDITION);
        modifier(p, Attributes.f_22283_, ATTACK_SPEED,
                (c.attackSpeed() - 1) * CorePowerConfig.value(PRITETRAConfig.CORE_MOBILITY_SCALE, 1),
                AttributeModifier.Operation.MULTIPLY_TOTAL);
        // Keep the same health fraction when the maximum changed.
        if (p.m_6084_() && Math.abs(p.m_21233_() - previousMaximum) > .0001)
            p.m_21153_(Math.min(p.m_21233_(), p.m_21233_() * fraction));
        // Mana capacity depends on the stage, so it is brought in line on every apply.
        CoreRules.reconcileMana(d);
    }

    /**
     * Keeps one modifier per id. It does nothing when the attribute is absent or the existing
     * modifier already matches. Otherwise it removes the old one and adds a new one only for a
     * non-zero amount.
     */
    private static void modifier(ServerPlayer p, Attribute type, UUID id, double amount,
                                 AttributeModifier.Operation op) {
        AttributeInstance i = p.m_21051_(type);
        if (i == null) return;
        AttributeModifier old = i.m_22111_(id);
        if (old != null && old.m_22218_() == amount && old.m_22217_() == op) return;
        if (old != null) i.m_22120_(id);
        if (amount != 0) i.m_22118_(new AttributeModifier(id, "PRITETRA core power", amount, op));
    }

    public static double physical(PRITETRAPlayerData d) {
        // The config scale stretches only the part above 1: physical 3 with scale .5 gives 1 + 2 ×
        // .5 = 2.
        return 1 + (profile(d).physical() - 1) * CorePowerConfig.value(PRITETRAConfig.CORE_PHYSICAL_SCALE, 1);
    }

    public static double spell(PRITETRAPlayerData d, boolean augmenter) {
        return 1 + ((augmenter ? profile(d).augmenter() : profile(d).spell()) - 1)
                * CorePowerConfig.value(PRITETRAConfig.CORE_MAGIC_SCALE, 1);
    }

    public static int duration(PRITETRAPlayerData d, int base) {
        // The result is rounded and capped at 1200: base 400 with duration 4 gives 1600, which is
        // capped to 1200.
        return Math.min(1200, (int) Math.round(base * profile(d).duration()));
    }

    public static double durability(PRITETRAPlayerData d, double base) {
        return base * profile(d).construct();
    }

    public static String summary(PRITETRAPlayerData d) {
        CorePowerProfile p = profile(d);
        // Locale.ROOT keeps the decimal separator the same whatever the server locale is.
        return String.format(Locale.ROOT,
                "%s · HP x%.2f · Physical x%.2f · Spell x%.2f · Regen %.2f/s · Reinforcement x%.2f · Mana cost x%.2f",
                d.coreStage(), p.health(), p.physical(), p.spell(),
                p.regeneration(), p.reinforcement(), p.efficiency());
    }

    private CorePowerService() {
    }
}
