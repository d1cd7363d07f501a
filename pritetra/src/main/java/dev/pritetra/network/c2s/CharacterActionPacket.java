/*
 * Asks the server to run one character progression step: training, a breakthrough, or awakening
 * with an element. The action and element travel as two values written and read in the same order.
 * After the null and limiter checks, the handler dispatches the action to TrainingService,
 * BreakthroughService or CharacterService.
 */
package dev.pritetra.network.c2s;

import dev.pritetra.mana.affinity.Element;
import dev.pritetra.network.RequestLimiter;
import dev.pritetra.player.progression.BreakthroughService;
import dev.pritetra.player.progression.CharacterService;
import dev.pritetra.player.progression.TrainingService;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record CharacterActionPacket(Action action, Element element) {
    public enum Action { TRAIN, BREAKTHROUGH, AWAKEN }

    /**
     * Fills the element with Element.NONE for actions that don't use one; the element is still
     * encoded because the wire format always carries both values.
     */
    public CharacterActionPacket(Action action) { this(action, Element.NONE); }

    public static void encode(CharacterActionPacket packet, FriendlyByteBuf buffer) { buffer.m_130068_(packet.action); buffer.m_130068_(packet.element); }
    public static CharacterActionPacket decode(FriendlyByteBuf buffer) { return new CharacterActionPacket(buffer.m_130066_(Action.class), buffer.m_130066_(Element.class)); }
    public static void handle(CharacterActionPacket packet, Supplier<NetworkEvent.Context> context) {
        ServerPlayer player = context.get().getSender();
        if (player != null && RequestLimiter.allow(player, "character_action", 10)) {
            switch (packet.action) {
                case TRAIN -> TrainingService.train(player);
                case BREAKTHROUGH -> BreakthroughService.start(player);
                // Only AWAKEN reads the element; TRAIN and BREAKTHROUGH ignore whatever was sent.
                case AWAKEN -> CharacterService.awaken(player, packet.element);
            }
        }
        context.get().setPacketHandled(true);
    }
}
