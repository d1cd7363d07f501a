// Stand-in for Minecraft 1.20.1's net.minecraft.network.PacketListener (type of a packet handler).
package net.minecraft.network;

public interface PacketListener {}
