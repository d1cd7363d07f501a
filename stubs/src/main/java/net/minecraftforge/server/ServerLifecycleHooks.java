// Stand-in for Forge's net.minecraftforge.server.ServerLifecycleHooks (the running server).
package net.minecraftforge.server;

import java.nio.file.Path;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

public class ServerLifecycleHooks {
    private static volatile MinecraftServer currentServer;
    public static MinecraftServer getCurrentServer() { return currentServer; }
    /** Called by MinecraftServer when it starts (the server) and with null when it stops. */
    public static void setCurrentServer(MinecraftServer server) { currentServer = server; }
    /** A server starts: it becomes the current one and the server configs load from world/serverconfig. */
    public static void handleServerAboutToStart(MinecraftServer server) { setCurrentServer(server); ModLoadingContext.get().loadConfigs(ModConfig.Type.SERVER, Path.of("world", "serverconfig")); }
    public static void handleServerStopped(MinecraftServer server) { if (currentServer == server) setCurrentServer(null); }
}
