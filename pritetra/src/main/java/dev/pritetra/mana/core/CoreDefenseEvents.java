/*
 * Scales combat damage taken by server players according to the core profile of their stage, and
 * stops it from falling below a configured floor. A source counts as combat when it lacks the
 * f_268738_ tag and either m_7639_ is non-null, it has the f_268415_ tag, or its m_19385_ id is
 * "magic" or "indirectMagic". remember() runs first, at highest priority, and stores the raw hurt
 * amount in BEFORE. defend() runs at lowest priority and applies resistance and difficulty.
 * finalFloor() takes the stored amount back out and raises the final damage to at least original ×
 * (1 − cap).
 */
package dev.pritetra.mana.core;

import dev.pritetra.config.CorePowerConfig;
import dev.pritetra.config.PRITETRAConfig;
import dev.pritetra.player.data.PlayerDataProvider;
import dev.pritetra.player.data.PlayerDataService;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "pritetra")
public final class CoreDefenseEvents {
    /**
     * Raw hurt amounts waiting for the matching damage event, keyed weakly by player so entries do
     * not keep removed players alive.
     */
    private static final Map<ServerPlayer, Float> BEFORE = new WeakHashMap<>();

    private static boolean combat(DamageSource source) {
        return !source.m_269533_(DamageTypeTags.f_268738_)
                && (source.m_7639_() != null || source.m_269533_(DamageTypeTags.f_268415_)
                || source.m_19385_().equals("magic") || source.m_19385_().equals("indirectMagic"));
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void remember(LivingHurtEvent e) {
        // This needs no capability check, so an amount is stored even for players that defend()
        // will skip.
        if (e.getEntity() instanceof ServerPlayer p && combat(e.getSource())) BEFORE.put(p, e.getAmount());
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void defend(LivingHurtEvent e) {
        // Players without the data capability are left untouched, because
        // PlayerDataService.require would otherwise be called on them.
        if (!(e.getEntity() instanceof ServerPlayer p) || !p.getCapability(PlayerDataProvider.CAPABILITY).isPresent() || !combat(e.getSource())) return;
        CorePowerProfile c = CorePowerService.profile(PlayerDataService.require(p));
        DamageSource source = e.getSource();
        boolean magic = source.m_19385_().equals("magic") || source.m_19385_().equals("indirectMagic");
        // Damage from "magic" and "indirectMagic" uses magicResistance and all other combat damage
        // uses resistance, multiplied by the configured defense scale.
        double reduction = (magic ? c.magicResistance() : c.resistance()) * CorePowerConfig.value(PRITETRAConfig.CORE_DEFENSE_SCALE, 1);
        double difficulty = CorePowerConfig.value(PRITETRAConfig.INCOMING_DIFFICULTY, 1);
        // The PvP factor applies only when the other party is a different ServerPlayer, so
        // self-inflicted damage uses the plain difficulty.
        if (source.m_7639_() instanceof ServerPlayer attacker && attacker != p) {
            difficulty *= CorePowerConfig.value(PRITETRAConfig.CORE_PVP_SCALE, 1);
        }
        // Reduction is capped before use. For example, 10 damage with resistance .5 and cap .85
        // becomes 10 × .5 = 5; with a scale that pushes the reduction to 1.2, the cap holds it at
        // .85, giving 1.5.
        e.setAmount((float) (e.getAmount() * (1 - Math.min(CorePowerConfig.value(PRITETRAConfig.DAMAGE_REDUCTION_CAP, .85), reduction)) * difficulty));
    }

    // Damage never drops below what the reduction cap allows for the originally remembered amount.
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void finalFloor(LivingDamageEvent e) {
        if (!(e.getEntity() instanceof ServerPlayer p)) return;
        // Removing the entry on every damage event, combat or not, clears it so a later hit cannot
        // reuse it.
        Float original = BEFORE.remove(p);
        // Damage that is already zero stays zero, so fully cancelled hits are not revived by the
        // floor.
        if (original != null && e.getAmount() > 0 && combat(e.getSource())) {
            // With an original of 20 and a cap of .85, the floor is 3: a final amount of 1 becomes
            // 3, and 5 stays 5.
            e.setAmount(Math.max(e.getAmount(), (float) (original * (1 - CorePowerConfig.value(PRITETRAConfig.DAMAGE_REDUCTION_CAP, .85)))));
        }
    }

    private CoreDefenseEvents() {
    }
}
