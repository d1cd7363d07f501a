// Stand-in for Forge's net.minecraftforge.server.ServerLifecycleHooks (the running server).
package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;

public class ServerLifecycleHooks {
    private static volatile MinecraftServer currentServer;
    public static MinecraftServer getCurrentServer() { return currentServer; }
    /** Called by MinecraftServer when it starts (the server) and with null when it stops. */
    public static void setCurrentServer(MinecraftServer server) { currentServer = server; }
    public static void handleServerAboutToStart(MinecraftServer server) { setCurrentServer(server); }
    public static void handleServerStopped(MinecraftServer server) { if (currentServer == server) setCurrentServer(null); }
}
