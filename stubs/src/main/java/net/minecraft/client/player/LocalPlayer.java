// Stand-in for Minecraft 1.20.1's net.minecraft.client.player.LocalPlayer (the local player; closing a container also closes it on the server player).
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.server.ServerLifecycleHooks;

public class LocalPlayer extends AbstractClientPlayer {
    protected final Minecraft f_108619_;

    public LocalPlayer(Minecraft minecraft, ClientLevel level, GameProfile profile) { super(level, profile); f_108619_ = minecraft; }

    /** The "close container" packet in this JVM (the server player with this UUID closes its menu), then the client side closes its screen. */
    @Override public void m_6915_() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        ServerPlayer player = server == null ? null : server.m_6846_().m_11259_(m_20148_());
        if (player != null && player != (Object) this) player.m_6915_();
        super.m_6915_();
        f_108619_.m_91152_(null);
    }
}
