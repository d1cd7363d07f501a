/*
 * Requests one step in a deviant magic type's progression, coded as a small integer plus the
 * DeviantType. The handler maps the code to a DeviantService call and shows one fixed message
 * whenever that call reports failure.
 */
package dev.pritetra.network.c2s;

import dev.pritetra.magic.deviant.DeviantService;
import dev.pritetra.magic.deviant.DeviantType;
import dev.pritetra.network.RequestLimiter;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record DeviantActionPacket(int action, DeviantType type) {
    public static void encode(DeviantActionPacket p, FriendlyByteBuf b) { b.writeByte(p.action); b.m_130068_(p.type); }
    /**
     * readUnsignedByte gives 0 to 255, so a code sent as -1 arrives as 255 and falls to the
     * default branch.
     */
    public static DeviantActionPacket decode(FriendlyByteBuf b) { return new DeviantActionPacket(b.readUnsignedByte(), b.m_130066_(DeviantType.class)); }
    public static void handle(DeviantActionPacket p, Supplier<NetworkEvent.Context> c) {
        ServerPlayer sender=c.get().getSender(); if(sender!=null&&RequestLimiter.allow(sender,"deviant_action",5)){
            // Code 0 calls train, 1 beginTrial, 2 unlock, and 3 confirmSenseTrial, which ignores
            // the type; any other code counts as failure.
            boolean ok=switch(p.action){case 0->DeviantService.train(sender,p.type);case 1->DeviantService.beginTrial(sender,p.type);case 2->DeviantService.unlock(sender,p.type);case 3->DeviantService.confirmSenseTrial(sender);default->false;};
            if(!ok)sender.m_5661_(Component.m_237113_("Deviant action unavailable. Check Core, race, affinities, mentor, exercises and trial."),true);
        } c.get().setPacketHandled(true);
    }
}
