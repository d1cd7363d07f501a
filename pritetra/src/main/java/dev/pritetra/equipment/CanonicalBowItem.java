/*
 * Bow with 1024 durability and RARE rarity that shoots as BowItem does, adding one fixed lore line
 * to its tooltip.
 */
package dev.pritetra.equipment;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public final class CanonicalBowItem extends BowItem {
 public CanonicalBowItem(){super(new Properties().m_41503_(1024).m_41497_(Rarity.RARE));}
 @Override public void m_7373_(ItemStack stack,Level level,List<Component> out,TooltipFlag flag){out.add(Component.m_237113_("Aldir's bow, inherited by Eleanor. Uses arrows."));}
}
