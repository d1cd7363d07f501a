// Stand-in for Minecraft 1.20.1's net.minecraft.client.multiplayer.ClientLevel (plain; the client's level: entities, time, client-side flag).
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel(ResourceKey<Level> dimension) { super(dimension, true); }

    @Override public List<AbstractClientPlayer> m_6907_() {
        List<AbstractClientPlayer> players = new ArrayList<>();
        for (Entity e : liveEntities()) if (e instanceof AbstractClientPlayer p) players.add(p);
        return players;
    }
    /** The entities the level renderer draws. */
    public Iterable<Entity> m_104735_() { return liveEntities(); }
    /** One client level tick: game time advances (what the mod's client timers read). */
    public void m_104726_(BooleanSupplier haveTime) { tickTime(); }
}
