/*
 * Netherite-tier sword built from an id, a kind and attack/speed values. The id picks the tooltip
 * key. For "dawns_ballad" the first hit stores the hitting player's UUID as "bearer" and never
 * overwrites it. Every server-side hit plays a sound, stronger for kind "maul", before the normal
 * sword hit handling.
 */
package dev.pritetra.equipment;

import dev.pritetra.magic.vfx.CombatSounds;
import dev.pritetra.magic.vfx.EffectKind;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public final class CanonicalWeaponItem extends SwordItem {
 public final String id,kind;
 public CanonicalWeaponItem(String id,String kind,int attack,float speed){super(Tiers.NETHERITE,attack,speed,new Properties().m_41497_(Rarity.RARE));this.id=id;this.kind=kind;}
 // Dawn's Ballad binds to the first player who hits with it.
 @Override public boolean m_7579_(ItemStack stack,LivingEntity target,LivingEntity owner){if(owner instanceof ServerPlayer p){if(id.equals("dawns_ballad")&&!stack.m_41784_().m_128403_("bearer"))stack.m_41784_().m_128362_("bearer",p.m_20148_());CombatSounds.play(p.m_284548_(),"pure_mana",EffectKind.MELEE,target.m_20182_(),kind.equals("maul")?2:1);}return super.m_7579_(stack,target,owner);}
 /**
  * The tag is read only when the stack already has one, so tooltips never create it. The first 8
  * characters of a UUID string are its first dash-separated group.
  */
 @Override public void m_7373_(ItemStack stack,Level level,List<Component> out,TooltipFlag f){out.add(Component.m_237115_("tooltip.pritetra.weapon."+id));if(stack.m_41782_()&&stack.m_41783_().m_128403_("bearer"))out.add(Component.m_237113_("Bound bearer: "+stack.m_41783_().m_128342_("bearer").toString().substring(0,8)).m_130940_(ChatFormatting.GRAY));}
}
