package dev.pritetra.magic.ability;

import dev.pritetra.mana.affinity.Element;
import dev.pritetra.mana.core.CoreRules;
import dev.pritetra.mana.core.CoreStage;
import dev.pritetra.player.classpath.ClassPath;
import dev.pritetra.player.data.PRITETRAPlayerData;
import dev.pritetra.player.progression.CharacterService;
import dev.pritetra.player.progression.SecondaryAffinityService;

public record AbilityDefinition(String id,String displayName,Element element,ClassPath path,dev.pritetra.mana.core.CoreStage minimumCore,
        double manaCost,int cooldown,CastType castType,double range,float power,String animation,String vfx,boolean weaponRequired,String description){
    public String glyph(){ return switch(id){case"fireball"->"Fb";case"fire_lance"->"Ln";case"flame_wall"->"Wl";case"fire_barrage"->"Br";case"ember_burst"->"Bu";case"inferno"->"In";case"fire_reinforce"->"Re";case"burning_strike"->"St";case"flame_step"->"Ds";case"burning_blade"->"Bl";case"explosive_strike"->"Ex";case"flame_guard"->"Gd";default->castType==CastType.STATE?"Mt":castType==CastType.PROJECTILE?"Bo":castType==CastType.AREA?"Fi":castType==CastType.DASH?"Ds":"St";}; }
    public boolean eligible(PRITETRAPlayerData d){
        var deviant=dev.pritetra.magic.deviant.DeviantRules.type(id);
        if(deviant.isPresent()) return dev.pritetra.magic.deviant.DeviantRules.unlocked(d,deviant.get())
                &&d.coreStage().ordinal()>=minimumCore.ordinal();
        if(element==Element.PURE_MANA) return CharacterService.affinityPool(d.race()).contains(Element.PURE_MANA)&&d.characterCreated()
                &&d.primaryElement()==Element.PURE_MANA&&d.classPath()==ClassPath.PURE_MANA&&d.secondaryElement()==Element.NONE
                &&d.coreStage().ordinal()>=minimumCore.ordinal();
        return d.characterCreated()&&d.primaryElement()!=Element.PURE_MANA
                &&d.classPath()!=ClassPath.PURE_MANA
                &&(d.classPath()==path
                        ||d.coreStage()==CoreStage.WHITE
                        &&(d.classPath()==ClassPath.AUGMENTER||d.classPath()==ClassPath.CONJURER))
                &&(d.primaryElement()==element
                        ||d.secondaryElement()==element&&CoreRules.secondaryEligible(d.coreStage())
                        &&SecondaryAffinityService.pool(d).contains(element))&&d.coreStage().ordinal()>=minimumCore.ordinal();
    }
    public String unlockKey(){ return "pritetra:ability/"+id; }
    public double mastery(PRITETRAPlayerData d){ return d.skillMastery("pritetra:"+id); }
}
