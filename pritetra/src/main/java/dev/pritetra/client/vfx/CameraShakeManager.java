/*
 * Adds a decaying camera wobble on the client. shake() stores the strongest requested amplitude
 * and the latest end tick in shared static fields. Each camera-angle event then offsets yaw, pitch
 * and roll by sine waves scaled by that amplitude, a fade and the configured intensity percentage.
 * Both do nothing when no level is loaded or screen shake is off.
 */
package dev.pritetra.client.vfx;

import dev.pritetra.config.PRITETRAConfig;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "pritetra", value = Dist.CLIENT)
public final class CameraShakeManager {
    private static double amplitude; private static long until;
    /**
     * Overlapping shakes merge: the larger amplitude (capped at 2) and the later end tick win, so
     * a weak short shake cannot cut a strong one short.
     */
    public static void shake(double intensity, int ticks){ Minecraft mc=Minecraft.m_91087_(); if(mc.f_91073_==null||!PRITETRAConfig.SCREEN_SHAKE.get())return; amplitude=Math.max(amplitude,Math.min(2,intensity)); until=Math.max(until,mc.f_91073_.m_46467_()+ticks); }
    /**
     * Resetting amplitude on expiry stops the max() in shake() from keeping a finished shake's
     * strength.
     */
    @SubscribeEvent public static void camera(ViewportEvent.ComputeCameraAngles event){ Minecraft mc=Minecraft.m_91087_(); if(mc.f_91073_==null||!PRITETRAConfig.SCREEN_SHAKE.get()||mc.f_91073_.m_46467_()>until){amplitude=0;return;}
      // fade stays 1 until eight ticks remain, then falls linearly, so 4 ticks left gives 0.5;
      // each axis uses its own frequency, and pitch and roll are damped to 0.6 and 0.25 of yaw.
      double t=mc.f_91073_.m_46467_()+event.getPartialTick(), fade=Math.min(1,(until-t)/8); double value=amplitude*Math.max(0,fade)*PRITETRAConfig.CAMERA_SHAKE_INTENSITY.get()/100.0; event.setYaw(event.getYaw()+(float)(Math.sin(t*2.4)*value)); event.setPitch(event.getPitch()+(float)(Math.sin(t*3.7)*value*0.6)); event.setRoll(event.getRoll()+(float)(Math.sin(t*1.9)*value*0.25)); }
    public static void clear(){ amplitude=0; until=0; }
    private CameraShakeManager(){}
}
