// Stand-in for Minecraft 1.20.1's net.minecraft.server.players.ServerOpListEntry (an op: profile and permission level).
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;

public class ServerOpListEntry {
    private final GameProfile user; private final int level;
    public ServerOpListEntry(GameProfile user, int level, boolean bypassesPlayerLimit) { this.user = user; this.level = level; }
    public GameProfile m_11373_() { return user; }
    public int m_11644_() { return level; }
}
