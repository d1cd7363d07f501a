// Stand-in for Minecraft 1.20.1's net.minecraft.client.multiplayer.MultiPlayerGameMode (container button clicks reach the server player's open menu).
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.server.ServerLifecycleHooks;

public class MultiPlayerGameMode {
    private final Minecraft minecraft;
    public MultiPlayerGameMode(Minecraft minecraft) { this.minecraft = minecraft; }

    /** The "container button click" packet in this JVM: the server player with the local player's UUID clicks the button on its open menu. */
    public void m_105208_(int containerId, int buttonId) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null || minecraft.f_91074_ == null) return;
        ServerPlayer player = server.m_6846_().m_11259_(minecraft.f_91074_.m_20148_());
        if (player == null || player.f_36096_ == null || player.f_36096_.f_38840_ != containerId || !player.f_36096_.m_6875_(player)) return;
        if (player.f_36096_.m_6366_(player, buttonId)) player.f_36096_.m_38946_();
    }
}
