/*
 * Submits a finished character sheet and returns the outcome: race, path, element, name,
 * cosmetics, and whether it edits an existing character. The handler passes every field to
 * CharacterCreationService.finish. It wraps the result in a CreatorResultPacket sent back to the
 * same player through PRITETRANetwork.sendTo. writeCosmetic and readCosmetic hold the cosmetic
 * layout, so encode and decode share it.
 */
package dev.pritetra.network.c2s;

import dev.pritetra.mana.affinity.Element;
import dev.pritetra.network.RequestLimiter;
import dev.pritetra.network.PRITETRANetwork;
import dev.pritetra.network.s2c.CreatorResultPacket;
import dev.pritetra.player.classpath.ClassPath;
import dev.pritetra.player.cosmetic.CosmeticData;
import dev.pritetra.player.progression.CharacterCreationService;
import dev.pritetra.player.race.Race;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record CreateCharacterPacket(Race race, ClassPath path, Element element, String name, CosmeticData cosmetic, boolean edit) {
    public static void encode(CreateCharacterPacket p, FriendlyByteBuf b) {
        b.m_130068_(p.race);
        b.m_130068_(p.path);
        b.m_130068_(p.element);
        // The 24 here must equal the one given when decoding the name, or the two ends disagree on
        // the limit.
        b.m_130072_(p.name,24);
        writeCosmetic(b,p.cosmetic);
        b.writeBoolean(p.edit);
    }
    /**
     * Field order here is the wire order, and readCosmetic must read in exactly this sequence.
     */
    public static void writeCosmetic(FriendlyByteBuf b,CosmeticData c) {
        b.m_130130_(c.hair());
        b.writeInt(c.hairColor());
        b.writeInt(c.eyeColor());
        b.m_130130_(c.skinTone());
        b.writeBoolean(c.slim());
        b.writeBoolean(c.enabled());
    }
    public static CosmeticData readCosmetic(FriendlyByteBuf b){
        // Java evaluates arguments left to right, so the reads follow the written order. The
        // CosmeticData constructor's parameters must therefore run hair, hairColor, eyeColor,
        // skinTone, slim, enabled.
        return new CosmeticData(b.m_130242_(),b.readInt(),b.readInt(),b.m_130242_(),b.readBoolean(),b.readBoolean());
    }
    public static CreateCharacterPacket decode(FriendlyByteBuf b) { return new CreateCharacterPacket(b.m_130066_(Race.class),b.m_130066_(ClassPath.class),b.m_130066_(Element.class),b.m_130136_(24),readCosmetic(b),b.readBoolean()); }
    public static void handle(CreateCharacterPacket p, Supplier<NetworkEvent.Context> ctx) {
        ServerPlayer player=ctx.get().getSender();
        // A request refused by the limiter gets no CreatorResultPacket back.
        if(player!=null&&RequestLimiter.allow(player,"creation",20))
            PRITETRANetwork.sendTo(player,new CreatorResultPacket(CharacterCreationService.finish(player,p.race,p.path,p.element,p.name,p.cosmetic,p.edit)));
        ctx.get().setPacketHandled(true);
    }
}
