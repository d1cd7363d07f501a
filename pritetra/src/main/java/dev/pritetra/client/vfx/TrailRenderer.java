/*
 * Draws glowing trails behind projectiles. On each render call it records the entity's m_20182_
 * position at most once per value of f_19797_, into a per-entity history capped at 5 points on LOW
 * quality and 10 otherwise. It then walks those points from newest to oldest as offsets from the
 * current interpolated position and emits themed segments into the glow buffer. When fewer than
 * two points exist, render also draws a fixed-length trail along the entity's m_20184_ vector. The
 * history map is weak-keyed, and clear empties it.
 */
package dev.pritetra.client.vfx;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.pritetra.config.PRITETRAConfig;

import java.util.ArrayDeque;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public final class TrailRenderer {
    /**
     * Weak keys let a history entry go once nothing else holds its entity, so trails need no
     * explicit per-entity removal.
     */
    private static final Map<Entity, History> HISTORY = new WeakHashMap<>();
    private TrailRenderer() {}

    // Positions sampled once per entity tick, newest first.
    private static final class History {
        int tick = -1;
        ArrayDeque<Vec3> points = new ArrayDeque<>();
    }

    public static void projectile(PoseStack pose, MultiBufferSource buffers, Entity e, String theme, float partial) {
        History h = HISTORY.computeIfAbsent(e, x -> new History());
        // The limit is re-read on every call, so lowering quality trims an existing history the
        // next time a new tick is recorded.
        int limit = PRITETRAConfig.VFX_QUALITY.get() == VfxQuality.LOW ? 5 : 10;
        // Several frames can fall inside one tick; comparing against the stored tick adds only one
        // point per tick, so trail length does not depend on frame rate.
        if (h.tick != e.f_19797_) {
            h.tick = e.f_19797_;
            h.points.addFirst(e.m_20182_());
            while (h.points.size() > limit) h.points.removeLast();
        }
        Vec3 now = e.m_20318_(partial);
        // Offsets are taken relative to the interpolated position, so prev starts at the origin
        // and the first segment runs from the projectile to the newest sample.
        Vec3 prev = Vec3.f_82478_;
        int index = 0;
        VertexConsumer buffer = VfxMesh.glow(buffers);
        for (Vec3 pos : h.points) {
            Vec3 relative = pos.m_82546_(now);
            double maxDistance = theme.equals("fire") ? 4.0 : theme.equals("pure_mana") ? 4.0 : theme.equals("water") ? 2.0 : 1.8;
            // This uses break, not continue: the first point past the theme's range ends the
            // trail, and older points are dropped even if they lie closer.
            if (relative.m_82553_() > maxDistance) break;
            // Fade falls linearly with distance, e.g. on the water theme a point 1.0 away gives 1
            // - 1.0/2.0 = 0.5.
            float fade = (float) Math.max(0.0, 1.0 - relative.m_82553_() / maxDistance);
            // Points within 0.01 of the previous one (squared distance 0.0001) are skipped, which
            // avoids a zero-length axis in segment; index still advances for them.
            if (prev.m_82557_(relative) > 0.0001) segment(pose, buffer, prev, relative, theme, fade, e.f_19797_ + partial, index);
            prev = relative; index++;
        }
        // With exactly one point the history segment is drawn and this velocity-based fallback is
        // drawn as well.
        if (h.points.size() < 2) render(pose, buffers, e.m_20184_(), theme, e.f_19797_ + partial);
    }

    /**
     * Builds a local frame around the segment axis: side and up are perpendicular to it, and the
     * helper axis switches from Y to X when the segment is nearly vertical (|y| at least 0.9), so
     * the cross product never collapses.
     */
    private static void segment(PoseStack pose, VertexConsumer buffer, Vec3 a, Vec3 b, String theme, float fade, float time, int i) {
        int c = CustomProjectileRenderer.color(theme);
        Vec3 axis = b.m_82546_(a).m_82541_();
        Vec3 side = axis.m_82537_(Math.abs(axis.f_82480_) < .9 ? new Vec3(0,1,0) : new Vec3(1,0,0)).m_82541_();
        Vec3 up = axis.m_82537_(side).m_82541_();
        // Fire and magma draw four strands a quarter turn apart that rotate by 0.11 radians per
        // tick; the far end's offset is scaled to 0.8, so the strands draw together along the
        // trail.
        if (theme.equals("fire") || theme.equals("magma")) for (int f = 0; f < 4; f++) {
            double p = f * Math.PI / 2 + time * .11;
            Vec3 o = side.m_82490_(Math.cos(p) * .11 * fade).m_82549_(up.m_82490_(Math.sin(p) * .11 * fade));
            tube(pose, buffer, a.m_82549_(o), b.m_82549_(o.m_82490_(.8)), .09 * fade, f == 0 ? 0xFFDC7E : c, .7f * fade, 5);
        } else if (theme.equals("water")) for (int s = 0; s < 3; s++) {
            Vec3 o = side.m_82490_(Math.sin(time * .2 + i * .65 + s * 2) * .055 * fade).m_82549_(up.m_82490_(Math.cos(i * .4 + s) * .055 * fade));
            tube(pose, buffer, a.m_82549_(o), b.m_82549_(o), (.018 + s * .008) * fade, s==0?0xDBFCFF:c, (s==0?.75f:.35f)*fade, 5);
        } else if (theme.equals("earth")) {
            // Earth places a small spike only on even-indexed segments, shifted down by 0.02 per
            // index.
            if (i % 2 == 0) { Vec3 o = up.m_82490_(-i * .02); VfxMesh.spike(pose,buffer,b.m_82549_(o),b.m_82549_(o).m_82549_(side.m_82490_(.05*fade)),.035*fade,5,0xC0AF8F,.75f*fade); }
        } else if (theme.equals("pure_mana")) {
            tube(pose, buffer, a, b, .016 * fade, 0xF4FFFF, .8f * fade, 4);
            for (int sign : new int[]{-1, 1}) VfxMesh.ribbon(pose, buffer, a.m_82549_(side.m_82490_(sign * .08 * fade)), b.m_82549_(side.m_82490_(sign * .07 * fade)), .009f * fade, 0x9BD8E5, .4f * fade);
        } else if (theme.equals("wind")) for (int s : new int[]{-1, 0, 1}) VfxMesh.ribbon(pose, buffer, a.m_82549_(up.m_82490_(s * .1 * fade)), b.m_82549_(up.m_82490_(s * .12 * fade)), .035f * fade, 0x58ED92, .48f * fade);
        else if (theme.equals("lightning")) {
            // Lightning bends the segment at a midpoint pushed sideways by up to 0.13, so
            // consecutive segments zigzag.
            Vec3 mid = a.m_82549_(b).m_82490_(.5).m_82549_(side.m_82490_(Math.sin(i * 8 + time) * .13));
            VfxMesh.ribbon(pose, buffer, a, mid, .02f * fade, c, fade);
            VfxMesh.ribbon(pose, buffer, mid, b, .01f * fade, 0xF5FCFF, fade);
        } else tube(pose, buffer, a, b, .03 * fade, c, .5f * fade, 5);
    }
    /**
     * Emits an open-ended prism of 2 × sides triangles between a and b; the ends are not capped.
     */
    public static void tube(PoseStack pose, VertexConsumer buffer, Vec3 a, Vec3 b, double radius, int color, float alpha, int sides) {
        Vec3 axis = b.m_82546_(a).m_82541_();
        Vec3 u = axis.m_82537_(Math.abs(axis.f_82480_) < .9 ? new Vec3(0,1,0) : new Vec3(1,0,0)).m_82541_();
        Vec3 w = axis.m_82537_(u).m_82541_();
        for (int i = 0; i < sides; i++) {
            double a0 = Math.PI * 2 * i / sides, a1 = Math.PI * 2 * (i + 1) / sides;
            Vec3 p0 = u.m_82490_(Math.cos(a0) * radius).m_82549_(w.m_82490_(Math.sin(a0) * radius));
            Vec3 p1 = u.m_82490_(Math.cos(a1) * radius).m_82549_(w.m_82490_(Math.sin(a1) * radius));
            VfxMesh.triangle(pose, buffer, a.m_82549_(p0), b.m_82549_(p0), b.m_82549_(p1), color, alpha);
            VfxMesh.triangle(pose, buffer, a.m_82549_(p0), b.m_82549_(p1), a.m_82549_(p1), color, alpha);
        }
    }
    public static void render(PoseStack pose, MultiBufferSource buffers, Vec3 velocity, String theme, float time) {
        VertexConsumer buffer = VfxMesh.glow(buffers);
        // A near-zero vector falls back to +Z, so normalising never divides by zero.
        Vec3 d = velocity.m_82556_() < .001 ? new Vec3(0,0,1) : velocity.m_82541_();
        // Twelve segments of 0.25 reach 3 blocks back; fade runs from 1 at i = 0 down to 1 - 11/13
        // ≈ 0.15 at i = 11.
        for (int i = 0; i < 12; i++) segment(pose, buffer, d.m_82490_(-i * .25), d.m_82490_(-(i + 1) * .25), theme, 1f - i / 13f, time, i);
    }
    public static void clear() { HISTORY.clear(); }
}
