/*
 * A Zombie subclass serves as a training dummy that reports player hits to ActiveTrainingService
 * instead of taking damage. Interacting with it starts a training session. The session mode
 * depends on whether the entity's type is the registered MANA_TARGET.
 */
package dev.pritetra.entity;

import dev.pritetra.player.progression.ActiveTrainingService;
import dev.pritetra.player.progression.TrainingMode;
import dev.pritetra.registry.PRITETRARegistries;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class TrainingObject extends Zombie {
    public TrainingObject(EntityType<? extends Zombie> t, Level l) { super(t, l); this.m_21557_(true); this.m_21530_(); }
    public boolean target() { return this.m_6095_() == PRITETRARegistries.MANA_TARGET.get(); }
    /**
     * Only hits whose m_7639_ source is a ServerPlayer are forwarded, with null as the third
     * argument, and false is returned in every case.
     */
    @Override public boolean m_6469_(DamageSource s, float amount) { if (s.m_7639_() instanceof ServerPlayer p) ActiveTrainingService.hit(p,this,null); return false; }
    @Override public void m_8107_() { super.m_8107_(); this.m_20095_(); this.m_21153_(this.m_21233_()); }
    @Override protected boolean m_5884_() { return false; }
    /**
     * When both p.m_6144_() and the held stack's m_41619_() are true, m_146870_ is called and
     * SUCCESS is returned without starting training. Otherwise MANA_TARGET entities start CONJURER
     * mode and all others start PHYSICAL.
     */
    @Override protected InteractionResult m_6071_(Player p, InteractionHand hand) { if(p instanceof ServerPlayer sp){ if(p.m_6144_() && p.m_21120_(hand).m_41619_()){this.m_146870_();return InteractionResult.SUCCESS;} ActiveTrainingService.start(sp,target()?TrainingMode.CONJURER:TrainingMode.PHYSICAL);} return InteractionResult.m_19078_(this.m_9236_().f_46443_); }
}
