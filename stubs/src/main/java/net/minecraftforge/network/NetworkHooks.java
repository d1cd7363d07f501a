// Stand-in for Forge's net.minecraftforge.network.NetworkHooks, plus the host hooks for the local (integrated) player.
package net.minecraftforge.network;

import java.util.function.Consumer;
import java.util.function.Supplier;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraftforge.common.util.FakePlayer;

public class NetworkHooks {
    /** Host hook: the ServerPlayer of the local (integrated) client; SimpleChannel delivers client-bound messages only to it and sends its server-bound messages as it. */
    public static Supplier<ServerPlayer> localPlayer = () -> null;
    /** Host/client hook: called when a menu opens for the local player (serverMenu is the server side; extraData holds what the mod wrote). */
    public interface ClientMenuOpener { void open(ServerPlayer player, AbstractContainerMenu serverMenu, Component title, FriendlyByteBuf extraData); }
    public static ClientMenuOpener clientMenuOpener = null;
    private static int containerCounter;

    /** Entities spawn client-side through the level in this single JVM; no packet is needed. */
    public static Packet<ClientGamePacketListener> getEntitySpawningPacket(Entity entity) { return null; }

    public static void openScreen(ServerPlayer player, MenuProvider provider) { openScreen(player, provider, buf -> {}); }
    public static void openScreen(ServerPlayer player, MenuProvider provider, Consumer<FriendlyByteBuf> extraDataWriter) {
        if (player.m_9236_().f_46443_ || player instanceof FakePlayer) return;
        FriendlyByteBuf extra = new FriendlyByteBuf();
        extraDataWriter.accept(extra);
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.m_7208_(containerCounter, player.m_150109_(), player);
        if (menu == null) return;
        player.f_36096_ = menu;
        if (clientMenuOpener != null && player == localPlayer.get()) clientMenuOpener.open(player, menu, provider.m_5446_(), new FriendlyByteBuf(extra.toByteArray()));
    }
}
