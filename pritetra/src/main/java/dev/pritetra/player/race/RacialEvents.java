/*
 * Keeps race-based attribute modifiers and damage, fire and mining rules in line with each
 * player's stored race. apply sets four modifiers from RacialRules under fixed UUIDs, keeps the
 * health fraction when the maximum changes, then calls CorePowerService.apply. A server tick
 * handler reapplies these every 20 ticks and syncs when the mana maximum moved, and it also
 * handles the phoenix regeneration. Login and respawn reapply and sync. Separate event handlers
 * cancel fire attacks on phoenix players, scale fire damage for every race and scale break speed.
 */
package dev.pritetra.player.race;

import dev.pritetra.mana.core.CorePowerService;
import dev.pritetra.player.data.PlayerDataProvider;
import dev.pritetra.player.data.PlayerDataService;
import dev.pritetra.player.data.PRITETRAPlayerData;
import dev.pritetra.player.progression.MeditationService;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "pritetra")
public final class RacialEvents {
    /**
     * Fixed UUIDs let each call find and replace its own earlier modifier instead of stacking new
     * ones.
     */
    private static final UUID HEALTH = UUID.fromString("f8bd5d59-e744-438b-8cee-c8b129dc63fb");
    private static final UUID ARMOR = UUID.fromString("1cebc377-ce70-4b9c-917e-d2ea9bc39d70");
    private static final UUID SPEED = UUID.fromString("d8b3564b-9431-46b3-807e-a31ddf7a3c50");
    private static final UUID KNOCKBACK = UUID.fromString("10aa65fa-2629-4f30-8633-d2be68f45d63");

    private RacialEvents() {}

    /**
     * An equal value and operation leave the modifier untouched; otherwise it is removed and
     * re-added. A value of 0 only removes it, and a missing attribute instance does nothing.
     */
    private static void modifier(ServerPlayer player, Attribute type, UUID id, double value, AttributeModifier.Operation op) {
        AttributeInstance instance = player.m_21051_(type); if (instance == null) return;
        var existing = instance.m_22111_(id);
        if (existing != null && existing.m_22218_() == value && existing.m_22217_() == op) return;
        if (existing != null) instance.m_22120_(id);
        if (value != 0.0D) instance.m_22118_(new AttributeModifier(id, "PRITETRA racial trait", value, op));
    }

    public static void apply(ServerPlayer player) {
        PRITETRAPlayerData data = PlayerDataService.require(player); var race = data.race();
        // The fraction is captured before the modifiers change. For example, 15/20 = 0.75 becomes
        // 18 if the maximum rises to 24. A zero maximum gives 0.
        float ratio = player.m_21233_() > 0.0F ? player.m_21223_() / player.m_21233_() : 0.0F;
        float oldMax = player.m_21233_();
        modifier(player, Attributes.f_22276_, HEALTH, RacialRules.healthBonus(race), AttributeModifier.Operation.ADDITION);
        modifier(player, Attributes.f_22284_, ARMOR, RacialRules.armorBonus(race), AttributeModifier.Operation.ADDITION);
        // A multiplier of 1.1 becomes a MULTIPLY_TOTAL amount of 0.1, and 1.0 becomes 0, which
        // removes the modifier.
        modifier(player, Attributes.f_22279_, SPEED, RacialRules.movementMultiplier(race) - 1.0D, AttributeModifier.Operation.MULTIPLY_TOTAL);
        modifier(player, Attributes.f_22278_, KNOCKBACK, RacialRules.knockbackBonus(race), AttributeModifier.Operation.ADDITION);
        // The 1.0E-4 tolerance skips rescaling when the maximum did not really change.
        if (player.m_6084_() && Math.abs(oldMax - player.m_21233_()) > 1.0E-4D) player.m_21153_(player.m_21233_() * ratio);
        CorePowerService.apply(player);
    }

    @SubscribeEvent
    public static void tick(TickEvent.PlayerTickEvent event) {
        // The END phase, server players with the capability, and every 20th tick only. The
        // capability check keeps require from running on players without data.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player) || !player.m_6084_() || !player.getCapability(PlayerDataProvider.CAPABILITY).isPresent() || player.f_19797_ % 20 != 0) return;
        var data = PlayerDataService.require(player); double before = data.mana().maximum(); apply(player);
        // Syncs only when this apply pass changed the mana maximum.
        if (data.mana().maximum() != before) PlayerDataService.sync(player);
        if (data.race() == Race.PHOENIX) {
            player.m_20095_();
            // Multiples of 40 also pass the 20-tick gate, so this runs on every second pass, and
            // only below maximum health, with an m_38702_ value above 6 and no combat cooldown.
            if (player.f_19797_ % 40 == 0 && player.m_21223_() < player.m_21233_() && player.m_36324_().m_38702_() > 6 && MeditationService.combatCooldown(player) == 0) {
                player.m_5634_(1.0F);
                player.m_36399_(0.4F);
            }
        }
    }

    @SubscribeEvent public static void login(PlayerEvent.PlayerLoggedInEvent event) { if (event.getEntity() instanceof ServerPlayer player) { apply(player); PlayerDataService.sync(player); } }
    @SubscribeEvent public static void respawn(PlayerEvent.PlayerRespawnEvent event) { if (event.getEntity() instanceof ServerPlayer player) { apply(player); PlayerDataService.sync(player); } }
    /**
     * A cancelled attack never reaches the hurt stage, so phoenix players are never scaled by the
     * fire multiplier below.
     */
    @SubscribeEvent public static void fire(LivingAttackEvent event) { if (event.getEntity() instanceof ServerPlayer player && event.getSource().m_269533_(DamageTypeTags.f_268745_) && PlayerDataService.require(player).race() == Race.PHOENIX) { event.setCanceled(true); player.m_20095_(); } }
    /**
     * Applies to every race through RacialRules.fireMultiplier and calls require without a
     * capability check.
     */
    @SubscribeEvent public static void weakness(LivingHurtEvent event) { if (event.getEntity() instanceof ServerPlayer player && event.getSource().m_269533_(DamageTypeTags.f_268745_)) event.setAmount(event.getAmount() * RacialRules.fireMultiplier(PlayerDataService.require(player).race())); }
    /**
     * ifPresent leaves the speed unchanged for players without the data capability.
     */
    @SubscribeEvent public static void mining(PlayerEvent.BreakSpeed event) { event.getEntity().getCapability(PlayerDataProvider.CAPABILITY).ifPresent(cap -> event.setNewSpeed(event.getNewSpeed() * RacialRules.miningMultiplier(cap.race()))); }
}
