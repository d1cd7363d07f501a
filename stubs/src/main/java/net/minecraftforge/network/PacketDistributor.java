// Stand-in for Forge's net.minecraftforge.network.PacketDistributor (targets resolved to ServerPlayers of the running server).
package net.minecraftforge.network;

import java.util.*;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class PacketDistributor<T> {
    /** One player. */
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(p -> List.of(p), NetworkDirection.PLAY_TO_CLIENT);
    /** Players that can see the entity (here: the other players in its level), plus the entity itself when it is a player. */
    public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF = new PacketDistributor<>(e -> trackers(e), NetworkDirection.PLAY_TO_CLIENT);

    private final Function<T, List<ServerPlayer>> targets;
    private final NetworkDirection direction;
    private PacketDistributor(Function<T, List<ServerPlayer>> targets, NetworkDirection direction) { this.targets = targets; this.direction = direction; }
    public PacketTarget with(Supplier<T> input) { return new PacketTarget(() -> targets.apply(input.get()), direction); }

    private static List<ServerPlayer> trackers(Entity entity) {
        List<ServerPlayer> out = new ArrayList<>();
        if (entity instanceof ServerPlayer sp) out.add(sp);
        if (entity.m_9236_() != null) for (Player p : entity.m_9236_().m_6907_()) if (p != entity && p instanceof ServerPlayer sp) out.add(sp);
        return out;
    }

    public static final class PacketTarget {
        private final Supplier<List<ServerPlayer>> players;
        private final NetworkDirection direction;
        PacketTarget(Supplier<List<ServerPlayer>> players, NetworkDirection direction) { this.players = players; this.direction = direction; }
        public NetworkDirection getDirection() { return direction; }
        /** The receiving players. */
        public List<ServerPlayer> players() { return players.get(); }
    }
}
