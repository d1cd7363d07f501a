/*
 * Server-side checks and flow for a Bestowment ceremony. rejection runs ordered checks and returns
 * the first failure message, or an empty string if none fails. begin repeats those checks, then
 * either generates a new RuneData or reloads the one already reserved in the player's pending tag.
 * It stamps that tag with the altar and dimension and hands the result to the altar; reveal later
 * turns the result into owned and equipped state. The pending tag is the shared state: active
 * treats any non-empty tag as a ceremony, while activelyBestowing also needs the stored altar to
 * name the player as owner.
 */
package dev.pritetra.alacrya.bestowment;

import dev.pritetra.alacrya.rune.RuneData;
import dev.pritetra.config.StageSixData;
import dev.pritetra.magic.ability.AbilityCatalog;
import dev.pritetra.magic.ability.AbilityEffects;
import dev.pritetra.network.PRITETRANetwork;
import dev.pritetra.network.s2c.BestowmentStatePacket;
import dev.pritetra.player.classpath.ClassPath;
import dev.pritetra.player.data.PlayerDataService;
import dev.pritetra.player.data.PRITETRAPlayerData;
import dev.pritetra.player.progression.MeditationService;
import dev.pritetra.player.race.Race;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

/** Server-side Bestowment checks, reservation and completion. */
public final class BestowmentService {
    private BestowmentService() { }

    /** Returns an empty reason only when Bestowment may begin. */
    public static String rejection(ServerPlayer player, BestowmentAltarEntity altar) {
        PRITETRAPlayerData data = PlayerDataService.require(player);
        var runes = data.runeProgress();
        if (data.race() != Race.ALACRYAN || data.classPath() != ClassPath.ALACRYAN) {
            return "Bestowment requires an Alacryan rune path.";
        }
        if (!data.characterCreated() || !player.m_6084_() || player.m_5833_()) {
            return "Complete character setup and stand at the altar alive.";
        }
        if (player.m_9236_() != altar.m_58904_()
                || player.m_20182_().m_82557_(altar.m_58899_().m_252807_()) > 36.0) {
            return "Move closer to the Bestowment Altar.";
        }
        if (altar.active()) {
            return "This altar already has a ceremony owner.";
        }
        if (activelyBestowing(player)) {
            return "Your ceremony is already active at another altar.";
        }
        if (runes.owned().size() >= StageSixData.bestowment().maxOwnedRunes()) {
            return "Rune inventory is full.";
        }
        // A non-empty pending tag must hold a result. A pending result also skips the cooldown
        // check below, so a reserved ceremony can be resumed even though begin started the
        // cooldown when it generated that result.
        if (!runes.pending().m_128456_() && !runes.pending().m_128441_("result")) {
            return "Pending ceremony data is invalid; an administrator must inspect it.";
        }
        if (runes.pending().m_128456_() && player.m_284548_().m_46467_() < runes.nextBestowment()) {
            // Remaining ticks are rounded up to whole seconds. For example, 21 ticks left gives
            // (21 + 19) / 20 = 2, and exactly 20 ticks gives 1.
            return "Bestowment is resting: " + ((runes.nextBestowment()
                    - player.m_284548_().m_46467_() + 19L) / 20L) + " seconds remaining.";
        }
        return "";
    }

    /** Reserves one random generation and opens the exclusive ceremony. */
    public static boolean begin(ServerPlayer player, BestowmentAltarEntity altar) {
        String reason = rejection(player, altar);
        if (!reason.isEmpty()) {
            player.m_5661_(Component.m_237113_(reason), false);
            return false;
        }
        PRITETRAPlayerData data = PlayerDataService.require(player);
        var runes = data.runeProgress();
        RuneData result;
        if (runes.pending().m_128456_()) {
            // The generator receives a random long drawn from the level's random source, together
            // with the same tick count that the cooldown uses.
            result = BestowmentGenerator.generate(data,
                    player.m_284548_().m_213780_().m_188505_(),
                    player.m_284548_().m_46467_(), null);
            CompoundTag pending = new CompoundTag();
            pending.m_128365_("result", result.save());
            pending.m_128356_("altar", altar.m_58899_().m_121878_());
            pending.m_128359_("dimension", player.m_9236_().m_46472_()
                    .m_135782_().toString());
            runes.pending(pending);
            // Cooldown starts once a result has been generated and reserved.
            runes.nextBestowment(player.m_284548_().m_46467_()
                    + StageSixData.bestowment().cooldownTicks());
        } else {
            // Reuse the reserved result instead of rolling again.
            var loaded = RuneData.load(runes.pending().m_128469_("result"));
            // An unreadable stored result ends begin here, returning false with no message. The
            // pending tag and the cooldown are left untouched.
            if (loaded.isEmpty()) {
                return false;
            }
            result = loaded.get();
        }
        CompoundTag reservation = runes.pending();
        // Both branches rewrite the altar and dimension keys. Resuming a reserved result at a
        // different altar therefore rebinds the reservation to that altar. activelyBestowing reads
        // these two keys to find the owning altar.
        reservation.m_128356_("altar", altar.m_58899_().m_121878_());
        reservation.m_128359_("dimension", player.m_9236_().m_46472_()
                .m_135782_().toString());
        runes.pending(reservation);

        // Stop active abilities and meditation before the ceremony starts.
        AbilityEffects.clear(player);
        MeditationService.stop(player);
        altar.begin(player, result);
        // The coordinates passed are the altar block's centre in x and z, and 1.01 above its base
        // in y.
        player.m_6021_(altar.m_58899_().m_123341_() + 0.5,
                altar.m_58899_().m_123342_() + 1.01,
                altar.m_58899_().m_123343_() + 0.5);
        player.m_20256_(Vec3.f_82478_);
        runes.vaultFlags().m_128379_("visited", true);
        PlayerDataService.sync(player);
        player.f_8924_.m_6846_().m_11302_();
        return true;
    }

    /** Converts a reserved ceremony result into inventory and active loadout state. */
    public static void reveal(ServerPlayer player, BestowmentAltarEntity altar, RuneData result) {
        PRITETRAPlayerData data = PlayerDataService.require(player);
        // complete decides whether the rune transfers. Only then is it equipped, the catalog
        // refreshed and the bestowed flag set. The sync, packet and chat message below run in
        // every case.
        boolean transferred = data.runeProgress().complete(result, player.m_284548_().m_46467_());
        if (transferred) {
            data.runeProgress().equip(result.runeId());
            AbilityCatalog.refresh(data);
            // The spellform fills the first empty slot of the six. If all six are occupied, no
            // slot changes.
            for (int index = 0; index < 6; index++) {
                if (data.abilitySlot(index).isEmpty()) {
                    data.setAbilitySlot(index, result.spellformId());
                    break;
                }
            }
            data.runeProgress().vaultFlags().m_128379_("bestowed", true);
        }
        PlayerDataService.sync(player);
        player.f_8924_.m_6846_().m_11302_();
        PRITETRANetwork.sendTo(player, new BestowmentStatePacket(player.m_20148_(), altar.m_58899_(),
                2, 1.0F, result.save()));
        // The middle part uses the spellform's name when StageSixData knows the id, and falls back
        // to the raw id otherwise.
        player.m_5661_(Component.m_237113_(result.tier() + " · "
                + StageSixData.form(result.spellformId()).map(form -> form.name())
                        .orElse(result.spellformId())
                + " · " + result.role()), false);
    }

    /**
     * Returns true whenever anything is pending, even if no altar is loaded or owned.
     * activelyBestowing, by contrast, checks the altar.
     */
    public static boolean active(ServerPlayer player) {
        return !PlayerDataService.require(player).runeProgress().pending().m_128456_();
    }

    /** Validates ownership against the still-loaded altar instead of trusting persisted ceremony flags. */
    public static boolean activelyBestowing(ServerPlayer player) {
        CompoundTag pending = PlayerDataService.require(player).runeProgress().pending();
        // A missing reservation, or one made in another dimension, counts as not bestowing without
        // looking up any block.
        if (pending.m_128456_() || !pending.m_128461_("dimension").equals(player.m_9236_()
                .m_46472_().m_135782_().toString())) {
            return false;
        }
        return player.m_9236_().m_7702_(BlockPos
                .m_122022_(pending.m_128454_("altar"))) instanceof BestowmentAltarEntity altar
                && altar.ownedBy(player.m_20148_());
    }

}
