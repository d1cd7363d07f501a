// Stand-in for Forge's net.minecraftforge.network.NetworkEvent and NetworkEvent.Context (in-JVM delivery; work runs at once).
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;

public class NetworkEvent extends Event {
    public static class Context {
        private final ServerPlayer sender;
        public Context(NetworkDirection direction, ServerPlayer sender) { this.sender = sender; }
        /** The sending player for PLAY_TO_SERVER messages; null on the client. */
        public ServerPlayer getSender() { return sender; }
        public CompletableFuture<Void> enqueueWork(Runnable work) { work.run(); return CompletableFuture.completedFuture(null); }
        public void setPacketHandled(boolean handled) { }
    }
}
