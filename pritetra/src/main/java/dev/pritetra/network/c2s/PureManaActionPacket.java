/*
 * Adjusts pure mana settings with an action code and a small value. Action 2 is open to every
 * player, while actions 0, 1 and 3 apply only when PureManaService.isPure holds for the player's
 * data. After any accepted request the handler syncs the player data and sends ability state,
 * whether or not anything changed.
 */
package dev.pritetra.network.c2s;

import dev.pritetra.magic.ability.AbilityService;
import dev.pritetra.magic.pure.PureManaService;
import dev.pritetra.network.RequestLimiter;
import dev.pritetra.player.data.PlayerDataProvider;
import dev.pritetra.player.data.PlayerDataService;
import dev.pritetra.player.data.PRITETRAPlayerData;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record PureManaActionPacket(int action,int value) {
 public static void encode(PureManaActionPacket p,FriendlyByteBuf b){b.writeByte(p.action);b.writeByte(p.value);}
 /**
  * The action is read unsigned but the value signed, so a value of 200 comes back as -56 and fails
  * the 0 to 3 range checks.
  */
 public static PureManaActionPacket decode(FriendlyByteBuf b){return new PureManaActionPacket(b.readUnsignedByte(),b.readByte());}
 /**
  * The capability check runs before require. Action 3 stops the running pure_reinforcement before
  * storing the new index 0 to 3, and action 2 passes value==1 under the allowManaSupport key.
  */
 public static void handle(PureManaActionPacket p,Supplier<NetworkEvent.Context> c){ServerPlayer s=c.get().getSender();if(s!=null&&s.m_6084_()&&!s.m_5833_()&&s.getCapability(PlayerDataProvider.CAPABILITY).isPresent()&&RequestLimiter.allow(s,"pure_action",5)){PRITETRAPlayerData d=PlayerDataService.require(s);if(p.action==2)d.progressionLedger().m_128379_("allowManaSupport",p.value==1);else if(PureManaService.isPure(d)){if(p.action==0)PureManaService.nativeReinforcement(s);if(p.action==3&&p.value>=0&&p.value<4){PureManaService.stop(s,"pure_reinforcement");d.progressionLedger().m_128405_("pureReinforcement",p.value);} if(p.action==1&&p.value>=0&&p.value<4)d.progressionLedger().m_128405_("pureConstruct",p.value);} PlayerDataService.sync(s);AbilityService.sendState(s);}c.get().setPacketHandled(true);}
}
