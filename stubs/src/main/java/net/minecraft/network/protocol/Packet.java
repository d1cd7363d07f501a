// Stand-in for Minecraft 1.20.1's net.minecraft.network.protocol.Packet (type only; packets are plain objects here).
package net.minecraft.network.protocol;

import net.minecraft.network.PacketListener;

public interface Packet<T extends PacketListener> {}
