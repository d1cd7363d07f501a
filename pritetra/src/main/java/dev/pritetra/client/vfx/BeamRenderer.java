/*
 * Draws beams that run from the current pose origin along a direction vector. render either
 * stretches the water jet mesh or builds tubes from segments for other themes. technique scales a
 * technique's model to the ability's hit width and to the beam length.
 */
package dev.pritetra.client.vfx;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.pritetra.client.vfx.model.SpellMeshes;
import dev.pritetra.config.StageSixData;
import dev.pritetra.magic.area.AreaProfile;
import dev.pritetra.magic.vfx.SpellVisualProfile;

import java.util.Optional;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class BeamRenderer {
    public static void render(PoseStack pose, MultiBufferSource buffers, Vec3 direction, String theme, float age) {
        double length = direction.m_82553_();
        // Beams shorter than 0.1 blocks are skipped.
        if (length < .1D) return;
        if (theme.equals("water")) {
            pose.m_85836_();
            pose.m_252781_(new Quaternionf().rotationTo(new Vector3f(0F,0F,1F), new Vector3f((float)direction.f_82479_,(float)direction.f_82480_,(float)direction.f_82481_).normalize()));
            // Z scale is length/16, so a 16-unit jet mesh spans the beam; for example a length of
            // 8 gives 0.5.
            pose.m_85841_(1F,1F,(float)(length/16D));
            SpellMeshes.render(pose,buffers,"pressure_jet",age,1F);
            pose.m_85849_();
            return;
        }
        VertexConsumer consumer = VfxMesh.glow(buffers);
        // Forms a frame from the unit beam axis, a side vector at right angles to it and world up,
        // and an up vector at right angles to both, to offset the tubes across the beam.
        Vec3 axis = direction.m_82541_(), side = axis.m_82537_(new Vec3(0,1,0)).m_82541_(), up = axis.m_82537_(side).m_82541_();
        // Segment count is about three per block, clamped to 10..60; a 5-block beam gets 15
        // segments.
        int segments = Math.min(60, Math.max(10, (int)(length * 3D)));
        int color = CustomProjectileRenderer.color(theme);
        for (int i=0;i<segments;i++) {
            double u=i/(double)segments, v=(i+1D)/segments;
            Vec3 a=direction.m_82490_(u), b=direction.m_82490_(v);
            double radius=theme.equals("water")?.04D+u*.13D:.025D;
            // Ring 0 is the theme-coloured main tube at full radius. Rings 1 and 2 are thinner
            // pale strands at 0.4 of that radius. Their offsets swing with the position along the
            // beam and with age.
            for(int ring=0; ring<3; ring++) {
                Vec3 offset=side.m_82490_(Math.sin(u*24D-age*.8D+ring*2)*radius*.35D).m_82549_(up.m_82490_(Math.cos(u*23D-age*.7D+ring)*radius*.35D));
                TrailRenderer.tube(pose,consumer,a.m_82549_(offset),b.m_82549_(offset),radius*(ring==0?1D:.4D),ring==0?color:0xE9FFFF,ring==0?.3F:.75F,6);
            }
            if (theme.equals("water") && i%3==0) {
                double t=(age*.13D+u)%1D; Vec3 drop=a.m_82549_(side.m_82490_(Math.sin(i*4)*(.08D+t*.18D))).m_82549_(up.m_82490_(-t*.2D));
                VfxMesh.spike(pose,consumer,drop,drop.m_82549_(axis.m_82490_(.16D)),.025D,5,0xD2FAFF,.75F);
            }
        }
    }

    /**
     * Renders a technique's beam model along the direction, scaled to the ability's hit width and the beam length.
     */
    public static void technique(PoseStack pose, MultiBufferSource buffers, Vec3 direction, String id, float age) {
        Optional<SpellVisualProfile> spec = SpellVisualProfile.find(id);
        // A squared length under 0.01 means a beam under 0.1 blocks, which is too short to draw.
        if(spec.isEmpty() || spec.get().model().isEmpty() || direction.m_82556_()<.01D) return;
        pose.m_85836_();
        pose.m_252781_(new Quaternionf().rotationTo(new Vector3f(0F,0F,1F), new Vector3f((float)direction.f_82479_,(float)direction.f_82480_,(float)direction.f_82481_).normalize()));
        AreaProfile area=StageSixData.area(id); float thickness=id.equals("bestowment_column")?2F:(float)area.projectileHitWidth();
        // Each axis maps a model dimension to a world size. With thickness 1 and model width 0.5,
        // X scales by 2, and Z stretches the model depth to the beam length.
        pose.m_85841_(thickness/(float)spec.get().width(),thickness/(float)spec.get().height(),(float)(direction.m_82553_()/spec.get().depth()));
        SpellMeshes.render(pose,buffers,spec.get().model(),age,1F); pose.m_85849_();
    }

    private BeamRenderer(){}
}
