/*
 * Draws wireframe debug outlines of an ability's area of effect in the world for a short time
 * after each debug packet arrives. accept stores the newest packet and an expiry tick, and render
 * reads that shared static state once per frame at the after-particles stage. Each frame it checks
 * several gates, moves the pose to the packet's centre relative to the camera, turns it to face
 * the packet's direction, and draws one shape for each bit set in the packet mask.
 */
package dev.pritetra.client.vfx;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import dev.pritetra.client.ClientPlayerData;
import dev.pritetra.config.StageSixData;
import dev.pritetra.magic.area.AreaProfile;
import dev.pritetra.network.s2c.AoEDebugPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "pritetra", value = Dist.CLIENT)
public final class AoEDebugRenderer {
    /**
     * Only the newest packet is kept, and each new one replaces the last.
     */
    private static AoEDebugPacket latest;
    /**
     * Last game tick on which the outline is still drawn; render stops drawing once the level time
     * passes it.
     */
    private static long until;

    public static void accept(AoEDebugPacket packet) {
        latest = packet;
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        // The outline stays visible for 24 ticks after arrival. With no level loaded the old
        // expiry is left as it was.
        if (level != null) until = level.m_46467_() + 24L;
    }

    @SubscribeEvent
    public static void render(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES || latest==null) return;
        if (!ClientPlayerData.developerAllowed()) return;
        Minecraft mc = Minecraft.m_91087_();
        // Example: a packet received at tick 1000 is drawn through tick 1024 and dropped from tick
        // 1025.
        if (mc.f_91073_ == null || mc.f_91073_.m_46467_() > until) return;
        if (ClientPlayerData.get().progressionLedger().m_128451_("aoeDebugMask") == 0) return;
        PoseStack pose = event.getPoseStack();
        AoEDebugPacket packet = latest;
        AreaProfile profile = StageSixData.area(packet.ability());
        Vec3 camera = event.getCamera().m_90583_();
        MultiBufferSource.BufferSource buffers = mc.m_91269_().m_110104_();
        VertexConsumer lines = buffers.m_6299_(RenderType.m_110504_());
        pose.m_85836_();
        // World coordinates are made camera-relative, because the level is drawn with the camera
        // at the origin.
        pose.m_85837_(packet.center().f_82479_-camera.f_82479_, packet.center().f_82480_-camera.f_82480_, packet.center().f_82481_-camera.f_82481_);
        // Yaw from atan2(x, z) turns local +Z toward the horizontal direction; for direction
        // (1,0,0) the angle is pi/2.
        pose.m_252781_(Axis.f_252436_.m_252961_((float)Math.atan2(packet.direction().f_82479_, packet.direction().f_82481_)));
        // Bit 1 draws the area box, centred on the origin in X and Z, with its base at the
        // centre's height.
        if ((packet.mask()&1)!=0) LevelRenderer.m_109646_(pose,lines,new AABB(-profile.width()/2.0,0,-profile.depth()/2.0,profile.width()/2.0,profile.height(),profile.depth()/2.0),.9F,.8F,.2F,1F);
        // Bits 2 and 4 draw rings at slightly different heights so the two circles stay apart.
        if ((packet.mask()&2)!=0 && profile.damageRadius()>0) circle(pose,lines,profile.damageRadius(),.08,1F,.2F,.2F);
        if ((packet.mask()&4)!=0 && profile.controlRadius()>0) circle(pose,lines,profile.controlRadius(),.14,.2F,.9F,1F);
        // Bit 8 draws a cube as wide as the projectile hit width, starting 0.8 above the centre.
        if ((packet.mask()&8)!=0) {double r=profile.projectileHitWidth()/2.0; LevelRenderer.m_109646_(pose,lines,new AABB(-r,.8,-r,r,.8+2*r,r),.5F,1F,.3F,1F);}
        // Ending the line batch right away draws these lines in this frame with the pose used
        // above.
        pose.m_85849_(); buffers.m_109912_(RenderType.m_110504_());
    }

    /**
     * Builds a flat ring of 64 line segments in the local XZ plane at height y. Each segment spans
     * pi/32 radians and sends both of its endpoints, so the pairs make line segments. The normal
     * points straight up.
     */
    private static void circle(PoseStack pose, VertexConsumer lines, double radius, double y, float r, float g, float b) {
        for(int i=0;i<64;i++) { double a=i*Math.PI/32, c=(i+1)*Math.PI/32; for(double q:new double[]{a,c}) lines.m_252986_(pose.m_85850_().m_252922_(),(float)(Math.cos(q)*radius),(float)y,(float)(Math.sin(q)*radius)).m_85950_(r,g,b,1F).m_252939_(pose.m_85850_().m_252943_(),0,1,0).m_5752_(); }
    }

    private AoEDebugRenderer(){}
}
