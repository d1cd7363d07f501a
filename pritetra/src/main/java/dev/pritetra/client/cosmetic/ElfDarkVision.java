/*
 * On each client tick, checks whether the local player is an elf and installs or removes the
 * dark-vision post chain. The installed instance is kept in owned, so removal happens only when
 * that same chain is still current and a post effect set by other code is left alone.
 */
package dev.pritetra.client.cosmetic;

import dev.pritetra.client.ClientPlayerData;
import dev.pritetra.player.race.Race;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.PostChain;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Applies the elf dark-vision post shader while the local player is an elf, and removes it only if it is
 * still the effect this class installed.
 */
@Mod.EventBusSubscriber(modid = "pritetra", value = Dist.CLIENT)
public final class ElfDarkVision {
    private static PostChain owned;

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent e) {
        // Acting only in the END phase limits the check to once per tick.
        if (e.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        // A null player field or unavailable ClientPlayerData counts as not elf, which also
        // removes the effect.
        boolean elf = mc.f_91074_ != null && mc.f_91073_ != null
            && ClientPlayerData.available() && ClientPlayerData.get().race() == Race.ELF;
        if (!elf) {
            if (owned != null && mc.f_91063_.m_109149_() == owned) mc.f_91063_.m_109086_();
            // owned is reset even when another chain has replaced it, so a later elf tick can
            // install the shader again.
            owned = null;
            return;
        }
        // The shader is installed only when no post chain is active, so an existing effect is not
        // overwritten.
        if (mc.f_91063_.m_109149_() == null) {
            mc.f_91063_.m_109128_(new ResourceLocation("pritetra", "shaders/post/elf_darkvision.json"));
            owned = mc.f_91063_.m_109149_();
        }
    }

    private ElfDarkVision() {}
}
