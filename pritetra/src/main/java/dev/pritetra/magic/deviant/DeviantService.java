/*
 * Runs the server side of learning a deviant. consult records a mentor, train picks a course, and
 * exercise raises that course's training score. beginTrial opens a timed trial that hit or
 * confirmSenseTrial finishes, and unlock grants the deviant once DeviantRules.canUnlock holds.
 * Progress lives in the player's ledger, while the chosen course and any open trial sit in two
 * static maps keyed by player UUID, which tick prunes and clear empties.
 */
package dev.pritetra.magic.deviant;

import dev.pritetra.magic.ability.AbilityCatalog;
import dev.pritetra.mana.core.CoreStage;
import dev.pritetra.network.s2c.PresencePacket;
import dev.pritetra.player.data.PlayerDataService;
import dev.pritetra.player.data.PRITETRAPlayerData;
import dev.pritetra.player.progression.TrainingMode;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

public final class DeviantService {
    /**
     * until is the tick after which the trial stops counting; targets dedupes struck entities by
     * UUID.
     */
    private record Trial(DeviantType type, int until, Set<java.util.UUID> targets) {
    }

    /**
     * Only exercise reads this map, not the activeDeviantTraining ledger entry, so after clear no
     * training accrues until train is called again.
     */
    private static final Map<java.util.UUID, DeviantType> TRAINING = new HashMap<>();
    private static final Map<java.util.UUID, Trial> TRIALS = new HashMap<>();

    public static boolean consult(ServerPlayer player, MentorType mentor) {
        PRITETRAPlayerData data = PlayerDataService.require(player);
        // Same gate as the start of DeviantRules.eligible but without race or affinity checks, so
        // any mentor can be recorded.
        if (!data.characterCreated() || data.coreStage().ordinal() < CoreStage.ORANGE_LIGHT.ordinal()) return false;
        data.setMentor(mentor.name(), true);
        PlayerDataService.sync(player);
        return true;
    }

    public static boolean train(ServerPlayer player, DeviantType type) {
        PRITETRAPlayerData data = PlayerDataService.require(player);
        if (!DeviantRules.eligible(data, type) || !DeviantRules.mentored(data, type) || data.hasDeviant(type.name()))
            return false;
        // put replaces any earlier course, so each player trains one deviant at a time.
        TRAINING.put(player.m_20148_(), type);
        data.progressionLedger().m_128359_("activeDeviantTraining", type.name());
        PlayerDataService.sync(player);
        return true;
    }

    public static void exercise(ServerPlayer player, TrainingMode mode) {
        DeviantType type = TRAINING.get(player.m_20148_());
        if (type == null) return;
        PRITETRAPlayerData data = PlayerDataService.require(player);
        if (!DeviantRules.eligible(data, type) || !DeviantRules.mentored(data, type)
                || data.progressionLedger().m_128459_("trainingFatigue") >= 95.0) return;
        // PREMONITION and EMITTER only advance through CONTROL or PURIFY exercises; other types
        // accept any mode.
        if ((type == DeviantType.PREMONITION || type == DeviantType.EMITTER)
                && mode != TrainingMode.CONTROL && mode != TrainingMode.PURIFY) return;
        String key = DeviantRules.key(type) + "/training";
        // Each accepted exercise adds 10, capped at 100, so ten exercises from zero reach the
        // threshold that beginTrial and canUnlock need.
        data.progressionLedger().m_128347_(key, Math.min(100.0, DeviantRules.training(data, type) + 10.0));
    }

    public static boolean beginTrial(ServerPlayer player, DeviantType type) {
        PRITETRAPlayerData data = PlayerDataService.require(player);
        if (!DeviantRules.eligible(data, type) || !DeviantRules.mentored(data, type)
                || DeviantRules.training(data, type) < 100.0 || TRIALS.containsKey(player.m_20148_())) return false;
        // 1200 ticks matches the 60 seconds named in the message.
        TRIALS.put(player.m_20148_(), new Trial(type, player.f_8924_.m_129921_() + 1200, new HashSet<>()));
        player.m_5661_(Component.m_237113_(type == DeviantType.PREMONITION
                ? "Trial: sense at least three living presences, including a hostile, within 32 blocks; confirm in Magic."
                : "Trial: strike three distinct targets with legal techniques within 60 seconds."), false);
        return true;
    }

    public static void hit(ServerPlayer player, LivingEntity target) {
        Trial trial = TRIALS.get(player.m_20148_());
        if (trial == null || trial.type == DeviantType.PREMONITION
                || player.f_8924_.m_129921_() > trial.until
                || target == player || target.m_7307_(player) || !player.m_142582_(target)) return;
        // Striking the same entity again adds nothing; three different ones complete the trial.
        trial.targets.add(target.m_20148_());
        if (trial.targets.size() >= 3) complete(player, trial);
    }

    public static boolean confirmSenseTrial(ServerPlayer player) {
        Trial trial = TRIALS.get(player.m_20148_());
        if (trial == null || trial.type != DeviantType.PREMONITION
                || player.f_8924_.m_129921_() > trial.until
                || player.m_21223_() <= 5.0f) return false;
        var packet = PremonitionService.scan(player);
        // presences within 32 blocks (squared distance)
        var near = packet.entities().stream()
                .filter(e -> e.position().m_82557_(player.m_20182_()) <= 1024.0).toList();
        // For example, two passive presences and one hostile in range pass, while four passive
        // ones fail because none is hostile.
        if (near.size() < 3 || near.stream().noneMatch(e -> e.kind() == PresencePacket.Kind.HOSTILE)) return false;
        // The 0.5 cost is taken only on success, and the earlier check requires m_21223_ above 5.0
        // first.
        player.m_21153_(player.m_21223_() - 0.5f);
        complete(player, trial);
        return true;
    }

    private static void complete(ServerPlayer player, Trial trial) {
        PlayerDataService.require(player).progressionLedger().m_128379_(DeviantRules.key(trial.type) + "/trial", true);
        // Removing the trial stops later hits from completing it again.
        TRIALS.remove(player.m_20148_());
        PlayerDataService.sync(player);
        player.m_5661_(Component.m_237113_("Trial complete: unlock " + trial.type + " in Magic."), false);
    }

    public static boolean unlock(ServerPlayer player, DeviantType type) {
        PRITETRAPlayerData data = PlayerDataService.require(player);
        // hasDeviant is checked here because canUnlock does not check it.
        if (!DeviantRules.canUnlock(data, type) || data.hasDeviant(type.name())) return false;
        data.grantDeviant(type.name());
        AbilityCatalog.refresh(data);
        PlayerDataService.sync(player);
        return true;
    }

    public static void tick(ServerPlayer player) {
        Trial trial = TRIALS.get(player.m_20148_());
        // hit and confirmSenseTrial already ignore expired trials; removing them here lets
        // beginTrial start a new one.
        if (trial != null && player.f_8924_.m_129921_() > trial.until) TRIALS.remove(player.m_20148_());
    }

    public static void clear(ServerPlayer player) {
        TRAINING.remove(player.m_20148_());
        TRIALS.remove(player.m_20148_());
    }

    private DeviantService() {
    }
}
