package dev.pritetra.client.vfx;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class BeamRenderer {
    public static void render(PoseStack poseStack, MultiBufferSource buffers, Vec3 direction, String theme, float time) {
        double length = direction.m_82553_();
        if (length < 0.1) return;
        if (theme.equals("water")) {
            poseStack.m_85836_();
            poseStack.m_252781_(new Quaternionf().rotationTo(new Vector3f(0, 0, 1), new Vector3f((float) direction.f_82479_, (float) direction.f_82480_, (float) direction.f_82481_).normalize()));
            poseStack.m_85841_(1.0f, 1.0f, (float) (length / 16.0));
            dev.pritetra.client.vfx.model.SpellMeshes.render(poseStack, buffers, "pressure_jet", time, 1.0f);
            poseStack.m_85849_();
            return;
        }
        VertexConsumer consumer = VfxMesh.glow(buffers);
        Vec3 forward = direction.m_82541_();
        Vec3 side = forward.m_82537_(new Vec3(0, 1, 0)).m_82541_(); Vec3 up = forward.m_82537_(side).m_82541_();
        int segments = Math.min(60, Math.max(10, (int) (length * 3)));
        int color = CustomProjectileRenderer.color(theme);
        for (int i = 0; i < segments; i++) {
            double t = i / (double) segments, n = (i + 1.0) / segments; Vec3 a = direction.m_82490_(t), b = direction.m_82490_(n);
            double radius = theme.equals("water") ? 0.04 + t * 0.13 : 0.025;
            for (int strand = 0; strand < 3; strand++) {
                Vec3 offset = side.m_82490_(Math.sin(t * 24 - time * 0.8 + strand * 2) * radius * 0.35).m_82549_(up.m_82490_(Math.cos(t * 23 - time * 0.7 + strand) * radius * 0.35));
                TrailRenderer.tube(poseStack, consumer, a.m_82549_(offset), b.m_82549_(offset), radius * (strand == 0 ? 1 : 0.4), strand == 0 ? color : 0xE9FFFF, strand == 0 ? 0.3f : 0.75f, 6);
            }
            if (theme.equals("water") && i % 3 == 0) {
                double sheet = (time * 0.13 + t) % 1.0; Vec3 drop = a.m_82549_(side.m_82490_(Math.sin(i * 4) * (0.08 + sheet * 0.18))).m_82549_(up.m_82490_(-sheet * 0.2));
                VfxMesh.spike(poseStack, consumer, drop, drop.m_82549_(forward.m_82490_(0.16)), 0.025, 5, 0xD2FAFF, 0.75f);
            }
        }
    }

    public static void technique(PoseStack poseStack, net.minecraft.client.renderer.MultiBufferSource buffers, Vec3 direction, String id, float age) {
        java.util.Optional<dev.pritetra.magic.vfx.SpellVisualProfile> spec = dev.pritetra.magic.vfx.SpellVisualProfile.find(id);
        if (spec.isEmpty() || spec.get().model().isEmpty() || direction.m_82556_() < 0.01) return;
        poseStack.m_85836_();
        poseStack.m_252781_(new Quaternionf().rotationTo(new Vector3f(0, 0, 1), new Vector3f((float) direction.f_82479_, (float) direction.f_82480_, (float) direction.f_82481_).normalize()));
        poseStack.m_85841_(1.0f, 1.0f, (float) (direction.m_82553_() / spec.get().depth()));
        dev.pritetra.client.vfx.model.SpellMeshes.render(poseStack, buffers, spec.get().model(), age, 1.0f);
        poseStack.m_85849_();
    }

    private BeamRenderer() {}

}
