package dev.pritetra.client;

import dev.pritetra.PRITETRAMod;
import dev.pritetra.client.animation.CombatAnimations;
import dev.pritetra.client.animation.PlayerAnimations;
import dev.pritetra.client.cosmetic.AvatarClient;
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
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = PRITETRAMod.MOD_ID, value = Dist.CLIENT)
public final class ClientEvents {
    private static boolean wasCasting;
    private static boolean wasBarrage;
    private static int barrageRefresh;

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent e) {
        if (e.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;
        PlayerAnimations.tick();
        CombatAnimations.tick();
        ClientCombatState.tick();
        if (ClientPlayerData.available() && !ClientPlayerData.get().characterCreated() && !(mc.f_91080_ instanceof CharacterCreatorScreen)) {
            mc.m_91152_(new CharacterCreatorScreen(false));
            return;
        }
        if (wasCasting && (!PRITETRAKeyMappings.CAST.m_90857_() || mc.f_91080_ != null)) {
            PRITETRANetwork.request(new CastAbilityPacket(true));
            wasCasting = false;
        }
        if (wasBarrage && (!PRITETRAKeyMappings.BARRAGE.m_90857_() || mc.f_91080_ != null)) {
            PRITETRANetwork.request(new BarrageInputPacket(false));
            wasBarrage = false;
        }
        if (wasBarrage && ++barrageRefresh >= 10) {
            PRITETRANetwork.request(new BarrageInputPacket(true));
            barrageRefresh = 0;
        }
        if (mc.f_91080_ == null && ClientPlayerData.available() && SecondaryAffinityService.pending(ClientPlayerData.get())) {
            mc.m_91152_(new SecondaryAffinityScreen());
            return;
        }
        if (mc.f_91080_ != null) return;
        while (PRITETRAKeyMappings.MENU.m_90859_()) mc.m_91152_(new PRITETRAMenuScreen());
        while (PRITETRAKeyMappings.MEDITATE.m_90859_()) PRITETRANetwork.request(new MeditationRequestPacket());
        while (PRITETRAKeyMappings.DEV.m_90859_()) PRITETRANetwork.request(new DevActionPacket(DevAction.OPEN, ""));
        while (PRITETRAKeyMappings.PREVIOUS.m_90859_()) PRITETRANetwork.request(new SelectAbilityPacket(-1));
        while (PRITETRAKeyMappings.NEXT.m_90859_()) PRITETRANetwork.request(new SelectAbilityPacket(1));
        while (PRITETRAKeyMappings.CAST.m_90859_()) { PRITETRANetwork.request(new CastAbilityPacket(false)); wasCasting = true; }
        while (PRITETRAKeyMappings.HEAVY.m_90859_()) PRITETRANetwork.request(new UniversalCombatPacket(UniversalAction.HEAVY));
        while (PRITETRAKeyMappings.BARRAGE.m_90859_()) {
            PRITETRANetwork.request(new BarrageInputPacket(true));
            wasBarrage = true;
            barrageRefresh = 0;
        }
        while (PRITETRAKeyMappings.NORMAL.m_90859_()) {
            if (mc.f_91077_ == null || mc.f_91077_.m_6662_() != HitResult.Type.BLOCK)
                PRITETRANetwork.request(new UniversalCombatPacket(UniversalAction.NORMAL));
        }
        while (PRITETRAKeyMappings.KNOCKBACK.m_90859_()) PRITETRANetwork.request(new UniversalCombatPacket(UniversalAction.KNOCKBACK));
        while (PRITETRAKeyMappings.REINFORCE.m_90859_()) PRITETRANetwork.request(new UniversalCombatPacket(UniversalAction.REINFORCEMENT));
    }

    @SubscribeEvent
    public static void interaction(InputEvent.InteractionKeyMappingTriggered e) {
        Minecraft mc = Minecraft.m_91087_();
        if (e.isAttack() && PRITETRAKeyMappings.NORMAL.m_90830_(0) && mc.f_91080_ == null && mc.f_91074_ != null
                && ClientPlayerData.available() && ClientPlayerData.get().characterCreated()
                && (mc.f_91077_ == null || mc.f_91077_.m_6662_() != HitResult.Type.BLOCK)) {
            e.setSwingHand(false);
            e.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void logout(ClientPlayerNetworkEvent.LoggingOut e) {
        wasCasting = false;
        wasBarrage = false;
        WorldEffects.clear();
        ClientPlayerData.clear();
        PlayerAnimations.clear();
        ClientRuntimeState.clear();
        ClientCombatState.clear();
        ClientTrainingState.clear();
        AvatarClient.clear();
        CombatAnimations.clear();
    }
}
