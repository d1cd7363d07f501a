/*
 * Chooses how many segments a visual effect is drawn with, cutting the configured count as the
 * pose origin gets farther from the camera.
 */
package dev.pritetra.client.vfx;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.pritetra.config.PRITETRAConfig;

import org.joml.Matrix4f;

public final class VfxDetail {
    private VfxDetail() {}
    public static int segments(PoseStack pose) {
        Matrix4f matrix = pose.m_85850_().m_252922_();
        // squared distance of the pose origin from the camera
        double distance = matrix.m30() * matrix.m30() + matrix.m31() * matrix.m31() + matrix.m32() * matrix.m32();
        int base = PRITETRAConfig.VFX_QUALITY.get().segments;
        // Thresholds are squared: beyond 48 units a third, beyond 24 half, never below 6; for
        // example, base 24 at 30 units (900 > 576) gives 12.
        return Math.max(6, distance > 2304 ? base / 3 : distance > 576 ? base / 2 : base);
    }
}
