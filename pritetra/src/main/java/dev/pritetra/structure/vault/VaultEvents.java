/*
 * Forge handlers on the game event bus. Block breaks and explosions are checked against vault
 * protection, and a player tick sends ability area debug data to permitted players. On every
 * event, protection reads the LANDMARK_PROTECTION config and the VaultLocations of the player's or
 * explosion's level. The debug path reads the player's capability data.
 */
package dev.pritetra.structure.vault;

import dev.pritetra.alacrya.bestowment.BestowmentAltarEntity;
import dev.pritetra.config.PRITETRAConfig;
import dev.pritetra.devtools.DevPermissions;
import dev.pritetra.magic.ability.AbilityCatalog;
import dev.pritetra.magic.ability.AbilityDefinition;
import dev.pritetra.magic.ability.AbilityEffects;
import dev.pritetra.network.PRITETRANetwork;
import dev.pritetra.network.s2c.AoEDebugPacket;
import dev.pritetra.player.data.PlayerDataProvider;
import dev.pritetra.player.data.PlayerDataService;

import java.util.Optional;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "pritetra")
public final class VaultEvents
{
    @SubscribeEvent
    public static void protect(BlockEvent.BreakEvent event)
    {
        // Breaks by players that are not server players are never cancelled.
        if (!(event.getPlayer() instanceof ServerPlayer player)) return;
        BlockEntity entity = player.m_9236_().m_7702_(event.getPos());
        // An active altar is protected regardless of the config flag or developer permission.
        boolean altar = entity instanceof BestowmentAltarEntity bestowment && bestowment.active();
        // The location check applies only with the config on and only for players DevPermissions
        // does not allow. Either this or the altar check alone cancels the break.
        boolean core = PRITETRAConfig.LANDMARK_PROTECTION.get() && !DevPermissions.allowed(player)
                && VaultLocations.get(player.m_284548_()).protectedAt(event.getPos());
        if (altar || core) event.setCanceled(true);
    }

    @SubscribeEvent
    public static void explosion(ExplosionEvent.Detonate event)
    {
        if (!(event.getLevel() instanceof ServerLevel level) || !PRITETRAConfig.LANDMARK_PROTECTION.get()) return;
        // Only protected positions are dropped, so the rest of the explosion still goes through.
        // Unlike block breaking, no permission bypass applies here.
        event.getAffectedBlocks().removeIf(VaultLocations.get(level)::protectedAt);
    }

    @SubscribeEvent
    public static void debug(TickEvent.PlayerTickEvent event)
    {
        // Runs at the end phase and only when f_19797_ is a multiple of 10. The capability check
        // comes before PlayerDataService.require, so players without data are skipped.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player) || !player.m_6084_()
                || player.m_213877_() || !player.getCapability(PlayerDataProvider.CAPABILITY).isPresent()
                || player.f_19797_ % 10 != 0 || !DevPermissions.allowed(player)) return;
        var data = PlayerDataService.require(player);
        int mask = data.progressionLedger().m_128451_("aoeDebugMask");
        // A zero mask in the progression ledger turns the debug output off.
        if (mask == 0) return;
        Optional<AbilityDefinition> ability = AbilityCatalog.find(data.abilitySlot(data.selectedAbilitySlot()));
        if (ability.isEmpty()) return;
        Vec3 hit = AbilityEffects.aim(player, ability.get().range());
        // The packet carries the ability id, the aim point at the ability's range, the player's
        // m_20154_ vector and the mask unchanged.
        PRITETRANetwork.sendTo(player, new AoEDebugPacket(ability.get().id(), hit, player.m_20154_(), mask));
    }

    private VaultEvents()
    {
    }
}
