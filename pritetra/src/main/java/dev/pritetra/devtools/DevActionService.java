/*
 * Runs one developer action against a server player. The entry method first refuses players who
 * lack permission, then refuses players who are dead, are in the state checked by m_5833_, or have
 * no player-data capability. It then switches on the action and hands off to the mana,
 * progression, ability, network or player-data services. Most cases report success by returning
 * true. Bad enum names and unparsable numbers are caught in one place and reported as invalid.
 */
package dev.pritetra.devtools;

import dev.pritetra.PRITETRAMod;
import dev.pritetra.beast.core.BeastCoreData;
import dev.pritetra.beast.core.BeastCoreItem;
import dev.pritetra.devtools.stagefive.StageFiveDevTools;
import dev.pritetra.magic.ability.AbilityCatalog;
import dev.pritetra.magic.ability.AbilityDefinition;
import dev.pritetra.magic.ability.AbilityService;
import dev.pritetra.mana.ManaService;
import dev.pritetra.mana.affinity.Element;
import dev.pritetra.mana.core.CoreRules;
import dev.pritetra.mana.core.CoreStage;
import dev.pritetra.network.PRITETRANetwork;
import dev.pritetra.network.s2c.CreatorControlPacket;
import dev.pritetra.player.classpath.ClassPath;
import dev.pritetra.player.data.PlayerDataProvider;
import dev.pritetra.player.data.PlayerDataService;
import dev.pritetra.player.data.PRITETRAPlayerData;
import dev.pritetra.player.progression.BreakthroughService;
import dev.pritetra.player.progression.CharacterCreationService;
import dev.pritetra.player.progression.CharacterService;
import dev.pritetra.player.progression.MeditationService;
import dev.pritetra.player.progression.ProgressionService;
import dev.pritetra.player.race.Race;
import dev.pritetra.player.race.RacialEvents;

import java.util.Locale;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/**
 * Static-only holder, so the private constructor keeps it from being created.
 */
public final class DevActionService {

    private DevActionService() {
    }

    /**
     * The argument must not be null, because it is upper-cased before the switch even for actions
     * that ignore it. The result is false on denial, on a dead or dataless player, on an invalid
     * argument, or when a delegated action returns false.
     */
    public static boolean execute(ServerPlayer player, DevAction action, String argument) {
        if (!DevPermissions.allowed(player)) {
            player.m_213846_(Component.m_237115_("pritetra.dev.denied"));
            return false;
        }
        // Many cases below read or change the capability data, so that data must exist before the
        // switch runs.
        if (!player.m_6084_() || player.m_5833_() || !player.getCapability(PlayerDataProvider.CAPABILITY).isPresent()) {
            player.m_5661_(Component.m_237113_("Dev actions require a living player. Respawn first."), true);
            return false;
        }
        // Enum lookups use this upper-cased copy, so "pure_mana" resolves to PURE_MANA. Numeric
        // cases and the stage-five and stage-six tools receive the raw argument.
        String value = argument.toUpperCase(Locale.ROOT);
        try {
            switch (action) {
                case OPEN -> PlayerDataService.sync(player, true);
                case STAGE_FIVE -> {
                    // The stage tools get the argument unchanged. On rejection, only this case
                    // sends the extra message, shown with the true flag.
                    boolean ok = StageFiveDevTools.execute(player, argument);
                    if (!ok) {
                        player.m_5661_(Component.m_237113_("Dev action rejected: check eligibility, target or bounded value."), true);
                    }
                    return ok;
                }
                case HEAL -> { player.m_21153_(player.m_21233_()); player.m_36324_().m_38705_(20); player.m_36324_().m_38717_(5.0f); PlayerDataService.sync(player); }
                case REFILL_MANA -> ManaService.refill(player);
                case SET_RACE -> {
                    // The race is stored before the broadcast and before RacialEvents.apply runs,
                    // so both see the new race.
                    PlayerDataService.mutate(player, d -> { d.setRace(Race.valueOf(value)); d.setCharacterSetupComplete(true); });
                    CharacterCreationService.broadcast(player);
                    RacialEvents.apply(player);
                }
                case SET_CLASS -> PlayerDataService.mutate(player, d -> { d.setClassPath(ClassPath.valueOf(value)); d.setCharacterSetupComplete(true); });
                case SET_CORE -> PlayerDataService.mutate(player, d -> {
                    // Changing the stage zeroes progress, resets stage state and reconciles mana,
                    // all inside one mutation.
                    d.setCoreStage(CoreStage.valueOf(value));
                    d.setCoreProgress(0.0);
                    ProgressionService.resetStage(d);
                    d.setCharacterSetupComplete(true);
                    CoreRules.reconcileMana(d);
                });
                case SET_PRIMARY_ELEMENT -> {
                    Element element = Element.valueOf(value);
                    // Only PURE_MANA is checked against the race's affinity pool. Any other
                    // element is accepted as is, and a refusal here returns false with no message.
                    if (element == Element.PURE_MANA
                            && !CharacterService.affinityPool(PlayerDataService.require(player).race()).contains(element)) {
                        return false;
                    }
                    PlayerDataService.mutate(player, d -> d.setPrimaryElement(element));
                }
                case SET_SECONDARY_ELEMENT -> PlayerDataService.mutate(player, d -> d.setSecondaryElement(Element.valueOf(value)));
                case SET_CORE_PROGRESS -> PlayerDataService.mutate(player, d -> d.setCoreProgress(Double.parseDouble(argument)));
                case SET_CORE_PURITY -> PlayerDataService.mutate(player, d -> d.setCorePurity(Double.parseDouble(argument)));
                case SET_MANA -> ManaService.set(player, Double.parseDouble(argument));
                // The parsed value is added to the current progress, so a negative argument such
                // as "-10" lowers it. This method applies no bounds.
                case ADD_CORE_PROGRESS -> PlayerDataService.mutate(player, d -> d.setCoreProgress(d.coreProgress() + Double.parseDouble(argument)));
                case FORCE_BREAKTHROUGH -> { return BreakthroughService.force(player); }
                case MEDITATE_START -> { return MeditationService.start(player); }
                case MEDITATE_STOP -> MeditationService.stop(player);
                case INFINITE_MANA -> AbilityService.infinite(player);
                case RESET_COOLDOWNS -> AbilityService.resetCooldowns(player);
                case UNLOCK_ABILITIES -> PlayerDataService.mutate(player, d -> {
                    for (AbilityDefinition ability : AbilityCatalog.all()) d.setUnlock(ability.unlockKey(), true);
                });
                case CLEAR_ABILITIES -> PlayerDataService.mutate(player, PRITETRAPlayerData::clearAbilities);
                case GIVE_CORE_POOR, GIVE_CORE_NORMAL, GIVE_CORE_PURE, GIVE_CORE_EXCEPTIONAL -> {
                    // The quality comes from the action's own name. For example, GIVE_CORE_PURE
                    // minus the "GIVE_CORE_" prefix leaves "PURE".
                    BeastCoreData.Quality quality = BeastCoreData.Quality.valueOf(action.name().substring("GIVE_CORE_".length()));
                    // Each dev core gets a fresh random UUID and a value drawn from the player's
                    // m_217043_ source, so two given cores differ.
                    BeastCoreData core = new BeastCoreData(3, quality, "pritetra:dev_core", UUID.randomUUID(), "", player.m_217043_().m_188505_());
                    ItemStack item = BeastCoreItem.create(core);
                    // When m_36356_ returns false, the stack goes to m_36176_ instead.
                    if (!player.m_36356_(item)) {
                        player.m_36176_(item, false);
                    }
                }
                // Active abilities and meditation are stopped before the creation data is reset,
                // and the reset is then broadcast.
                case RESET_CHARACTER -> { AbilityService.clear(player); MeditationService.stop(player); PlayerDataService.mutate(player, PRITETRAPlayerData::resetCreation); CharacterCreationService.broadcast(player); }
                // The creator packet carries whether the character was already created.
                case REOPEN_CREATOR -> PRITETRANetwork.sendTo(player, new CreatorControlPacket(PlayerDataService.require(player).characterCreated()));
                case SYNC -> PlayerDataService.sync(player);
                case PRINT -> {
                    // The serialized data is sent to the player, logged with the player's UUID,
                    // and then synced.
                    CompoundTag nbt = PlayerDataService.require(player).serializeNBT();
                    player.m_213846_(Component.m_237113_(nbt.toString()));
                    PRITETRAMod.LOGGER.info("[PRITETRA] PlayerData {}: {}", player.m_20148_(), nbt);
                    PlayerDataService.sync(player);
                }
                case STAGE_SIX -> { return StageSixDevTools.execute(player, argument); }
            }
            // Every case that does not return on its own counts as success.
            return true;
        } catch (IllegalArgumentException exception) {
            player.m_213846_(Component.m_237115_("pritetra.dev.invalid"));
            return false;
        }
    }
}
