/*
 * Ring artifact with a fixed storage capacity. On the server, sneak-use equips it. Otherwise it
 * takes the stack's UUID from DimensionalStorage.identify and, if no other ring shares it, opens
 * DimensionalRingMenu. It writes the UUID and then the capacity into the screen buffer, the order
 * the menu's client constructor reads them.
 */
package dev.pritetra.equipment;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

public final class DimensionalRingItem extends ArtifactItem {
 /**
  * Equipment slot 0 is passed on. The capacity must be 18, 36, 54 or 108, or DimensionalRingMenu
  * throws when opened.
  */
 public final int capacity; public DimensionalRingItem(String id,int cap){super(id,0);capacity=cap;}
 // Sneak-use equips the ring; plain use opens its storage, unless another ring shares the same identity.
 @Override public InteractionResultHolder<ItemStack> m_7203_(Level level,Player user,InteractionHand hand){ItemStack stack=user.m_21120_(hand);if(user instanceof ServerPlayer p){if(p.m_6144_())EquipmentService.equip(p,hand);else{UUID id=DimensionalStorage.identify(stack);if(!DimensionalStorage.unique(p,id)){p.m_5661_(Component.m_237113_("Duplicate ring identity detected. Storage locked."),false);return InteractionResultHolder.m_19092_(stack,level.f_46443_);}NetworkHooks.openScreen(p,new SimpleMenuProvider((i,inv,ignored)->new DimensionalRingMenu(i,inv,id,capacity),Component.m_237115_("screen.pritetra.dimensional_ring")),b->{b.m_130077_(id);b.m_130130_(capacity);});}}return InteractionResultHolder.m_19092_(stack,level.f_46443_);}
}
