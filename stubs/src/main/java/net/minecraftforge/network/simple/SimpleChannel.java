// Stand-in for Forge's net.minecraftforge.network.simple.SimpleChannel: every message is encoded to a FriendlyByteBuf and decoded before its handler runs, in this JVM.
package net.minecraftforge.network.simple;

import java.util.*;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Message<M>(int id, Class<M> type, NetworkDirection direction, BiConsumer<M, FriendlyByteBuf> encoder,
                              Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {}
    private final ResourceLocation name;
    private final Map<Class<?>, Message<?>> byClass = new HashMap<>();
    private final Map<Integer, Message<?>> byId = new HashMap<>();

    public SimpleChannel(ResourceLocation name) { this.name = name; }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) { return new MessageBuilder<>(this, type, id, direction); }

    private synchronized void add(Message<?> m) {
        if (byId.containsKey(m.id())) throw new IllegalArgumentException("Duplicate message id " + m.id() + " on channel " + name);
        if (byClass.containsKey(m.type())) throw new IllegalArgumentException("Duplicate message type " + m.type().getName() + " on channel " + name);
        byId.put(m.id(), m); byClass.put(m.type(), m);
    }

    /** Client to server: the server handler runs with the local player (NetworkHooks.localPlayer) as sender; with no local player the message is dropped after encoding. */
    public <M> void sendToServer(M message) {
        ServerPlayer local = NetworkHooks.localPlayer.get();
        // Forge sends this over the connection. Here the server handler runs inside this call, and
        // nothing is delivered when no local player exists.
        transfer(message, NetworkDirection.PLAY_TO_SERVER, local, local != null);
    }

    /** Server to clients: each target is encoded; the client handler runs only for the local player, others are dropped. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        if (target.getDirection() == NetworkDirection.PLAY_TO_SERVER) { sendToServer(message); return; }
        ServerPlayer local = NetworkHooks.localPlayer.get();
        // Forge sends to each player's connection. Here players other than the local one receive
        // nothing, though the message is still encoded once per target.
        for (ServerPlayer p : target.players()) transfer(message, NetworkDirection.PLAY_TO_CLIENT, null, p != null && p == local);
    }

    @SuppressWarnings("unchecked")
    private <M> void transfer(M message, NetworkDirection direction, ServerPlayer sender, boolean deliver) {
        Message<M> m;
        synchronized (this) { m = (Message<M>) byClass.get(message.getClass()); }
        if (m == null) throw new IllegalArgumentException("Invalid message " + message.getClass().getName() + " on channel " + name);
        FriendlyByteBuf out = new FriendlyByteBuf();
        if (m.encoder() != null) m.encoder().accept(message, out);
        if (!deliver || m.consumer() == null || m.decoder() == null) return;
        if (m.direction() != null && m.direction() != direction) {
            org.slf4j.LoggerFactory.getLogger(SimpleChannel.class).warn("Dropped {} sent {} on channel {}: registered for {}", m.type().getSimpleName(), direction, name, m.direction());
            return;
        }
        M decoded = m.decoder().apply(new FriendlyByteBuf(out.toByteArray()));
        NetworkEvent.Context context = new NetworkEvent.Context(direction, sender);
        // The handler runs synchronously on the sending thread, unlike Forge, where it runs later
        // on the receiving side.
        m.consumer().accept(decoded, () -> context);
    }

    public static class MessageBuilder<M> {
        private final SimpleChannel channel; private final Class<M> type; private final int id; private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder; private Function<FriendlyByteBuf, M> decoder; private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;
        MessageBuilder(SimpleChannel channel, Class<M> type, int id, NetworkDirection direction) { this.channel = channel; this.type = type; this.id = id; this.direction = direction; }
        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) { this.encoder = encoder; return this; }
        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) { this.decoder = decoder; return this; }
        /** Handler run on the main thread (here: at once), then marked handled. */
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
            this.consumer = (msg, ctx) -> { ctx.get().enqueueWork(() -> handler.accept(msg, ctx)); ctx.get().setPacketHandled(true); };
            return this;
        }
        public void add() { channel.add(new Message<>(id, type, direction, encoder, decoder, consumer)); }
    }
}
