// Stand-in for Minecraft 1.20.1's net.minecraft.network.Connection (no socket: sent packets are dropped; the host subclasses it to receive them).
package net.minecraft.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.PacketFlow;

public class Connection {
    public Connection(PacketFlow receiving) {}
    public void m_243124_(Packet<?> packet, PacketSendListener listener) {}
}
