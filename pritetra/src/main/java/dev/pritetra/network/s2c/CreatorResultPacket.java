/*
 * Reports to the client whether its character creation was accepted. handle does not go through a
 * shared handler. It fetches a Screen through the Minecraft client and passes the accepted flag to
 * that screen's result method only if the screen is a CharacterCreatorScreen.
 */
package dev.pritetra.network.s2c;

import dev.pritetra.client.gui.CharacterCreatorScreen;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record CreatorResultPacket(boolean accepted) {

    public static void encode(CreatorResultPacket packet, FriendlyByteBuf buffer) {
        buffer.writeBoolean(packet.accepted);
    }

    public static CreatorResultPacket decode(FriendlyByteBuf buffer) {
        return new CreatorResultPacket(buffer.readBoolean());
    }

    public static void handle(CreatorResultPacket packet, Supplier<NetworkEvent.Context> context) {
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            Screen screen = Minecraft.m_91087_().f_91080_;
            // A null screen, or a screen of any other type, fails the instanceof test, so the flag
            // is dropped without an exception.
            if (screen instanceof CharacterCreatorScreen characterCreator) characterCreator.result(packet.accepted);
        });
        context.get().setPacketHandled(true);
    }
}
