/*
 * Runs developer actions given as one `action:value` string, splitting off the action name and
 * dispatching on it. Actions edit the player's data and rune progress, place or find the vault
 * structure, teleport the player, or start a bestowment. When a case finishes normally, the
 * player's data is synced and `true` is returned. Returning early from a case skips that sync. A
 * request fails with `false` when permission is missing, it exceeds 128 characters, the action is
 * unknown, or parsing throws `IllegalArgumentException`. `locate` is shared by the two
 * vault-finding actions.
 */
package dev.pritetra.devtools;

import dev.pritetra.alacrya.bestowment.BestowmentAltarEntity;
import dev.pritetra.alacrya.bestowment.BestowmentGenerator;
import dev.pritetra.alacrya.bestowment.BestowmentService;
import dev.pritetra.alacrya.rune.AlacryanRole;
import dev.pritetra.alacrya.rune.RuneData;
import dev.pritetra.alacrya.rune.RuneProgress;
import dev.pritetra.alacrya.rune.RuneTier;
import dev.pritetra.magic.ability.AbilityCatalog;
import dev.pritetra.magic.ability.AbilityEffects;
import dev.pritetra.mana.affinity.Element;
import dev.pritetra.mana.core.CorePowerService;
import dev.pritetra.player.classpath.ClassPath;
import dev.pritetra.player.data.PlayerDataService;
import dev.pritetra.player.data.PRITETRAPlayerData;
import dev.pritetra.player.race.Race;
import dev.pritetra.structure.vault.VaultLayout;
import dev.pritetra.structure.vault.VaultLocations;

import java.util.Locale;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public final class StageSixDevTools {

    public static boolean execute(ServerPlayer player, String request) {
        if (!DevPermissions.allowed(player) || request.length() > 128) return false;
        // The split limit of 2 keeps any later colons in the value. For example, "rune_equip:a:b"
        // gives action "rune_equip" and value "a:b", while "give_mark" with no colon gives value
        // "".
        String[] parts = request.split(":", 2);
        String action = parts[0];
        String value = parts.length > 1 ? parts[1] : "";
        PRITETRAPlayerData data = PlayerDataService.require(player);
        RuneProgress runes = data.runeProgress();
        try {
            switch (action) {
                // Ability effects are cleared before race, element and class are replaced, and the
                // ability list is cleared only after that.
                case "alacryan" -> {
                    AbilityEffects.clear(player);
                    data.setRace(Race.ALACRYAN);
                    data.setPrimaryElement(Element.FIRE);
                    data.setClassPath(ClassPath.ALACRYAN);
                    data.setCharacterSetupComplete(true);
                    data.clearAbilities();
                }
                case "role" -> runes.role(AlacryanRole.valueOf(value.toUpperCase(Locale.ROOT)));
                // Only Alacryan players may receive runes. For a named tier, the text after
                // "give_" is upper-cased, so "give_crest" becomes `RuneTier.CREST`. "give_random"
                // passes a null tier to the generator.
                case "give_mark", "give_crest", "give_emblem", "give_regalia", "give_random" -> {
                    if (data.race() != Race.ALACRYAN) return false;
                    RuneTier tier = action.equals("give_random") ? null
                            : RuneTier.valueOf(action.substring(5).toUpperCase(Locale.ROOT));
                    RuneData rune = BestowmentGenerator.generate(data,
                            player.m_217043_().m_188505_(),
                            player.m_284548_().m_46467_(), tier);
                    // The rune is equipped only after `complete` accepts it. A rejected rune ends
                    // the request with `false` and no sync.
                    if (!runes.complete(rune, player.m_284548_().m_46467_())) return false;
                    runes.equip(rune.runeId());
                    AbilityCatalog.refresh(data);
                    // Put the new spellform into the first free ability slot, if any
                    for (int i = 0; i < 6; i++) {
                        // Only the first empty slot of the six gets the spellform. If all six are
                        // filled, the rune is still equipped but left unslotted.
                        if (data.abilitySlot(i).isEmpty()) {
                            data.setAbilitySlot(i, rune.spellformId());
                            break;
                        }
                    }
                }
                case "clear_runes" -> {
                    AbilityEffects.clear(player);
                    runes.clear();
                    // Only slots whose id starts with "rune_" are blanked; every other ability
                    // stays.
                    for (int i = 0; i < 6; i++) {
                        if (data.abilitySlot(i).startsWith("rune_")) {
                            data.setAbilitySlot(i, "");
                        }
                    }
                }
                case "rune_mastery" -> {
                    // Unparsable text throws `NumberFormatException`, a subclass of
                    // `IllegalArgumentException`, so the catch below returns `false`. NaN,
                    // infinities and values outside 0–100 are refused, and so is a request with no
                    // selected rune.
                    float mastery = Float.parseFloat(value);
                    if (!Float.isFinite(mastery) || mastery < 0 || mastery > 100 || runes.selected().isEmpty()) {
                        return false;
                    }
                    runes.mastery(runes.selected().get(), mastery);
                }
                case "rune_equip" -> {
                    // An empty value falls back to the selected rune. Malformed UUID text throws
                    // into the catch block.
                    UUID id = value.isEmpty() ? runes.selected().orElse(null) : UUID.fromString(value);
                    if (id == null || !runes.equip(id)) return false;
                    AbilityCatalog.refresh(data);
                }
                case "rune_unequip" -> {
                    UUID id = value.isEmpty() ? runes.selected().orElse(null) : UUID.fromString(value);
                    if (id == null || !runes.unequip(id)) return false;
                    AbilityEffects.clear(player);
                    // Every slot holding this rune's spellform is blanked, not just the first one
                    // found.
                    String form = runes.get(id).orElseThrow().spellformId();
                    for (int i = 0; i < 6; i++) {
                        if (data.abilitySlot(i).equals(form)) {
                            data.setAbilitySlot(i, "");
                        }
                    }
                }
                case "reset_bestowment" -> runes.resetHistory();
                case "vault_spawn" -> {
                    // The value picks one of the four `Rotation` constants by index, so
                    // "vault_spawn:2" uses `Rotation.values()[2]`. Anything outside 0–3 fails.
                    int rotationIndex = value.isEmpty() ? 0 : Integer.parseInt(value);
                    if (rotationIndex < 0 || rotationIndex > 3) return false;
                    Rotation rotation = Rotation.values()[rotationIndex];
                    // The fixed offset (-41, -20, -1) is transformed by `m_7954_` with the chosen
                    // rotation before being added to the player's position. Each piece offset
                    // below gets the same treatment, so the pieces keep their layout relative to
                    // the anchor.
                    BlockPos anchor = player.m_20183_().m_121955_(new BlockPos(-41, -20, -1)
                            .m_7954_(rotation));
                    StructureTemplateManager templates = player.m_284548_().m_215082_();
                    for (VaultLayout.Piece piece : VaultLayout.pieces()) {
                        BlockPos at = anchor.m_121955_(piece.offset().m_7954_(rotation));
                        StructureTemplate template = templates.m_230359_(VaultLayout.template(piece.template()));
                        template.m_230328_(player.m_284548_(), at, at, VaultLayout.settings(rotation),
                                player.m_217043_(), 2);
                    }
                    BlockPos altar = VaultLayout.altar(anchor, rotation);
                    // The altar is recorded with its rotation for later `nearest` lookups. The
                    // entrance is stored as a packed long under "lastEntrance" for `vault_tp`.
                    VaultLocations.get(player.m_284548_()).add(altar, rotation);
                    runes.vaultFlags().m_128356_("lastEntrance", VaultLayout.entrance(anchor, rotation).m_121878_());
                    player.m_213846_(Component.m_237113_("Obsidian Vault placed · altar "
                            + altar.m_123344_() + " · 6 original templates"));
                }
                case "vault_locate" -> {
                    BlockPos found = locate(player);
                    if (found == null) return false;
                    player.m_213846_(Component.m_237113_("Obsidian Vault: " + found.m_123344_()));
                }
                case "vault_tp" -> {
                    // The target is chosen in this order: the stored last entrance, then the
                    // nearest recorded altar moved by `m_7494_`, then a structure search. If all
                    // three find nothing, the request fails.
                    BlockPos found = runes.vaultFlags().m_128441_("lastEntrance")
                            ? BlockPos.m_122022_(runes.vaultFlags().m_128454_("lastEntrance"))
                            : VaultLocations.get(player.m_284548_()).nearest(player.m_20183_())
                            .map(BlockPos::m_7494_).orElseGet(() -> locate(player));
                    if (found == null) return false;
                    // The player lands at the block's horizontal centre, one block above it.
                    player.m_6021_(found.m_123341_() + 0.5, found.m_123342_() + 1, found.m_123343_() + 0.5);
                }
                case "ceremony" -> {
                    // Only recorded vault altars are considered here; the structure search is not
                    // used.
                    BlockPos at = VaultLocations.get(player.m_284548_()).nearest(player.m_20183_())
                            .orElse(null);
                    if (at == null) return false;
                    // The teleport happens before the block entity check, so the player has
                    // already moved even if the altar check then fails.
                    player.m_6021_(at.m_123341_() + 0.5, at.m_123342_() + 1, at.m_123343_() + 0.5);
                    if (!(player.m_284548_().m_7702_(at) instanceof BestowmentAltarEntity altar)) {
                        return false;
                    }
                    // The bestowment result is returned directly, so this path skips the sync at
                    // the end of the switch.
                    return BestowmentService.begin(player, altar);
                }
                case "aoe_spell", "aoe_damage", "aoe_control", "aoe_projectile" -> {
                    // Toggle one bit of the AoE debug mask
                    int bit = switch (action) {
                        case "aoe_spell" -> 1;
                        case "aoe_damage" -> 2;
                        case "aoe_control" -> 4;
                        default -> 8;
                    };
                    data.progressionLedger().m_128405_("aoeDebugMask",
                            data.progressionLedger().m_128451_("aoeDebugMask") ^ bit);
                }
                case "power" -> player.m_213846_(Component.m_237113_(
                        CorePowerService.summary(data)));
                default -> { return false; }
            }
            // Only cases that run to the end of the switch reach this sync.
            PlayerDataService.sync(player);
            return true;
        } catch (IllegalArgumentException ignored) {
            return false;
        }
    }

    /**
     * Searches from the player's position for a structure in the `pritetra:obsidian_vault` tag,
     * using a radius argument of 100. Callers treat a null result as "not found".
     */
    public static BlockPos locate(ServerPlayer player) {
        return player.m_284548_().m_215011_(
                TagKey.m_203882_(Registries.f_256944_,
                        new ResourceLocation("pritetra", "obsidian_vault")),
                player.m_20183_(), 100, false);
    }

    /**
     * The class holds only static members, so it is never instantiated.
     */
    private StageSixDevTools() {}
}
