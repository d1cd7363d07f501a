/*
 * Sends a player's data tag to the client together with the developerAllowed and openDevMenu
 * flags, for the client sync handler. The compact constructor replaces the given tag with the
 * result of calling m_6426_ on it. decode throws on a null tag before it reads either flag.
 */
package dev.pritetra.network.s2c;

import dev.pritetra.client.ClientPacketHandlers;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record SyncPlayerDataPacket(CompoundTag data, boolean developerAllowed, boolean openDevMenu) {

    public SyncPlayerDataPacket {
        // A null data argument throws a NullPointerException here, so every construction path,
        // decode included, needs a tag.
        data = data.m_6426_();
    }

    public static void encode(SyncPlayerDataPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130079_(packet.data);
        buffer.writeBoolean(packet.developerAllowed);
        buffer.writeBoolean(packet.openDevMenu);
    }

    public static SyncPlayerDataPacket decode(FriendlyByteBuf buffer) {
        CompoundTag data = buffer.m_130260_();
        if (data == null) throw new IllegalArgumentException("Missing PlayerData");
        return new SyncPlayerDataPacket(data, buffer.readBoolean(), buffer.readBoolean());
    }

    public static void handle(SyncPlayerDataPacket packet, Supplier<NetworkEvent.Context> context) {
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientPacketHandlers.sync(packet));
        context.get().setPacketHandled(true);
    }
}
