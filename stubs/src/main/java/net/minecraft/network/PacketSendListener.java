// Stand-in for Minecraft 1.20.1's net.minecraft.network.PacketSendListener (callbacks around a send; nothing calls them here).
package net.minecraft.network;

public interface PacketSendListener {}
