// Stand-in for Minecraft 1.20.1's net.minecraft.server.network.ServerGamePacketListenerImpl (a player's connection: sends packets through its Connection).
package net.minecraft.server.network;

import net.minecraft.network.Connection;
import net.minecraft.network.PacketSendListener;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public final Connection f_9742_;
    /**
     * Unlike Minecraft, the connection is not given this object as its listener.
     */
    public ServerGamePacketListenerImpl(MinecraftServer server, Connection connection, ServerPlayer player) { this.f_9742_ = connection; player.f_8906_ = this; }
    public void m_9829_(Packet<?> packet) { m_243119_(packet, null); }
    public void m_243119_(Packet<?> packet, PacketSendListener listener) { f_9742_.m_243124_(packet, listener); }
}
