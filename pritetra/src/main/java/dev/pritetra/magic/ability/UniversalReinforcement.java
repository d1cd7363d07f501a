/*
 * A per-player reinforcement toggle, held in ACTIVE, that speeds the player up while on, cuts
 * incoming damage through absorb and supplies a bonus from core power. tick charges upkeep once
 * per 20 server ticks and calls clear when payment fails or the player is dead or spectating.
 * clear undoes both the set entry and the speed modifier.
 */
package dev.pritetra.magic.ability;

import dev.pritetra.magic.vfx.CombatFeedback;
import dev.pritetra.magic.vfx.EffectKind;
import dev.pritetra.mana.core.CorePowerService;
import dev.pritetra.player.classpath.ClassPath;
import dev.pritetra.player.data.PlayerDataService;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public final class UniversalReinforcement {
    /**
     * Held in memory only, so the state does not survive a restart.
     */
    private static final Set<UUID> ACTIVE = new HashSet<>();
    private static final UUID LEGS = UUID.fromString("5c0bebfb-f39b-4c39-81c7-c3c3d14cb863");
    public static boolean active(ServerPlayer p) { return ACTIVE.contains(p.m_20148_()); }
    /**
     * Multiplies the base upkeep of 2: pure mana pays 1.1, augmenter 1.5 and other paths 2.
     */
    public static double efficiency(ClassPath path) { return path == ClassPath.PURE_MANA ? 0.55 : path == ClassPath.AUGMENTER ? 0.75 : 1.0; }
    public static boolean toggle(ServerPlayer p) {
        // Returns true both when switching off and when switching on, and false only when
        // activation is refused.
        if (active(p)) { clear(p); return true; }
        if (!p.m_6084_() || p.m_5833_() || !PlayerDataService.require(p).characterCreated() || !AbilityService.consume(p, 2 * efficiency(PlayerDataService.require(p).classPath()))) return false;
        // A MULTIPLY_TOTAL of 0.08 scales movement speed by 1.08, and the fixed LEGS id lets clear
        // remove it.
        ACTIVE.add(p.m_20148_()); var speed = p.m_21051_(Attributes.f_22279_); if (speed != null) speed.m_22118_(new AttributeModifier(LEGS, "PRITETRA universal leg shaping", .08, AttributeModifier.Operation.MULTIPLY_TOTAL));
        CombatFeedback.emit(p, "universal_reinforcement", EffectKind.AURA, p.m_20182_(), 24, 1); return true;
    }
    /**
     * The base is 3 for pure mana, 2 for augmenter and 1 otherwise, times the reinforcement
     * profile: pure mana at 1.5 gives 4.5.
     */
    public static float bonus(ServerPlayer p) { if(!active(p)) return 0; var d=PlayerDataService.require(p); float b=d.classPath()==ClassPath.PURE_MANA?3:d.classPath()==ClassPath.AUGMENTER?2:1; return (float)(b*CorePowerService.profile(d).reinforcement()); }
    /**
     * A pure mana player keeps 80% of the damage and other paths keep 90%, so 10 becomes 8 or 9.
     */
    public static float absorb(ServerPlayer p,float amount){return active(p)?amount*(PlayerDataService.require(p).classPath()==ClassPath.PURE_MANA?.8F:.9F):amount;}
    /**
     * The charge keys off the global server tick count, so the first upkeep after activation comes
     * within 1 to 20 ticks.
     */
    public static void tick(ServerPlayer p) { if (!active(p)) return; if (!p.m_6084_() || p.m_5833_()) { clear(p); return; } if (p.f_8924_.m_129921_() % 20 == 0) { if (!AbilityService.consume(p, 2 * efficiency(PlayerDataService.require(p).classPath()))) clear(p); else { CombatFeedback.emit(p, "universal_reinforcement", EffectKind.AURA, p.m_20182_(), 24, 1); PlayerDataService.sync(p); } } }
    /**
     * The modifier is removed even when the player was not active, but the fade effect is emitted
     * only when an entry was removed.
     */
    public static void clear(ServerPlayer p) { if(ACTIVE.remove(p.m_20148_())) CombatFeedback.emit(p,"universal_reinforcement",EffectKind.AURA,p.m_20182_(),1,1); var speed=p.m_21051_(Attributes.f_22279_); if(speed!=null)speed.m_22120_(LEGS); }
    private UniversalReinforcement() {}
}
