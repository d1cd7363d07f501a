package dev.pritetra.magic.ability;

import dev.pritetra.mana.core.CoreStage;
import dev.pritetra.player.classpath.ClassPath;
import dev.pritetra.player.data.PRITETRAPlayerData;

public final class TechniqueRules {
    private static final CoreStage[] MILESTONES={CoreStage.RED_DARK,CoreStage.RED_LIGHT,CoreStage.ORANGE_SOLID,CoreStage.YELLOW_LIGHT,CoreStage.SILVER_HIGH};
    private static final double[] COST={9,22,58,175,700}, ACTIVATE={5,8,12,18,26}, DRAIN={3,5,8,15,26};
    public static CoreStage core(int index){return MILESTONES[index/2];}
    public static int tier(AbilityDefinition a){return AbilityCatalog.index(a.id())/2;}
    public static double cost(int index,boolean state){return(state?ACTIVATE:COST)[index/2];}
    public static double drain(AbilityDefinition a,PRITETRAPlayerData d){return DRAIN[tier(a)]*(1-Math.min(.2,a.mastery(d)*.002));}
    public static double cost(AbilityDefinition a,PRITETRAPlayerData d){return a.manaCost()*(1-Math.min(.2,a.mastery(d)*.002));}
    public static int cooldown(AbilityDefinition a,PRITETRAPlayerData d){return (int)(a.cooldown()*(1-Math.min(.15,a.mastery(d)*.0015)));}
    public static boolean charged(AbilityDefinition a){return a.path()!=ClassPath.PURE_MANA&&AbilityCatalog.index(a.id())>=8&&a.castType()!=CastType.STATE;}
    public static int chargeTicks(AbilityDefinition a,PRITETRAPlayerData d){return (int)(40*(1-Math.min(.25,a.mastery(d)*.0025)));}
    private TechniqueRules(){}
}
