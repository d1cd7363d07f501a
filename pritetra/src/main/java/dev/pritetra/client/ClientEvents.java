/*
 * Drives the client side of the mod from Forge events: it relabels player nameplates, runs
 * per-tick animation and combat updates, turns key presses into packets sent through
 * PRITETRANetwork, and clears client stores on logout. The tick handler keeps a fixed order:
 * forced screens first, then ending held inputs, then the barrage resend, and key presses last,
 * only when no screen is open. The three static fields carry held-input state from one tick to the
 * next and are reset on logout.
 */
package dev.pritetra.client;

import dev.pritetra.client.animation.CombatAnimations;
import dev.pritetra.client.animation.PlayerAnimations;
import dev.pritetra.client.cosmetic.AvatarClient;
import dev.pritetra.client.equipment.EquipmentVisuals;
import dev.pritetra.client.gui.CharacterCreatorScreen;
import dev.pritetra.client.gui.SecondaryAffinityScreen;
import dev.pritetra.client.gui.PRITETRAMenuScreen;
import dev.pritetra.client.vfx.WorldEffects;
import dev.pritetra.devtools.DevAction;
import dev.pritetra.magic.ability.UniversalAction;
import dev.pritetra.network.PRITETRANetwork;
import dev.pritetra.network.c2s.BarrageInputPacket;
import dev.pritetra.network.c2s.CastAbilityPacket;
import dev.pritetra.network.c2s.DevActionPacket;
import dev.pritetra.network.c2s.MeditationRequestPacket;
import dev.pritetra.network.c2s.SelectAbilityPacket;
import dev.pritetra.network.c2s.UniversalCombatPacket;
import dev.pritetra.player.progression.SecondaryAffinityService;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderNameTagEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "pritetra", value = Dist.CLIENT)
public final class ClientEvents {
    /**
     * Set once a cast press has been sent, so the tick handler sends the matching
     * CastAbilityPacket(true) exactly once, when the key is let go or a screen opens.
     */
    private static boolean wasCasting;
    private static boolean wasBarrage;
    /**
     * Counts ticks since the last barrage packet; it is zeroed on each barrage press and after
     * each resend.
     */
    private static int barrageRefresh;

    @SubscribeEvent
    public static void equipmentNameplate(RenderNameTagEvent event) {
        // Only players are checked; every other entity keeps its usual name tag.
        if (event.getEntity() instanceof Player player) {
            var head = player.m_6844_(EquipmentSlot.HEAD);
            // The empty check comes first so the registry lookup only runs on a real item, and the
            // label changes only when the head slot holds pritetra:note_mask.
            if (!head.m_41619_() && ForgeRegistries.ITEMS.getKey(head.m_41720_())
                    .equals(new ResourceLocation("pritetra", "note_mask"))) {
                event.setContent(Component.m_237113_("Note"));
            }
        }
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        // The handler fires in both phases, so only END is handled, which makes the work run once
        // per tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        var minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null || minecraft.f_91073_ == null) {
            return;
        }
        PlayerAnimations.tick();
        CombatAnimations.tick();
        ClientCombatState.tick();
        // Until the character exists, the creator is forced open and the rest of the tick is
        // skipped; the instanceof check stops a fresh creator from replacing the open one every
        // tick.
        if (ClientPlayerData.available()
                && !ClientPlayerData.get().characterCreated()
                && !(minecraft.f_91080_ instanceof CharacterCreatorScreen)) {
            minecraft.m_91152_(new CharacterCreatorScreen(false));
            return;
        }
        // This runs before the open-screen return below, so opening any screen also ends a held
        // cast.
        if (wasCasting && (!PRITETRAKeyMappings.CAST.m_90857_() || minecraft.f_91080_ != null)) {
            PRITETRANetwork.request(new CastAbilityPacket(true));
            wasCasting = false;
        }
        if (wasBarrage && (!PRITETRAKeyMappings.BARRAGE.m_90857_() || minecraft.f_91080_ != null)) {
            PRITETRANetwork.request(new BarrageInputPacket(false));
            wasBarrage = false;
        }
        // Re-send the held barrage input every 10 ticks while the key stays down
        if (wasBarrage && ++barrageRefresh >= 10) {
            PRITETRANetwork.request(new BarrageInputPacket(true));
            barrageRefresh = 0;
        }
        if (minecraft.f_91080_ == null && ClientPlayerData.available()
                && SecondaryAffinityService.pending(ClientPlayerData.get())) {
            minecraft.m_91152_(new SecondaryAffinityScreen());
            return;
        }
        // While any screen is open, none of the key mappings below are read.
        if (minecraft.f_91080_ != null) {
            return;
        }
        // Using while sends one packet per true result, so several presses within one tick are not
        // merged into one.
        while (PRITETRAKeyMappings.MENU.m_90859_()) {
            minecraft.m_91152_(new PRITETRAMenuScreen());
        }
        while (PRITETRAKeyMappings.MEDITATE.m_90859_()) {
            PRITETRANetwork.request(new MeditationRequestPacket());
        }
        while (PRITETRAKeyMappings.DEV.m_90859_()) {
            PRITETRANetwork.request(new DevActionPacket(DevAction.OPEN, ""));
        }
        while (PRITETRAKeyMappings.PREVIOUS.m_90859_()) {
            PRITETRANetwork.request(new SelectAbilityPacket(-1));
        }
        while (PRITETRAKeyMappings.NEXT.m_90859_()) {
            PRITETRANetwork.request(new SelectAbilityPacket(1));
        }
        while (PRITETRAKeyMappings.CAST.m_90859_()) {
            PRITETRANetwork.request(new CastAbilityPacket(false));
            wasCasting = true;
        }
        while (PRITETRAKeyMappings.HEAVY.m_90859_()) {
            PRITETRANetwork.request(new UniversalCombatPacket(UniversalAction.HEAVY));
        }
        while (PRITETRAKeyMappings.BARRAGE.m_90859_()) {
            PRITETRANetwork.request(new BarrageInputPacket(true));
            wasBarrage = true;
            barrageRefresh = 0;
        }
        while (PRITETRAKeyMappings.KNOCKBACK.m_90859_()) {
            PRITETRANetwork.request(new UniversalCombatPacket(UniversalAction.KNOCKBACK));
        }
        while (PRITETRAKeyMappings.REINFORCE.m_90859_()) {
            PRITETRANetwork.request(new UniversalCombatPacket(UniversalAction.REINFORCEMENT));
        }
    }

    @SubscribeEvent
    public static void logout(ClientPlayerNetworkEvent.LoggingOut event) {
        // barrageRefresh is left as is here, because the next barrage press zeroes it.
        wasCasting = false;
        wasBarrage = false;
        // Clearing every client store keeps state from one session out of the next.
        WorldEffects.clear();
        ClientPlayerData.clear();
        PlayerAnimations.clear();
        ClientRuntimeState.clear();
        ClientCombatState.clear();
        ClientTrainingState.clear();
        AvatarClient.clear();
        EquipmentVisuals.clear();
        CombatAnimations.clear();
    }
}
