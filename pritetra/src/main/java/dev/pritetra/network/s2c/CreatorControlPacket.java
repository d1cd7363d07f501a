/*
 * Sends a single edit flag to the client, where the client creator handler receives it, on the
 * client dist only. The boolean is the whole payload, so encode and decode stay matched as long as
 * a field is never added to just one of them.
 */
package dev.pritetra.network.s2c;

import dev.pritetra.client.ClientPacketHandlers;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record CreatorControlPacket(boolean edit) {

    public static void encode(CreatorControlPacket packet, FriendlyByteBuf buffer) {
        buffer.writeBoolean(packet.edit);
    }

    public static CreatorControlPacket decode(FriendlyByteBuf buffer) {
        return new CreatorControlPacket(buffer.readBoolean());
    }

    public static void handle(CreatorControlPacket packet, Supplier<NetworkEvent.Context> context) {
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientPacketHandlers.creator(packet));
        context.get().setPacketHandled(true);
    }
}
