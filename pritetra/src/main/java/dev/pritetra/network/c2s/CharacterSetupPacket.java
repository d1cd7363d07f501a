/*
 * Holds a race and a class path, written and read in that order. Once the sender exists and the
 * "setup" limiter check passes, the handler calls CharacterService.reject with the setup_required
 * notice key.
 */
package dev.pritetra.network.c2s;

import dev.pritetra.network.RequestLimiter;
import dev.pritetra.player.classpath.ClassPath;
import dev.pritetra.player.progression.CharacterService;
import dev.pritetra.player.race.Race;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/** Setup requests are always rejected with a notice; the chosen race and path are ignored. */
public record CharacterSetupPacket(Race race, ClassPath path) {
    public static void encode(CharacterSetupPacket packet, FriendlyByteBuf buffer) { buffer.m_130068_(packet.race); buffer.m_130068_(packet.path); }
    public static CharacterSetupPacket decode(FriendlyByteBuf buffer) { return new CharacterSetupPacket(buffer.m_130066_(Race.class), buffer.m_130066_(ClassPath.class)); }
    public static void handle(CharacterSetupPacket packet, Supplier<NetworkEvent.Context> context) {
        ServerPlayer p = context.get().getSender();
        // A request refused by the limiter gets no notice at all, yet the packet is still marked
        // handled.
        if (p != null && RequestLimiter.allow(p, "setup", 20)) CharacterService.reject(p, "pritetra.notice.setup_required");
        context.get().setPacketHandled(true);
    }
}
