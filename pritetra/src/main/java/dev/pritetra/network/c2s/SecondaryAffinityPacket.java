/*
 * Submits the element the player picks as a secondary affinity; the handler forwards it to
 * SecondaryAffinityService.choose after the null check and the "secondary" limiter check.
 */
package dev.pritetra.network.c2s;

import dev.pritetra.mana.affinity.Element;
import dev.pritetra.network.RequestLimiter;
import dev.pritetra.player.progression.SecondaryAffinityService;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record SecondaryAffinityPacket(Element element) {
    public static void encode(SecondaryAffinityPacket p, FriendlyByteBuf b) { b.m_130068_(p.element); }
    public static SecondaryAffinityPacket decode(FriendlyByteBuf b) { return new SecondaryAffinityPacket(b.m_130066_(Element.class)); }
    /**
     * This handler does no check on the element itself; it forwards whatever was decoded.
     */
    public static void handle(SecondaryAffinityPacket p, Supplier<NetworkEvent.Context> c) { ServerPlayer player=c.get().getSender(); if(player!=null&&RequestLimiter.allow(player,"secondary",10)) SecondaryAffinityService.choose(player,p.element); c.get().setPacketHandled(true); }
}
