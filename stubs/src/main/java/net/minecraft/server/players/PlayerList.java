// Stand-in for Minecraft 1.20.1's net.minecraft.server.players.PlayerList (connected players, login/logout events, ops).
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server; private final List<ServerPlayer> players = new ArrayList<>(); private final ServerOpList ops = new ServerOpList();
    private final Map<UUID, CompoundTag> saved = new HashMap<>(); // each player's data as it left (vanilla's playerdata files, in memory)
    public PlayerList(MinecraftServer server) { this.server = server; }
    /** Logs a player in: loads what it saved when it last left, gives it a listener on the connection, adds it to its level and posts PlayerLoggedInEvent. */
    public void m_11261_(Connection connection, ServerPlayer player) {
        CompoundTag tag = saved.get(player.m_20148_()); if (tag != null) player.m_20258_(tag);
        if (player.f_8906_ == null || player.f_8906_.f_9742_ != connection) new ServerGamePacketListenerImpl(server, connection, player);
        players.add(player);
        player.m_284548_().m_8834_(player);
        // Unlike Minecraft, no join message is broadcast.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }
    /** Logs a player out: PlayerLoggedOutEvent, its data is saved, then it leaves its level and the list. */
    public void m_11286_(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        saved.put(player.m_20148_(), player.m_20240_(new CompoundTag()));
        player.m_284548_().m_143261_(player, Entity.RemovalReason.UNLOADED_WITH_PLAYER);
        players.remove(player);
    }
    public List<ServerPlayer> m_11314_() { return players; }
    public List<ServerPlayer> getPlayers() { return m_11314_(); }
    public ServerPlayer m_11259_(UUID id) { for (ServerPlayer p : players) if (p.m_20148_().equals(id)) return p; return null; }
    public ServerOpList m_11307_() { return ops; }
    /**
     * Fixed at level 4 here; Minecraft uses the server's operator permission level and resends the
     * player's permissions.
     */
    public void m_5749_(GameProfile profile) { ops.m_11381_(new ServerOpListEntry(profile, 4, ops.m_11396_(profile))); }
    public void m_5750_(GameProfile profile) { ops.m_11393_(profile); }
    /** Saves every listed player's data (in memory). */
    public void m_11302_() { for (ServerPlayer p : players) saved.put(p.m_20148_(), p.m_20240_(new CompoundTag())); }
}
