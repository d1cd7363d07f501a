/*
 * Drives an active training session with an action code and a byte value: start a TrainingMode,
 * send a flow value, pulse, or stop, each through ActiveTrainingService.
 */
package dev.pritetra.network.c2s;

import dev.pritetra.network.RequestLimiter;
import dev.pritetra.player.progression.ActiveTrainingService;
import dev.pritetra.player.progression.TrainingMode;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record TrainingActionPacket(int action,int value) {
 public static void encode(TrainingActionPacket p,FriendlyByteBuf b){b.writeByte(p.action);b.writeByte(p.value);}
 public static TrainingActionPacket decode(FriendlyByteBuf b){return new TrainingActionPacket(b.readByte(),b.readByte());}
 /**
  * Action 0 uses value as an index into TrainingMode.values() and ignores it unless 0 <= value <
  * length, while action 1 passes value unchecked. Arrow cases don't fall through, and unknown
  * codes do nothing.
  */
 public static void handle(TrainingActionPacket p,Supplier<NetworkEvent.Context> c){ServerPlayer s=c.get().getSender();if(s!=null&&RequestLimiter.allow(s,"training_action",2))switch(p.action){case 0->{if(p.value>=0&&p.value<TrainingMode.values().length)ActiveTrainingService.start(s,TrainingMode.values()[p.value]);}case 1->ActiveTrainingService.flow(s,p.value);case 2->ActiveTrainingService.pulse(s);case 3->ActiveTrainingService.stop(s);}c.get().setPacketHandled(true);}
}
