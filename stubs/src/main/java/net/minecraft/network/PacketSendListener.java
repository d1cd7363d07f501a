// Stand-in for Minecraft 1.20.1's net.minecraft.network.PacketSendListener (callbacks around a send; nothing calls them here).
package net.minecraft.network;

import net.minecraft.network.protocol.Packet;

public interface PacketSendListener {
    default void onSuccess() {}
    default Packet<?> onFailure() { return null; }
}
