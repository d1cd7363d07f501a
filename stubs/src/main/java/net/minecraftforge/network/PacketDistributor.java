// Stand-in for Forge's net.minecraftforge.network.PacketDistributor (targets resolved to ServerPlayers of the running server).
package net.minecraftforge.network;

import java.util.*;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.server.ServerLifecycleHooks;

public class PacketDistributor<T> {
    /** One player. */
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(p -> List.of(p), NetworkDirection.PLAY_TO_CLIENT);
    /** Players that can see the entity (here: the other players in its level). */
    public static final PacketDistributor<Entity> TRACKING_ENTITY = new PacketDistributor<>(e -> trackers(e, false), NetworkDirection.PLAY_TO_CLIENT);
    /** As TRACKING_ENTITY, plus the entity itself when it is a player. */
    public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF = new PacketDistributor<>(e -> trackers(e, true), NetworkDirection.PLAY_TO_CLIENT);
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>(v -> allPlayers(), NetworkDirection.PLAY_TO_CLIENT);
    public static final PacketDistributor<Void> SERVER = new PacketDistributor<>(v -> List.of(), NetworkDirection.PLAY_TO_SERVER);

    private final Function<T, List<ServerPlayer>> targets;
    private final NetworkDirection direction;
    private PacketDistributor(Function<T, List<ServerPlayer>> targets, NetworkDirection direction) { this.targets = targets; this.direction = direction; }
    public PacketTarget with(Supplier<T> input) { return new PacketTarget(() -> targets.apply(input.get()), direction); }
    public PacketTarget noArg() { return new PacketTarget(() -> targets.apply(null), direction); }

    private static List<ServerPlayer> trackers(Entity entity, boolean self) {
        List<ServerPlayer> out = new ArrayList<>();
        if (self && entity instanceof ServerPlayer sp) out.add(sp);
        if (entity.m_9236_() != null) for (Player p : entity.m_9236_().m_6907_()) if (p != entity && p instanceof ServerPlayer sp) out.add(sp);
        return out;
    }
    private static List<ServerPlayer> allPlayers() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        return server == null ? List.of() : List.copyOf(server.m_6846_().m_11314_());
    }

    public static final class PacketTarget {
        private final Supplier<List<ServerPlayer>> players;
        private final NetworkDirection direction;
        PacketTarget(Supplier<List<ServerPlayer>> players, NetworkDirection direction) { this.players = players; this.direction = direction; }
        public NetworkDirection getDirection() { return direction; }
        /** The receiving players (empty for the server target). */
        public List<ServerPlayer> players() { return players.get(); }
    }
}
