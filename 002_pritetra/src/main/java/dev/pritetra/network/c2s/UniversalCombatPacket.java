package dev.pritetra.network.c2s;

import dev.pritetra.magic.ability.BasicCombatService;
import dev.pritetra.magic.ability.UniversalAction;
import dev.pritetra.network.RequestLimiter;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record UniversalCombatPacket(UniversalAction action) {
    public static void encode(UniversalCombatPacket p, FriendlyByteBuf b) { b.m_130068_(p.action); }
    public static UniversalCombatPacket decode(FriendlyByteBuf b) { return new UniversalCombatPacket(b.m_130066_(UniversalAction.class)); }
    public static void handle(UniversalCombatPacket p, Supplier<NetworkEvent.Context> c) { ServerPlayer player=c.get().getSender(); if(player!=null&&RequestLimiter.allow(player,"universal",3)) BasicCombatService.start(player,p.action); c.get().setPacketHandled(true); }
}
