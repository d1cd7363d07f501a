/*
 * Container menu over one ring's storage. On the server, the visible slots map through a paging
 * view into the container DimensionalStorage keeps for the ring UUID. On the client they sit on a
 * SimpleContainer filled by menu syncing. A synced DataSlot holds the page, which menu buttons
 * change. Validity checks, clicks and quick-moves consult DimensionalStorage, so the open ring
 * cannot be moved and a duplicate identity cuts off access.
 */
package dev.pritetra.equipment;

import java.util.Set;
import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public final class DimensionalRingMenu extends AbstractContainerMenu {
 public final UUID ringId; public final int capacity; private final Container storage; private final DataSlot page=DataSlot.m_39401_(); private final Inventory inventory;
 /**
  * Client-side constructor; it reads the UUID, then the capacity, in the order DimensionalRingItem
  * writes them.
  */
 public DimensionalRingMenu(int id,Inventory inv,FriendlyByteBuf b){this(id,inv,b.m_130259_(),b.m_130242_());}
 // Shows at most 54 storage slots; on the server the view is paged over the ring's full storage.
 public DimensionalRingMenu(int id,Inventory inv,UUID ring,int capacity){super(EquipmentRegistries.RING_MENU.get(),id);if(!Set.of(18,36,54,108).contains(capacity))throw new IllegalArgumentException("Ring capacity");ringId=ring;this.capacity=capacity;inventory=inv;storage=inv.f_35978_ instanceof ServerPlayer p?DimensionalStorage.get(p).inventory(ring,capacity):new SimpleContainer(capacity);m_38895_(page);Container view=inv.f_35978_ instanceof ServerPlayer?new Container(){
  // View slot i is storage index page × 54 + i, so on a 108 ring, page 1 slot 5 is index 59;
  // clearing empties only the visible page. Slots are added storage first, then 27 main inventory
  // slots, then 9 hotbar slots, in 18-pixel rows of nine. Player slots refuse pickup of the open
  // ring.
  @Override public int m_6643_(){return Math.min(54,capacity);} private int at(int i){return page.m_6501_()*54+i;} @Override public boolean m_7983_(){return storage.m_7983_();} @Override public ItemStack m_8020_(int i){return storage.m_8020_(at(i));} @Override public ItemStack m_7407_(int i,int n){return storage.m_7407_(at(i),n);} @Override public ItemStack m_8016_(int i){return storage.m_8016_(at(i));} @Override public void m_6836_(int i,ItemStack s){storage.m_6836_(at(i),s);} @Override public void m_6596_(){storage.m_6596_();} @Override public boolean m_6542_(Player p){return storage.m_6542_(p);} @Override public void m_6211_(){for(int i=0;i<m_6643_();i++)m_6836_(i,ItemStack.f_41583_);}}:new SimpleContainer(Math.min(54,capacity));int visible=Math.min(54,capacity);for(int i=0;i<visible;i++)m_38897_(new Slot(view,i,26+(i%9)*18,34+(i/9)*18){@Override public boolean m_5857_(ItemStack s){return DimensionalStorage.allowed(s);}});for(int i=0;i<27;i++)m_38897_(new Slot(inv,i+9,26+(i%9)*18,162+(i/9)*18){@Override public boolean m_8010_(Player p){return !DimensionalStorage.matches(m_7993_(),ringId);}});for(int i=0;i<9;i++)m_38897_(new Slot(inv,i,26+i*18,220){@Override public boolean m_8010_(Player p){return !DimensionalStorage.matches(m_7993_(),ringId);}});}
 public int page(){return page.m_6501_();}

 // Buttons 0 and 1 switch pages; only the 108-slot ring has a second page.
 @Override public boolean m_6366_(Player p,int id){if(capacity!=108||!m_142621_().m_41619_()||!m_6875_(p))return false;if(id!=0&&id!=1)return false;page.m_6422_(id);m_38946_();return true;}
 /**
  * On the server the player must be alive and the ring identity unique; the client always answers
  * true. Button and click handling do nothing when this fails.
  */
 @Override public boolean m_6875_(Player p){return p instanceof ServerPlayer sp?sp.m_6084_()&&DimensionalStorage.unique(sp,ringId):true;}
 // The open ring itself must never be moved, neither by clicking nor by hotbar/offhand swaps.
 @Override public void m_150399_(int i,int button,ClickType type,Player p){if(!m_6875_(p)){return;}if(i>=Math.min(54,capacity)&&i<f_38839_.size()&&DimensionalStorage.matches(f_38839_.get(i).m_7993_(),ringId))return;if(type==ClickType.SWAP&&button==40&&DimensionalStorage.matches(p.m_21206_(),ringId))return;if(type==ClickType.SWAP&&button>=0&&button<9&&DimensionalStorage.matches(inventory.m_8020_(button),ringId))return;super.m_150399_(i,button,type,p);}
 /**
  * Storage slots move into player slots, filled from the end. Player slots move into storage only
  * for items DimensionalStorage.allowed accepts. With capacity 36, slot 40 is a main inventory
  * slot and targets slots 0–35. Returns a copy of the original stack, or empty when nothing can
  * move, including from slots that refuse pickup.
  */
 @Override public ItemStack m_7648_(Player p,int i){if(i<0||i>=f_38839_.size())return ItemStack.f_41583_;Slot source=f_38839_.get(i);if(!source.m_6657_()||!source.m_8010_(p))return ItemStack.f_41583_;ItemStack s=source.m_7993_(),copy=s.m_41777_();int containerEnd=Math.min(54,capacity);if(i<containerEnd){if(!m_38903_(s,containerEnd,f_38839_.size(),true))return ItemStack.f_41583_;}else if(!DimensionalStorage.allowed(s)||!m_38903_(s,0,containerEnd,false))return ItemStack.f_41583_;if(s.m_41619_())source.m_5852_(ItemStack.f_41583_);else source.m_6654_();source.m_142406_(p,s);return copy;}
}
