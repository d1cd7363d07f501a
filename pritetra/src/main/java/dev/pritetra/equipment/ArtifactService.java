/*
 * Server-side actions behind the artifact items, each returning whether it took effect. Item state
 * lives in the stack's tag: anchor writes an "anchor" position that warp reads, warp keeps
 * "charges" and a "nextUse" cooldown, and ascend sets "used" and "bearer". emergency tries restore
 * with any mourning pearl first and only then the pendant's warp.
 */
package dev.pritetra.equipment;

import dev.pritetra.config.PRITETRAConfig;
import dev.pritetra.magic.vfx.CombatSounds;
import dev.pritetra.magic.vfx.EffectKind;
import dev.pritetra.mana.core.CorePowerService;
import dev.pritetra.mana.core.CoreStage;
import dev.pritetra.player.data.PlayerDataService;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

import org.joml.Vector3f;

/**
 * Warp trace: a stack with no "charges" key counts as 3, so the first warp stores 2 and, at game
 * time 1000, sets "nextUse" to 1200. A warp before then, at 0 charges, with no anchor, with an
 * unknown dimension or to an unsafe spot returns false without spending anything. The destination
 * chunk is loaded before safe runs, so real block states are tested. After an emergency warp,
 * health becomes a quarter of max but at least 1, e.g. 20 → 5.
 */
public final class ArtifactService {
 // Consumes one pearl: full heal and removal of all non-beneficial effects.
 public static boolean restore(ServerPlayer p,ItemStack pearl){if(pearl.m_41619_())return false;pearl.m_41774_(1);p.m_21153_(p.m_21233_());for(var e:List.copyOf(p.m_21220_()))if(!e.m_19544_().m_19486_())p.m_21195_(e.m_19544_());feedback(p,"emitter");EquipmentService.changed(p);return true;}

 // Inside the world border, two air blocks to stand in, solid non-hazardous ground and no fluids.
 public static boolean safe(ServerLevel level,BlockPos pos){return level.m_6857_().m_61937_(pos)&&level.m_8055_(pos).m_60795_()&&level.m_8055_(pos.m_7494_()).m_60795_()&&level.m_8055_(pos.m_7495_()).m_60804_(level,pos.m_7495_())&&!level.m_8055_(pos.m_7495_()).m_204336_(BlockTags.f_13076_)&&!level.m_8055_(pos.m_7495_()).m_60713_(Blocks.f_50450_)&&!level.m_8055_(pos.m_7495_()).m_60713_(Blocks.f_50128_)&&!level.m_8055_(pos.m_7495_()).m_60713_(Blocks.f_50683_)&&!level.m_8055_(pos.m_7495_()).m_60713_(Blocks.f_50684_)&&level.m_6425_(pos).m_76178_()&&level.m_6425_(pos.m_7495_()).m_76178_();}
 /**
  * Writes the player's feet block and dimension id as the "anchor" compound, replacing any earlier
  * one; charges and cooldown are left as they are. On an unsafe spot the player only gets an
  * action-bar message.
  */
 public static boolean anchor(ServerPlayer p,ItemStack item){var pos=p.m_20183_();if(!safe(p.m_284548_(),pos)){p.m_5661_(Component.m_237113_("Stand on safe solid ground to register a destination."),true);return false;}CompoundTag t=new CompoundTag();t.m_128359_("dimension",p.m_9236_().m_46472_().m_135782_().toString());t.m_128405_("x",pos.m_123341_());t.m_128405_("y",pos.m_123342_());t.m_128405_("z",pos.m_123343_());item.m_41784_().m_128365_("anchor",t);p.m_5661_(Component.m_237113_("Safe destination registered."),true);return true;}

 // Teleports to the stored anchor; a charge (3 by default) is only spent once the destination is confirmed safe.
 public static boolean warp(ServerPlayer p,ItemStack item){var tag=item.m_41784_();if(!tag.m_128441_("anchor")||tag.m_128454_("nextUse")>p.f_8924_.m_129783_().m_46467_())return false;var a=tag.m_128469_("anchor");ResourceLocation name=ResourceLocation.m_135820_(a.m_128461_("dimension"));if(name==null)return false;ServerLevel level=p.f_8924_.m_129880_(ResourceKey.m_135785_(Registries.f_256858_,name));var pos=new BlockPos(a.m_128451_("x"),a.m_128451_("y"),a.m_128451_("z"));if(level==null)return false;level.m_46745_(pos);if(!safe(level,pos)){p.m_5661_(Component.m_237113_("Destination unsafe; teleport cancelled without consuming a charge."),true);return false;}int charges=tag.m_128441_("charges")?tag.m_128451_("charges"):3;if(charges<=0)return false;tag.m_128405_("charges",charges-1);tag.m_128356_("nextUse",p.f_8924_.m_129783_().m_46467_()+200);feedback(p,"pure_mana");p.m_8999_(level,pos.m_123341_()+.5,pos.m_123342_(),pos.m_123343_()+.5,p.m_146908_(),p.m_146909_());feedback(p,"pure_mana");return true;}

 // Last-resort save: a pearl (equipped or in the inventory) first, otherwise the pendant's warp.
 public static boolean emergency(ServerPlayer p){EquipmentData d=EquipmentService.data(p);ItemStack pearl=d.find("mourning_pearl");if(pearl.m_41619_())for(var s:p.m_150109_().f_35974_)if(s.m_41720_()==EquipmentRegistries.item("mourning_pearl")){pearl=s;break;}if(!pearl.m_41619_())return restore(p,pearl);ItemStack pendant=d.find("phoenix_wyrm_pendant");if(!pendant.m_41619_()&&warp(p,pendant)){p.m_21153_(Math.max(1,p.m_21233_()*.25f));EquipmentService.changed(p);return true;}return false;}

 /**
  * Succeeds only when the config allows it, the core stage is at least SILVER_INITIAL but not
  * already WHITE, and the item's "used" flag is unset. The item is then marked used and bound to
  * the player's UUID, so each lance stack works once. The player jumps to WHITE with core progress
  * reset to 0.
  */
 public static boolean ascend(ServerPlayer p,ItemStack item){var d=PlayerDataService.require(p);if(!PRITETRAConfig.LANCE_ASCENSION_ENABLED.get()){p.m_5661_(Component.m_237113_("Lance ascension is disabled in server configuration."),true);return false;}if(d.coreStage().ordinal()<CoreStage.SILVER_INITIAL.ordinal()||d.coreStage()==CoreStage.WHITE||item.m_41784_().m_128471_("used"))return false;item.m_41784_().m_128379_("used",true);item.m_41784_().m_128362_("bearer",p.m_20148_());d.setCoreStage(CoreStage.WHITE);d.progressionLedger().m_128379_("lanceProgressionBound",true);d.setCoreProgress(0);EquipmentService.changed(p);feedback(p,"pure_mana");return true;}

 /**
  * Needs "soul_ring" equipped and 8 mana actually consumed. Each call flips "soulPanels" and
  * resets "soulExpires" to now + 200 ticks, so turning the panels off still costs mana. Only
  * turning them on deals damage. Living entities within 3 blocks, other than the caster, take 4 ×
  * the spell multiplier, e.g. 1.5 → 6. Other players are hit only when server PvP is on and they
  * are not allied with the caster.
  */
 public static void soulPanels(ServerPlayer p){var d=PlayerDataService.require(p);if(!d.equipment().has("soul_ring")||!d.mana().consume(8))return;boolean on=!d.progressionLedger().m_128471_("soulPanels");d.progressionLedger().m_128379_("soulPanels",on);d.progressionLedger().m_128356_("soulExpires",p.f_8924_.m_129783_().m_46467_()+200);EquipmentService.changed(p);if(on){feedback(p,"iron");for(var e:p.m_9236_().m_6443_(LivingEntity.class,p.m_20191_().m_82400_(3),e->e!=p&&e.m_6084_())){if(e instanceof Player ally&&(!p.f_8924_.m_129799_()||!p.m_7099_(ally)))continue;e.m_6469_(p.m_269291_().m_269425_(),(float)(4.0*CorePowerService.spell(d,false)));}}}

 /**
  * Plays the theme's construct sound at strength 2 and bursts 40 dust particles around chest
  * height. "emitter" gets its own colour, and every other theme shares one.
  */
 public static void feedback(ServerPlayer p,String theme){CombatSounds.play(p.m_284548_(),theme,EffectKind.CONSTRUCT,p.m_20182_(),2);p.m_284548_().m_8767_(new DustParticleOptions(theme.equals("emitter")?new Vector3f(.66f,1f,.8f):new Vector3f(.82f,.94f,1f),1.2f),p.m_20185_(),p.m_20186_()+1,p.m_20189_(),40,.5,.8,.5,.05);}
 private ArtifactService(){}
}
