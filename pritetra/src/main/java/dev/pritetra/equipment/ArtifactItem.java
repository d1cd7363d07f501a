/*
 * Item class shared by every artifact id: the id string picks the rarity, the right-click action
 * and the tooltip key. Server-side use dispatches to ArtifactService or EquipmentService. The
 * tooltip shows a "charges" count that ArtifactService.warp writes into the stack's tag, and the
 * client draws the item through EquipmentItemRenderer's shared instance.
 */
package dev.pritetra.equipment;

import dev.pritetra.client.equipment.EquipmentItemRenderer;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public class ArtifactItem extends Item {
 public final String id; public final int slot;
 /**
  * Stacks are limited to one item; "mourning_pearl" is the only EPIC id, and every other id is
  * RARE.
  */
 public ArtifactItem(String id,int slot){super(new Properties().m_41487_(1).m_41497_(id.equals("mourning_pearl")?Rarity.EPIC:Rarity.RARE));this.id=id;this.slot=slot;}
 // Sneak-use triggers the artifact's secondary action (anchor / restore); otherwise it is equipped or activated.
 public InteractionResultHolder<ItemStack> m_7203_(Level level,Player user,InteractionHand hand){ItemStack held=user.m_21120_(hand);
  // Nothing runs on the client. "lance_artifact" ascends whether or not the player sneaks, and the
  // pendant's plain use equips it rather than warping. The result is success on the client and
  // consume on the server, carrying the held stack.
  if(user instanceof ServerPlayer p){ if(id.equals("tempus_warp")||id.equals("phoenix_wyrm_pendant")){ if(p.m_6144_())ArtifactService.anchor(p,held); else if(id.equals("tempus_warp"))ArtifactService.warp(p,held); else EquipmentService.equip(p,hand);} else if(id.equals("mourning_pearl")){ if(p.m_6144_())ArtifactService.restore(p,held); else EquipmentService.equip(p,hand);} else if(id.equals("lance_artifact"))ArtifactService.ascend(p,held); else EquipmentService.equip(p,hand);} return InteractionResultHolder.m_19092_(held,level.f_46443_);}
 /**
  * "charges" is checked through the create-if-missing tag accessor, so showing the tooltip can add
  * an empty tag to a bare stack. The count line appears only once a warp has stored charges.
  */
 public void m_7373_(ItemStack stack,Level level,List<Component> out,TooltipFlag flag){out.add(Component.m_237115_("tooltip.pritetra.artifact."+id));out.add(Component.m_237113_("Right click: equip • K → Equipment").m_130940_(ChatFormatting.GRAY));if(stack.m_41784_().m_128441_("charges"))out.add(Component.m_237113_("Charges: "+stack.m_41783_().m_128451_("charges")));}
 @Override public void initializeClient(Consumer<IClientItemExtensions> consumer){consumer.accept(new IClientItemExtensions(){@Override public BlockEntityWithoutLevelRenderer getCustomRenderer(){return EquipmentItemRenderer.instance();}});}
}
