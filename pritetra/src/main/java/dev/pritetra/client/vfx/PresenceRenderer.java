/*
 * Draws a marker for each presence in the latest server presence packet. accept stores the packet
 * as shared state and stamps its arrival. After the level is drawn, renderLevel disables depth
 * testing around render, which draws one octagonal pyramid and base ring per presence. render
 * draws nothing once the packet is more than 80 m_46467_ units old. clear restores an inactive,
 * empty packet.
 */
package dev.pritetra.client.vfx;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.pritetra.PRITETRAMod;
import dev.pritetra.network.s2c.PresencePacket;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "pritetra", value = Dist.CLIENT)
public final class PresenceRenderer {
    private static PresencePacket state = new PresencePacket(false, 0, List.of());
    private static long received;

    public static void accept(PresencePacket packet) {
        if (packet.active() != state.active()) {
            PRITETRAMod.LOGGER.info("[PRITETRA] Premonition client {}: range {}, presences {}", packet.active() ? "enabled" : "disabled", packet.range(), packet.entities().size());
        }
        state = packet;
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        // Arrival stamp for the staleness check in render; with no level loaded it falls back to
        // 0.
        received = level == null ? 0 : level.m_46467_();
    }

    @SubscribeEvent
    public static void renderLevel(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_LEVEL) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || !state.active()) return;
        MultiBufferSource.BufferSource buffers = mc.m_91269_().m_110104_();
        RenderSystem.disableDepthTest();
        try {
            render(event.getPoseStack(), buffers, event.getCamera().m_90583_());
            buffers.m_109912_(VfxRenderTypes.SENSE);
        } finally {
            // Restored in finally so a failure while drawing cannot leave depth testing off.
            RenderSystem.enableDepthTest();
        }
    }

    public static void render(PoseStack pose, MultiBufferSource buffers, Vec3 camera) {
        Minecraft mc = Minecraft.m_91087_();
        // Markers stop once more than 80 m_46467_ units pass since the last packet, so a silent
        // server makes them vanish rather than freeze in place.
        if (mc.f_91073_ == null || !state.active() || mc.f_91073_.m_46467_() - received > 80) return;
        VertexConsumer consumer = buffers.m_6299_(VfxRenderTypes.SENSE);
        for (PresencePacket.Presence presence : state.entities()) {
            Entity loaded = mc.f_91073_.m_6815_(presence.entityId());
            // Uses the live entity's position when the id is loaded, so markers follow movement
            // between packets.
            Vec3 at = loaded != null ? loaded.m_20182_() : presence.position();
            pose.m_85836_();
            pose.m_85837_(at.f_82479_ - camera.f_82479_, at.f_82480_ - camera.f_82480_, at.f_82481_ - camera.f_82481_);
            int color = switch (presence.kind()) {
                case HOSTILE -> 0xFF675B;
                case PASSIVE -> 0x75E7B1;
                case NEUTRAL -> 0xFFCE77;
                case PLAYER -> 0xA8BCFF;
            };
            // Base radius is 55% of the presence width and the apex sits at 90% of its height; a
            // width 0.6, height 1.8 presence gives radius 0.33 and apex 1.62.
            double w = presence.width() * 0.55;
            double h = presence.height();
            // Eight π/4 steps close the circle; each side adds a translucent face and an edge
            // ribbon from base corner to apex.
            for (int side = 0; side < 8; side++) {
                double a0 = side * Math.PI / 4.0;
                double a1 = (side + 1) * Math.PI / 4.0;
                Vec3 b0 = new Vec3(Math.cos(a0) * w, 0.12, Math.sin(a0) * w);
                Vec3 b1 = new Vec3(Math.cos(a1) * w, 0.12, Math.sin(a1) * w);
                Vec3 apex = new Vec3(0, h * 0.90, 0);
                VfxMesh.triangle(pose, consumer, b0, b1, apex, color, 0.27f);
                VfxMesh.ribbon(pose, consumer, b0, apex, 0.016f, color, 0.85f);
            }
            VfxMesh.ring(pose, consumer, w, 0.020, 0.022, 12, color, 0.9f);
            pose.m_85849_();
        }
    }

    public static PresencePacket state() { return state; }
    public static void clear() { state = new PresencePacket(false, 0, List.of()); received = 0; }
    private PresenceRenderer() {}
}
