// Stand-in for Forge's net.minecraftforge.common.util.FakePlayer (invulnerable, never ticks or dies, drops messages and packets).
package net.minecraftforge.common.util;

import com.mojang.authlib.GameProfile;
import net.minecraft.network.Connection;
import net.minecraft.network.PacketSendListener;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.server.ServerLifecycleHooks;

public class FakePlayer extends ServerPlayer {
    public FakePlayer(ServerLevel level, GameProfile profile) {
        super(level.m_7654_(), level, profile);
        this.f_8906_ = new FakePlayerNetHandler(level.m_7654_(), this);
    }
    @Override public void m_5661_(Component message, boolean actionBar) {}
    @Override public boolean m_6673_(DamageSource source) { return true; }
    @Override public boolean m_7099_(Player player) { return false; }
    @Override public void m_6667_(DamageSource source) {}
    @Override public void m_8119_() {}
    @Override public MinecraftServer m_20194_() { return ServerLifecycleHooks.getCurrentServer(); }

    private static class FakePlayerNetHandler extends ServerGamePacketListenerImpl {
        FakePlayerNetHandler(MinecraftServer server, ServerPlayer player) { super(server, new Connection(PacketFlow.CLIENTBOUND), player); }
        @Override public void m_9829_(Packet<?> packet) {}
        @Override public void m_243119_(Packet<?> packet, PacketSendListener listener) {}
    }
}
