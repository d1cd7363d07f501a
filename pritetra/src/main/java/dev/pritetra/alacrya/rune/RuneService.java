/*
 * Applies a client rune request for a server player: role change, equip, unequip or select. Every
 * request returns false unless the player is alive and not spectating, the character is a created
 * Alacryan on the Alacryan path, and no bestowment is pending. A successful request refreshes the
 * ability catalog and syncs player data.
 */
package dev.pritetra.alacrya.rune;

import dev.pritetra.alacrya.spellform.SpellformDefinition;
import dev.pritetra.config.StageSixData;
import dev.pritetra.magic.ability.AbilityCatalog;
import dev.pritetra.magic.ability.AbilityEffects;
import dev.pritetra.network.c2s.RuneActionPacket;
import dev.pritetra.player.classpath.ClassPath;
import dev.pritetra.player.data.PlayerDataService;
import dev.pritetra.player.data.PRITETRAPlayerData;
import dev.pritetra.player.race.Race;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

public final class RuneService {
    public static boolean action(ServerPlayer player, RuneActionPacket request) {
        PRITETRAPlayerData data = PlayerDataService.require(player); RuneProgress runes = data.runeProgress();
        if (!player.m_6084_() || player.m_5833_() || !data.characterCreated() || data.race() != Race.ALACRYAN
                || data.classPath() != ClassPath.ALACRYAN || !runes.pending().m_128456_()) return false;
        // Malformed UUIDs, unknown role names and unknown selections all throw
        // IllegalArgumentException and end as false without a sync.
        try {
            switch (request.action()) {
                // A role can only be chosen while no runes are owned.
                case ROLE -> { if (!runes.owned().isEmpty()) return false; runes.role(AlacryanRole.valueOf(request.value())); }
                case EQUIP -> {
                    UUID id = UUID.fromString(request.value()); Optional<RuneData> rune = runes.get(id);
                    if (rune.isEmpty()) return false;
                    Optional<SpellformDefinition> form = StageSixData.form(rune.get().spellformId());
                    // The core stage requirement is checked here because RuneProgress.equip checks
                    // only role and slots.
                    if (form.isEmpty() || data.coreStage().ordinal() < form.get().requirement().ordinal() || !runes.equip(id)) return false;
                }
                case UNEQUIP -> {
                    UUID id = UUID.fromString(request.value()); Optional<RuneData> rune = runes.get(id);
                    if (rune.isEmpty() || !runes.unequip(id)) return false;
                    // Unequipping also switches off the form's effect and empties each of the six
                    // ability slots that holds it.
                    AbilityEffects.toggleOff(player, rune.get().spellformId());
                    for (int i = 0; i < 6; ++i) if (data.abilitySlot(i).equals(rune.get().spellformId())) data.setAbilitySlot(i, "");
                }
                case SELECT -> runes.select(UUID.fromString(request.value()));
            }
            AbilityCatalog.refresh(data); PlayerDataService.sync(player); return true;
        } catch (IllegalArgumentException malformed) { return false; }
    }
    private RuneService() { }
}
