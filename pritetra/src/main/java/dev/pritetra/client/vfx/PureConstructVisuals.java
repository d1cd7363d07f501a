/*
 * Draws a construct effect from a world-effect packet, choosing the path by the ability name and,
 * as a fallback, by the packet's scale. Every path first applies an angle taken from atan2 of the
 * direction's first and third components. Abilities starting with guardian_arrow draw a stretched
 * shield mesh. construct_array draws four constructs around a shared age-driven angle. Any other
 * ability draws one construct picked from the scale.
 */
package dev.pritetra.client.vfx;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.pritetra.client.vfx.model.SpellMeshes;
import dev.pritetra.network.s2c.WorldEffectPacket;

import net.minecraft.client.renderer.MultiBufferSource;

public final class PureConstructVisuals {
    public static void render(PoseStack pose, MultiBufferSource buffers, WorldEffectPacket packet, float age,
                              float fade) {
        pose.m_252781_(Axis.f_252436_.m_252961_((float) Math.atan2(packet.direction().f_82479_, packet.direction().f_82481_)));
        if (packet.ability().startsWith("guardian_arrow")) {
            // Names ending in _position skip the 0.7 forward offset.
            pose.m_85837_(0.0, 1.65, packet.ability().endsWith("_position") ? 0.0 : 0.7);
            pose.m_85841_(2.35F, 1.95F, 1.1F);
            SpellMeshes.render(pose, buffers, "s6_construct_shield", age, fade);
            return;
        }
        if (packet.ability().equals("construct_array")) {
            for (int i = 0; i < 4; ++i) {
                pose.m_85836_();
                // Elements sit a quarter turn apart, and the angle grows by 0.045 per age unit; at
                // age 0, element 1 sits at π/2.
                double angle = age * 0.045 + i * Math.PI / 2.0;
                pose.m_85837_(Math.cos(angle) * 2.0, 1.40 + Math.sin(angle * 2.0 + i) * 0.22,
                        Math.sin(angle) * 2.0);
                pose.m_252781_(Axis.f_252436_.m_252961_((float) (Math.PI / 2.0 - angle)));
                // Only element 2 gets the extra quarter turn.
                if (i == 2) pose.m_252781_(Axis.f_252529_.m_252961_(1.5707964F));
                pose.m_85841_(0.72F, 0.72F, 0.72F);
                ConstructRenderer.render(pose, buffers, i, age, fade);
                pose.m_85849_();
            }
            return;
        }
        // floorMod keeps shape within 0..3 even for a scale of zero or below: scale 1 or 5 gives
        // 0, and scale 0 gives 3.
        int shape = Math.floorMod((int) packet.scale() - 1, 4);
        pose.m_85837_(shape == 1 ? 0.0 : 0.52, shape == 1 ? 1.25 : 1.32, shape == 1 ? 0.85 : 0.48);
        if (shape == 2) pose.m_252781_(Axis.f_252529_.m_252961_(1.5707964F));
        if (shape == 0) pose.m_252781_(Axis.f_252529_.m_252961_(-0.17F));
        ConstructRenderer.render(pose, buffers, shape, age, fade);
    }
    private PureConstructVisuals() { }
}
