/*
 * Defers Augmenter melee-enhancement, instant and area casts so that AbilityEffects.execute runs
 * at the cast motion's contact tick; any other cast executes at once. execute stores at most one
 * pending entry per player, tick fires or discards it, and busy lets AbilityService refuse new
 * casts meanwhile.
 */
package dev.pritetra.magic.ability;

import dev.pritetra.magic.vfx.CastMotion;
import dev.pritetra.magic.vfx.CombatFeedback;
import dev.pritetra.magic.vfx.EffectKind;
import dev.pritetra.player.classpath.ClassPath;
import dev.pritetra.player.progression.MeditationService;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

/** Delays Augmenter melee, instant and area casts until the cast motion's contact tick. */
public final class AugmenterChoreography {
    /**
     * contact is the firing counter and expires is contact plus 4; start and combat snapshot the
     * cast counter and MeditationService.combatCooldown at cast time.
     */
    private record Pending(AbilityDefinition ability,int contact,int expires,int start,int combat){}
    private static final Map<UUID,Pending> PENDING=new HashMap<>();
    public static void execute(ServerPlayer player,AbilityDefinition ability){
        if(ability.path()!=ClassPath.AUGMENTER||(ability.castType()!=CastType.MELEE_ENHANCEMENT&&ability.castType()!=CastType.INSTANT&&ability.castType()!=CastType.AREA)){AbilityEffects.execute(player,ability);return;}
        int tick=player.f_8924_.m_129921_(), contact=CastMotion.select(ability.id()).contact();
        PENDING.put(player.m_20148_(),new Pending(ability,tick+contact,tick+contact+4,tick,MeditationService.combatCooldown(player)));
        CombatFeedback.emit(player,ability.id(),EffectKind.AURA,player.m_20182_(),CastMotion.select(ability.id()).ticks(),.6F);
    }
    public static void tick(ServerPlayer player){
        Pending pending=PENDING.get(player.m_20148_());
        if(pending==null)return;
        // The pending cast is dropped if the player dies, passes m_5833_(), outlasts expires, or
        // if combat cooldown rose above its snapshot minus the elapsed steps. With a snapshot of
        // 40 taken at 1000, tick 1003 allows at most 37.
        if(!player.m_6084_()||player.m_5833_()||MeditationService.combatCooldown(player)>Math.max(0,pending.combat-(player.f_8924_.m_129921_()-pending.start))||player.f_8924_.m_129921_()>pending.expires){clear(player);return;}
        // Removing the entry before executing makes each queued cast fire once.
        if(player.f_8924_.m_129921_()>=pending.contact){PENDING.remove(player.m_20148_());AbilityEffects.execute(player,pending.ability);}
    }
    public static boolean busy(ServerPlayer player){return PENDING.containsKey(player.m_20148_());}
    public static void clear(ServerPlayer player){PENDING.remove(player.m_20148_());}
    private AugmenterChoreography(){}
}
