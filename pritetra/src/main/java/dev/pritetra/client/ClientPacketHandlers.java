/*
 * Routes each server-to-client packet to the client part that handles it: avatar cosmetics, combat
 * state, cast effects, player animations, player data, or a screen opened through the Minecraft
 * client instance. The class keeps no state of its own.
 */
package dev.pritetra.client;

import dev.pritetra.client.animation.CombatAnimations;
import dev.pritetra.client.animation.PlayerAnimations;
import dev.pritetra.client.cosmetic.AvatarClient;
import dev.pritetra.client.gui.CharacterCreatorScreen;
import dev.pritetra.client.gui.DevMenuScreen;
import dev.pritetra.network.s2c.AbilityStatePacket;
import dev.pritetra.network.s2c.CastVfxPacket;
import dev.pritetra.network.s2c.CombatStatePacket;
import dev.pritetra.network.s2c.CosmeticSyncPacket;
import dev.pritetra.network.s2c.CreatorControlPacket;
import dev.pritetra.network.s2c.SyncPlayerDataPacket;

import net.minecraft.client.Minecraft;

public final class ClientPacketHandlers {
    private ClientPacketHandlers() {
    }

    public static void cosmetic(CosmeticSyncPacket p) {
        AvatarClient.accept(p.playerId(), p.cosmetic());
        // Cosmetic and race for one player id are applied together from a single packet.
        AvatarClient.acceptRace(p.playerId(), p.race());
    }

    public static void combat(CombatStatePacket p) {
        ClientCombatState.accept(p);
    }

    public static void cast(CastVfxPacket p) {
        CombatAnimations.accept(p);
    }

    public static void creator(CreatorControlPacket p) {
        Minecraft.m_91087_().m_91152_(new CharacterCreatorScreen(p.edit()));
    }

    public static void sync(SyncPlayerDataPacket packet) {
        ClientPlayerData.accept(packet.data(), packet.developerAllowed());
        // The developer menu opens only when the packet both asks for it and allows developer
        // access; the data is applied first either way.
        if (packet.openDevMenu() && packet.developerAllowed()) {
            Minecraft.m_91087_().m_91152_(new DevMenuScreen());
        }
    }

    public static void abilityState(AbilityStatePacket packet) {
        PlayerAnimations.accept(packet);
    }
}
