// Stand-in for Minecraft 1.20.1's net.minecraft.server.level.ServerPlayer (connection, game mode, spawn invulnerability, op permissions, messages as packets, tick/doTick).
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Player {
    public ServerGamePacketListenerImpl f_8906_; // connection (assigned by its constructor / the player list)
    public final MinecraftServer f_8924_, server;
    private GameType gameType = GameType.SURVIVAL; private int spawnInvulnerableTime = 60;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, level.m_220360_(), level.m_220361_(), profile);
        this.f_8924_ = server; this.server = server;
        gameType.m_46398_(m_150110_());
    }
    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }
    @Override public MinecraftServer m_20194_() { return f_8924_; }
    @Override protected int m_8088_() { return f_8924_.m_129944_(m_36316_()); }
    @Override protected boolean m_21515_() { return false; }

    // game mode
    public boolean m_143403_(GameType type) { if (type == gameType) return false; gameType = type; type.m_46398_(m_150110_()); return true; }
    @Override public boolean m_5833_() { return gameType == GameType.SPECTATOR; }

    // messages go to the client as packets (a null connection drops them)
    @Override public void m_213846_(Component message) { m_240418_(message, false); }
    public void m_240418_(Component message, boolean overlay) { if (f_8906_ != null) f_8906_.m_9829_(new ClientboundSystemChatPacket(message, overlay)); }
    @Override public void m_5661_(Component message, boolean actionBar) { m_240418_(message, actionBar); }
    /**
     * This is always true here, whereas Minecraft's player accepts command feedback only while the
     * sendCommandFeedback game rule is on.
     */
    @Override public boolean m_6999_() { return true; }
    @Override public boolean m_7028_() { return true; }

    // damage: spawn invulnerability and PvP first
    @Override public boolean m_6469_(DamageSource source, float amount) {
        if (m_6673_(source)) return false;
        // Minecraft lets fall damage through spawn invulnerability on a dedicated server with PvP
        // on; this check never does.
        if (spawnInvulnerableTime > 0 && !source.m_269533_(DamageTypeTags.BYPASSES_INVULNERABILITY)) return false;
        if (source.m_7639_() instanceof Player p && !m_7099_(p)) return false;
        return super.m_6469_(source, amount);
    }
    @Override public boolean m_7099_(Player other) { return f_8924_.m_129799_() && super.m_7099_(other); }

    /** The level's per-tick update of a server player (no living/physics tick: that is doTick, driven by the connection). */
    @Override public void m_8119_() {
        // Minecraft's tick also ticks the game mode, broadcasts menu changes and fires advancement
        // triggers; this one does none of these.
        --spawnInvulnerableTime;
        if (f_19802_ > 0) --f_19802_;
        if (f_36096_ != null && !f_36096_.m_6875_(this)) m_6915_();
    }
    /** The connection's tick: the full player tick (PlayerTickEvent, effects, equipment, food). */
    public void m_9240_() { super.m_8119_(); }

    public void m_8999_(ServerLevel target, double x, double y, double z, float yRot, float xRot) {
        ServerLevel from = m_284548_();
        // Unlike Minecraft, no respawn or position packet goes to the client and riding is not
        // stopped.
        if (target != from) {
            from.m_143261_(this, RemovalReason.CHANGED_DIMENSION); m_146915_(); reviveCaps();
            setLevel(target); m_7678_(x, y, z, yRot, xRot); target.m_8834_(this);
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, from.m_46472_(), target.m_46472_()));
        } else m_7678_(x, y, z, yRot, xRot);
    }
    @Override public String toString() { return "ServerPlayer['" + m_36316_().getName() + "'/" + m_19879_() + ", x=" + m_20185_() + ", y=" + m_20186_() + ", z=" + m_20189_() + "]"; }
}
