// Stand-in for Minecraft 1.20.1's net.minecraft.server.players.ServerOpList (ops by profile UUID, in memory).
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class ServerOpList {
    private final Map<UUID, ServerOpListEntry> map = new LinkedHashMap<>();
    /**
     * Only the in-memory map changes here, while vanilla's add also writes the op list to its
     * file.
     */
    public void m_11381_(ServerOpListEntry entry) { map.put(entry.m_11373_().getId(), entry); }
    public ServerOpListEntry m_11388_(GameProfile profile) { return profile == null || profile.getId() == null ? null : map.get(profile.getId()); }
    public void m_11393_(GameProfile profile) { if (profile != null && profile.getId() != null) map.remove(profile.getId()); }
    public boolean m_11396_(GameProfile profile) { return m_11388_(profile) != null; }
}
