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

public final class AugmenterChoreography {
    private record Pending(AbilityDefinition ability,int contact,int expires){}
    private static final Map<UUID,Pending> PENDING=new HashMap<>();

    public static void execute(ServerPlayer p,AbilityDefinition a){
        boolean melee=a.path()==ClassPath.AUGMENTER&&(a.castType()==CastType.MELEE_ENHANCEMENT||a.castType()==CastType.INSTANT||a.castType()==CastType.AREA);
        if(!melee){AbilityEffects.execute(p,a);return;}
        int current=p.f_8924_.m_129921_(),delay=CastMotion.select(a.id()).contact();PENDING.put(p.m_20148_(),new Pending(a,current+delay,current+delay+4));
        CombatFeedback.emit(p,a.id(),EffectKind.AURA,p.m_20182_(),CastMotion.select(a.id()).ticks(),.6f);
    }
    public static void tick(ServerPlayer p){
        Pending pending=PENDING.get(p.m_20148_());if(pending==null)return;
        if(!p.m_6084_()||p.m_5833_()||MeditationService.combatCooldown(p)>0||p.f_8924_.m_129921_()>pending.expires){clear(p);return;}
        if(p.f_8924_.m_129921_()<pending.contact)return;
        PENDING.remove(p.m_20148_());AbilityEffects.execute(p,pending.ability);
    }
    public static boolean busy(ServerPlayer p){return PENDING.containsKey(p.m_20148_());}
    public static void clear(ServerPlayer p){PENDING.remove(p.m_20148_());}
    private AugmenterChoreography(){}
}
