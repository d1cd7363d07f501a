/*
 * Syncs a player's cosmetic data and race to clients. The wire layout is the player id, then the
 * race, then the cosmetic block. The cosmetic block's layout belongs to the writeCosmetic and
 * readCosmetic helpers of CreateCharacterPacket, so a change there changes this packet too.
 */
package dev.pritetra.network.s2c;

import dev.pritetra.client.ClientPacketHandlers;
import dev.pritetra.network.c2s.CreateCharacterPacket;
import dev.pritetra.player.cosmetic.CosmeticData;
import dev.pritetra.player.race.Race;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record CosmeticSyncPacket(UUID playerId, CosmeticData cosmetic, Race race) {

    /**
     * Used when only cosmetics are known; the race is still sent, as Race.UNSET.
     */
    public CosmeticSyncPacket(UUID playerId, CosmeticData cosmetic) {
        this(playerId, cosmetic, Race.UNSET);
    }

    public static void encode(CosmeticSyncPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130077_(packet.playerId);
        buffer.m_130068_(packet.race);
        CreateCharacterPacket.writeCosmetic(buffer, packet.cosmetic);
    }

    public static CosmeticSyncPacket decode(FriendlyByteBuf buffer) {
        UUID id = buffer.m_130259_();
        // The race has to be read before the cosmetic block because encode writes it first.
        Race race = buffer.m_130066_(Race.class);
        return new CosmeticSyncPacket(id, CreateCharacterPacket.readCosmetic(buffer), race);
    }

    public static void handle(CosmeticSyncPacket packet, Supplier<NetworkEvent.Context> context) {
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientPacketHandlers.cosmetic(packet));
        context.get().setPacketHandled(true);
    }
}
