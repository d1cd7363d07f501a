/*
 * Sets up the one Forge networking channel that carries all of the mod's client-to-server requests
 * and server-to-client state messages, and offers two helpers for sending on it. register() binds
 * each message class to a fixed numeric discriminator, a direction, and its encode, decode and
 * handle functions. sendTo pushes a message from the server to one player, and request pushes one
 * from the client to the server. The channel is shared static state, so register() has to run
 * before either helper is used, because only classes registered here can be encoded. Both sides
 * must register the same classes under the same IDs.
 */
package dev.pritetra.network;

import dev.pritetra.network.c2s.BarrageInputPacket;
import dev.pritetra.network.c2s.BasicCombatPacket;
import dev.pritetra.network.c2s.CastAbilityPacket;
import dev.pritetra.network.c2s.CharacterActionPacket;
import dev.pritetra.network.c2s.CharacterSetupPacket;
import dev.pritetra.network.c2s.CreateCharacterPacket;
import dev.pritetra.network.c2s.DevActionPacket;
import dev.pritetra.network.c2s.DeviantActionPacket;
import dev.pritetra.network.c2s.EquipAbilityPacket;
import dev.pritetra.network.c2s.EquipmentActionPacket;
import dev.pritetra.network.c2s.LearnAbilityPacket;
import dev.pritetra.network.c2s.MeditationRequestPacket;
import dev.pritetra.network.c2s.PureManaActionPacket;
import dev.pritetra.network.c2s.RuneActionPacket;
import dev.pritetra.network.c2s.SecondaryAffinityPacket;
import dev.pritetra.network.c2s.SelectAbilityPacket;
import dev.pritetra.network.c2s.TrainingActionPacket;
import dev.pritetra.network.c2s.UniversalCombatPacket;
import dev.pritetra.network.s2c.AbilityStatePacket;
import dev.pritetra.network.s2c.AoEDebugPacket;
import dev.pritetra.network.s2c.BestowmentStatePacket;
import dev.pritetra.network.s2c.CastVfxPacket;
import dev.pritetra.network.s2c.CombatStatePacket;
import dev.pritetra.network.s2c.CosmeticSyncPacket;
import dev.pritetra.network.s2c.CreatorControlPacket;
import dev.pritetra.network.s2c.CreatorResultPacket;
import dev.pritetra.network.s2c.EquipmentVisualPacket;
import dev.pritetra.network.s2c.PresencePacket;
import dev.pritetra.network.s2c.ProgressionFeedbackPacket;
import dev.pritetra.network.s2c.ProgressionStatePacket;
import dev.pritetra.network.s2c.StageSixDefinitionsPacket;
import dev.pritetra.network.s2c.SyncPlayerDataPacket;
import dev.pritetra.network.s2c.TrainingStatePacket;
import dev.pritetra.network.s2c.WorldEffectPacket;

import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Pure static holder for the channel and its helpers, with no per-instance state.
 */
public final class PRITETRANetwork {
    /**
     * Version string exchanged when a connection is made. Both acceptance predicates below compare
     * it with equals, so a peer reporting any other string is rejected. Keeping the same string
     * after changing an ID or a packet's wire format lets mismatched builds connect and misread
     * each other. For example, one side could map 22 to PresencePacket while the other maps 22 to
     * something else.
     */
    private static final String PROTOCOL = "7a";
    /**
     * Channel id is pritetra:main. The supplier reports the local version, the first predicate
     * decides which server versions a client accepts, and the second decides which client versions
     * a server accepts.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("pritetra", "main"), () -> PROTOCOL,
            PROTOCOL::equals, PROTOCOL::equals);

    /**
     * Private constructor stops instantiation, since every member is static.
     */
    private PRITETRANetwork() {}

    /**
     * Registers 34 messages with discriminators 0 through 33, each used exactly once. The number,
     * not the order of these calls, identifies a message on the wire, so several entries appear
     * out of numeric order with no effect. IDs must stay unique, and the next free one is 34.
     */
    public static void register() {
        // PLAY_TO_CLIENT means the server encodes this message and the client decodes and handles
        // it. consumerMainThread runs the handler on the receiving side's main game thread instead
        // of the network thread, so handlers can touch game state directly.
        CHANNEL.messageBuilder(SyncPlayerDataPacket.class, 0, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(SyncPlayerDataPacket::encode).decoder(SyncPlayerDataPacket::decode)
                .consumerMainThread(SyncPlayerDataPacket::handle).add();
        // PLAY_TO_SERVER messages are encoded on the client, sent with request, and handled on the
        // server's main thread.
        CHANNEL.messageBuilder(DevActionPacket.class, 1, NetworkDirection.PLAY_TO_SERVER)
                .encoder(DevActionPacket::encode).decoder(DevActionPacket::decode)
                .consumerMainThread(DevActionPacket::handle).add();
        CHANNEL.messageBuilder(MeditationRequestPacket.class, 2, NetworkDirection.PLAY_TO_SERVER)
                .encoder(MeditationRequestPacket::encode).decoder(MeditationRequestPacket::decode)
                .consumerMainThread(MeditationRequestPacket::handle).add();
        CHANNEL.messageBuilder(AbilityStatePacket.class, 3, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(AbilityStatePacket::encode).decoder(AbilityStatePacket::decode)
                .consumerMainThread(AbilityStatePacket::handle).add();
        CHANNEL.messageBuilder(CharacterSetupPacket.class, 4, NetworkDirection.PLAY_TO_SERVER)
                .encoder(CharacterSetupPacket::encode).decoder(CharacterSetupPacket::decode)
                .consumerMainThread(CharacterSetupPacket::handle).add();
        CHANNEL.messageBuilder(CharacterActionPacket.class, 5, NetworkDirection.PLAY_TO_SERVER)
                .encoder(CharacterActionPacket::encode).decoder(CharacterActionPacket::decode)
                .consumerMainThread(CharacterActionPacket::handle).add();
        CHANNEL.messageBuilder(ProgressionStatePacket.class, 6, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(ProgressionStatePacket::encode).decoder(ProgressionStatePacket::decode)
                .consumerMainThread(ProgressionStatePacket::handle).add();
        CHANNEL.messageBuilder(ProgressionFeedbackPacket.class, 7, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(ProgressionFeedbackPacket::encode).decoder(ProgressionFeedbackPacket::decode)
                .consumerMainThread(ProgressionFeedbackPacket::handle).add();
        CHANNEL.messageBuilder(CreateCharacterPacket.class, 8, NetworkDirection.PLAY_TO_SERVER)
                .encoder(CreateCharacterPacket::encode).decoder(CreateCharacterPacket::decode)
                .consumerMainThread(CreateCharacterPacket::handle).add();
        CHANNEL.messageBuilder(CosmeticSyncPacket.class, 9, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(CosmeticSyncPacket::encode).decoder(CosmeticSyncPacket::decode)
                .consumerMainThread(CosmeticSyncPacket::handle).add();
        CHANNEL.messageBuilder(CastAbilityPacket.class, 10, NetworkDirection.PLAY_TO_SERVER)
                .encoder(CastAbilityPacket::encode).decoder(CastAbilityPacket::decode)
                .consumerMainThread(CastAbilityPacket::handle).add();
        CHANNEL.messageBuilder(EquipAbilityPacket.class, 11, NetworkDirection.PLAY_TO_SERVER)
                .encoder(EquipAbilityPacket::encode).decoder(EquipAbilityPacket::decode)
                .consumerMainThread(EquipAbilityPacket::handle).add();
        CHANNEL.messageBuilder(CombatStatePacket.class, 12, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(CombatStatePacket::encode).decoder(CombatStatePacket::decode)
                .consumerMainThread(CombatStatePacket::handle).add();
        CHANNEL.messageBuilder(CastVfxPacket.class, 13, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(CastVfxPacket::encode).decoder(CastVfxPacket::decode)
                .consumerMainThread(CastVfxPacket::handle).add();
        CHANNEL.messageBuilder(CreatorControlPacket.class, 14, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(CreatorControlPacket::encode).decoder(CreatorControlPacket::decode)
                .consumerMainThread(CreatorControlPacket::handle).add();
        CHANNEL.messageBuilder(SelectAbilityPacket.class, 15, NetworkDirection.PLAY_TO_SERVER)
                .encoder(SelectAbilityPacket::encode).decoder(SelectAbilityPacket::decode)
                .consumerMainThread(SelectAbilityPacket::handle).add();
        // From here on, the same registration goes through registerMessage. It chains the
        // identical builder calls, so both styles produce the same registration.
        registerMessage(BasicCombatPacket.class, 16, NetworkDirection.PLAY_TO_SERVER,
                BasicCombatPacket::encode, BasicCombatPacket::decode, BasicCombatPacket::handle);
        registerMessage(SecondaryAffinityPacket.class, 17, NetworkDirection.PLAY_TO_SERVER,
                SecondaryAffinityPacket::encode, SecondaryAffinityPacket::decode, SecondaryAffinityPacket::handle);
        registerMessage(LearnAbilityPacket.class, 18, NetworkDirection.PLAY_TO_SERVER,
                LearnAbilityPacket::encode, LearnAbilityPacket::decode, LearnAbilityPacket::handle);
        registerMessage(TrainingActionPacket.class, 19, NetworkDirection.PLAY_TO_SERVER,
                TrainingActionPacket::encode, TrainingActionPacket::decode, TrainingActionPacket::handle);
        registerMessage(TrainingStatePacket.class, 20, NetworkDirection.PLAY_TO_CLIENT,
                TrainingStatePacket::encode, TrainingStatePacket::decode, TrainingStatePacket::handle);
        registerMessage(WorldEffectPacket.class, 21, NetworkDirection.PLAY_TO_CLIENT,
                WorldEffectPacket::encode, WorldEffectPacket::decode, WorldEffectPacket::handle);
        // IDs 23 and 24 are registered before 22, which is filled two calls later. Only the number
        // matters, so this ordering changes nothing.
        registerMessage(PureManaActionPacket.class, 23, NetworkDirection.PLAY_TO_SERVER,
                PureManaActionPacket::encode, PureManaActionPacket::decode, PureManaActionPacket::handle);
        registerMessage(DeviantActionPacket.class, 24, NetworkDirection.PLAY_TO_SERVER,
                DeviantActionPacket::encode, DeviantActionPacket::decode, DeviantActionPacket::handle);
        registerMessage(PresencePacket.class, 22, NetworkDirection.PLAY_TO_CLIENT,
                PresencePacket::encode, PresencePacket::decode, PresencePacket::handle);
        registerMessage(CreatorResultPacket.class, 25, NetworkDirection.PLAY_TO_CLIENT,
                CreatorResultPacket::encode, CreatorResultPacket::decode, CreatorResultPacket::handle);
        registerMessage(UniversalCombatPacket.class, 26, NetworkDirection.PLAY_TO_SERVER,
                UniversalCombatPacket::encode, UniversalCombatPacket::decode, UniversalCombatPacket::handle);
        registerMessage(BarrageInputPacket.class, 27, NetworkDirection.PLAY_TO_SERVER,
                BarrageInputPacket::encode, BarrageInputPacket::decode, BarrageInputPacket::handle);
        // IDs 30, 29 and 28 are registered in descending order. Like the 22–24 case above, only
        // the discriminator values matter.
        registerMessage(StageSixDefinitionsPacket.class, 30, NetworkDirection.PLAY_TO_CLIENT,
                StageSixDefinitionsPacket::encode, StageSixDefinitionsPacket::decode, StageSixDefinitionsPacket::handle);
        registerMessage(BestowmentStatePacket.class, 29, NetworkDirection.PLAY_TO_CLIENT,
                BestowmentStatePacket::encode, BestowmentStatePacket::decode, BestowmentStatePacket::handle);
        registerMessage(RuneActionPacket.class, 28, NetworkDirection.PLAY_TO_SERVER,
                RuneActionPacket::encode, RuneActionPacket::decode, RuneActionPacket::handle);
        registerMessage(AoEDebugPacket.class, 31, NetworkDirection.PLAY_TO_CLIENT,
                AoEDebugPacket::encode, AoEDebugPacket::decode, AoEDebugPacket::handle);
        registerMessage(EquipmentActionPacket.class, 33, NetworkDirection.PLAY_TO_SERVER,
                EquipmentActionPacket::encode, EquipmentActionPacket::decode, EquipmentActionPacket::handle);
        // ID 32 is registered after 33. Together they complete the contiguous range 0 to 33.
        registerMessage(EquipmentVisualPacket.class, 32, NetworkDirection.PLAY_TO_CLIENT,
                EquipmentVisualPacket::encode, EquipmentVisualPacket::decode, EquipmentVisualPacket::handle);
    }

    /** Registers a message whose handler runs on the main thread. */
    private static <T> void registerMessage(Class<T> type, int id, NetworkDirection direction,
                                     BiConsumer<T, FriendlyByteBuf> encoder,
                                     Function<FriendlyByteBuf, T> decoder,
                                     BiConsumer<T, Supplier<NetworkEvent.Context>> handler) {
        // The type parameter T ties the class, encoder, decoder and handler to one message type. A
        // method reference for the wrong packet therefore fails at compile time rather than when a
        // message arrives.
        CHANNEL.messageBuilder(type, id, direction).encoder(encoder).decoder(decoder).consumerMainThread(handler).add();
    }

    /**
     * Server-side send to a single player's connection. The message's class must be one registered
     * above with PLAY_TO_CLIENT, or the channel cannot encode it for that direction.
     */
    public static void sendTo(ServerPlayer player, Object message) {
        // The PLAYER distributor takes a supplier of the target, and here it just captures the
        // given player.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), message);
    }

    /**
     * Client-side send to the currently connected server, meant for classes registered with
     * PLAY_TO_SERVER. It relies on the client's own connection, so it is only usable from client
     * code.
     */
    public static void request(Object message) {
        CHANNEL.sendToServer(message);
    }

}
