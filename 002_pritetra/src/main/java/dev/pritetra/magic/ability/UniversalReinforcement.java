package dev.pritetra.magic.ability;

import dev.pritetra.magic.vfx.CombatFeedback;
import dev.pritetra.magic.vfx.EffectKind;
import dev.pritetra.player.classpath.ClassPath;
import dev.pritetra.player.data.PlayerDataService;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public final class UniversalReinforcement {
    private static final Set<UUID> ACTIVE = new HashSet<>();
    private static final UUID LEGS = UUID.fromString("5c0bebfb-f39b-4c39-81c7-c3c3d14cb863");
    public static boolean active(ServerPlayer p) { return ACTIVE.contains(p.m_20148_()); }
    public static double efficiency(ClassPath path) { return path == ClassPath.PURE_MANA ? .55 : path == ClassPath.AUGMENTER ? .75 : 1.0; }
    public static boolean toggle(ServerPlayer p) {
        if (active(p)) { clear(p); return true; }
        if (!p.m_6084_() || p.m_5833_() || !PlayerDataService.require(p).characterCreated()) return false;
        if (!AbilityService.consume(p, 2.0 * efficiency(PlayerDataService.require(p).classPath()))) return false;
        ACTIVE.add(p.m_20148_());
        AttributeInstance legs = p.m_21051_(Attributes.f_22279_); if (legs != null) legs.m_22118_(new AttributeModifier(LEGS, "PRITETRA universal leg shaping", .08, AttributeModifier.Operation.MULTIPLY_TOTAL));
        CombatFeedback.emit(p, "universal_reinforcement", EffectKind.AURA, p.m_20182_(), 24, 1f);
        return true;
    }
    public static float bonus(ServerPlayer p) { return !active(p) ? 0f : PlayerDataService.require(p).classPath() == ClassPath.PURE_MANA ? 3f : PlayerDataService.require(p).classPath() == ClassPath.AUGMENTER ? 2f : 1f; }
    public static float absorb(ServerPlayer p, float amount) { return active(p) ? amount * (PlayerDataService.require(p).classPath() == ClassPath.PURE_MANA ? .8f : .9f) : amount; }
    public static void tick(ServerPlayer p) {
        if (!active(p)) return;
        if (!p.m_6084_() || p.m_5833_()) { clear(p); return; }
        // Upkeep is charged once per second.
        if (p.f_8924_.m_129921_() % 20 == 0) {
            if (!AbilityService.consume(p, 2.0 * efficiency(PlayerDataService.require(p).classPath()))) { clear(p); return; }
            CombatFeedback.emit(p, "universal_reinforcement", EffectKind.AURA, p.m_20182_(), 24, 1f);
            PlayerDataService.sync(p);
        }
    }
    public static void clear(ServerPlayer p) {
        if (ACTIVE.remove(p.m_20148_())) CombatFeedback.emit(p, "universal_reinforcement", EffectKind.AURA, p.m_20182_(), 1, 1f);
        AttributeInstance legs = p.m_21051_(Attributes.f_22279_); if (legs != null) legs.m_22120_(LEGS);
    }
    private UniversalReinforcement() {}
}
