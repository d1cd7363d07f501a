// Stand-in for Minecraft 1.20.1's net.minecraft.network.protocol.PacketFlow (plain enum).
package net.minecraft.network.protocol;

public enum PacketFlow { SERVERBOUND, CLIENTBOUND }
